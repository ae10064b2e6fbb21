package com.xiaomi.ai.local.interfaces.resource_provider.system_control;

/**
 * Possible outcomes of asking whether a widget can be shown.
 */
public enum GetWidgetIsShowableResponse$WidgetShowResult {
        SHOWABLE,
        HIDEDEN,
        TIMEOUT,
        OTHER
    }

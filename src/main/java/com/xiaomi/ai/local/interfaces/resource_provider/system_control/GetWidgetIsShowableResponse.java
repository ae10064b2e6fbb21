package com.xiaomi.ai.local.interfaces.resource_provider.system_control;

public class GetWidgetIsShowableResponse {
    /**
     * Possible outcomes of asking whether a widget can be shown.
     */
    public enum WidgetShowResult {
            SHOWABLE,
            HIDEDEN,
            TIMEOUT,
            OTHER
        }
}

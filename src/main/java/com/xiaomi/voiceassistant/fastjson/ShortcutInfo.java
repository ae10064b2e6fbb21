package com.xiaomi.voiceassistant.fastjson;

import java.util.List;

/**
 * The AI shortcuts carried by a Settings.SetAIShortcut context item; kept as read, for the
 * offline context.
 */
public class ShortcutInfo {
    private List<AiShortcutBean> shortcuts;
}

package com.xiaomi.ai.api.intent;

import com.xiaomi.ai.api.intent.action.ActionName;

/**
 * An intention's action: its name with the entities it takes (IntentionAction1 and its option
 * subclasses).
 */
public interface IntentionAction {
    ActionName actionName();
}

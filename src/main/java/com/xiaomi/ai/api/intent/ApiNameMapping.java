package com.xiaomi.ai.api.intent;

/**
 * Finds the class of an intent DSL name: an action ("TurnOnAction"), an intention entity
 * ("IntentionEntity.Music"), an entity type ("Music.song" or "general"), a slot value type
 * ("Miai.City", "Enum.X"); null when there is none.
 */
public interface ApiNameMapping {
    Class findClass(String name);
}

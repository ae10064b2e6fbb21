package com.xiaomi.ai.api.intent;

/**
 * The type part of an intention entity (a slot's value kind); {@link general} is the general one.
 */
public interface EntityType {
}

/*
 * Enum with two constants, L1_REG and L2_REG, carrying no data or behaviour.
 */
package com.xiaomi.ai.nlp.config;

public enum RegularType {
    L1_REG,
    L2_REG
}

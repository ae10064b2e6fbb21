/*
 * Mutable holder for two public int values, first and second.
 */
package com.xiaomi.voiceassistant.instruction.utils;

public class IndexPair {
    public int first;

    public int second;
}

/*
 * Lists the value kinds a ref slot may declare, read from ref_slot_type.
 */
package com.xiaomi.ai.nlp.lattice.rule;

public enum RefSlotType {
    STRING,
    INTEGER,
}

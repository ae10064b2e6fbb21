/*
 * Pairs an Instruction of any payload type with an accompanying original string. The two-argument
 * constructor stores its arguments as given, without checks, so nulls are kept.
 */
package com.xiaomi.ai.core;

import com.xiaomi.ai.api.common.Instruction;

public class InstructionWrapper {

    private Instruction<?> mInstruction;
    private String mOriginal;

    public InstructionWrapper(Instruction<?> instruction, String original) {
        this.mInstruction = instruction;
        this.mOriginal = original;
    }

    public Instruction<?> getInstruction() {
        return mInstruction;
    }

    public String getOriginal() {
        return mOriginal;
    }

    public void setInstruction(Instruction<?> instruction) {
        this.mInstruction = instruction;
    }

    public void setOriginal(String original) {
        this.mOriginal = original;
    }

    /**
     * Leaves both fields null, so callers must run the setters before reading them.
     */
    public InstructionWrapper() {}
}

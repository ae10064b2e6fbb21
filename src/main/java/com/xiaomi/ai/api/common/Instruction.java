package com.xiaomi.ai.api.common;

import optional.Optional;

/**
 * An instruction message sent by the speech engine to the client.
 */
public class Instruction<T> extends Message<InstructionHeader, T> {
    public Instruction() {
        super();
    }

    public Instruction(InstructionHeader header, T payload) {
        super(header, payload);
    }

    public String getId() {
        return getHeader().getId();
    }

    /**
     * Makes each of the given instructions depend on this one ending with "success".
     */
    public void setDependenceSuccess(java.util.List<Instruction> dependents) {
        for (Instruction dependent : dependents) {
            ((InstructionHeader) dependent.getHeader()).setDependence(
                    new InstructionDependence(getId(), Optional.of("success")));
        }
    }

    public Optional<String> getDialogId() {
        return getHeader().getDialogId();
    }

    /**
     * Whether this instruction may run, given that the instruction {@code id} it depends on ended
     * with {@code value}: true when it does not depend on that instruction or has no predicate.
     */
    public boolean checkDependence(String id, String value) {
        Optional<InstructionDependence> dependence = getHeader().getDependence();
        if (!dependence.isPresent() || id == null || !id.equals(dependence.get().getId())) {
            return true;
        }
        Optional<String> predicate = dependence.get().getPredicate();
        return !predicate.isPresent() || predicate.get().equals(value);
    }
}

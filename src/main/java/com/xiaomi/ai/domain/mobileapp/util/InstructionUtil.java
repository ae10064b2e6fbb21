package com.xiaomi.ai.domain.mobileapp.util;

import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionDependence;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

import optional.Optional;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

/**
 * The util for creating complex instructions.
 */
public class InstructionUtil {
    /**
     * Build instruction with payload and id.
     */
    public static <T extends InstructionPayload> Instruction<T> buildInstruction(
        final T payload,
        final String id) {
        // The header namespace and name come from the payload class's NamespaceName annotation. A
        // payload class without that annotation throws UnsupportedOperationException here.
        NamespaceName namespaceName = getNamespaceName(payload);
        InstructionHeader header =
            new InstructionHeader(namespaceName.namespace(), namespaceName.name()).setId(id);
        return new Instruction<>(header, payload);
    }

    /**
     * Build instruction with depend instruction and id.
     */
    public static <T extends InstructionPayload> Instruction<T> buildInstructionWithDepend(
        final T payload,
        final Instruction dependInstruction,
        final String id) {
        NamespaceName namespaceName = getNamespaceName(payload);
        InstructionHeader header =
            new InstructionHeader(namespaceName.namespace(), namespaceName.name()).setId(id);
        // A null dependInstruction builds a header without a dependence, so the
        // appendInstructionWithDepend overloads below can pass null to mean "no dependency".
        if (dependInstruction != null) {
            // The dependence points at the other instruction only by its id, with the condition
            // value "true". That instruction must keep the same id once it is sent.
            header.setDependence(
                new InstructionDependence(dependInstruction.getId(), Optional.of("true")));
        }
        return new Instruction<>(header, payload);
    }

    /**
     * Build instruction with depend payloads.
     */
    public static <T extends InstructionPayload> Instruction<T> buildInstructionWithDepend(
        final T payload,
        final T dependPayload) {
        // The depend instruction is built here with a fresh random id, but it is not returned or
        // added to any list. The caller only receives the dependent instruction.
        return buildInstructionWithDepend(payload, buildInstruction(dependPayload));
    }

    /**
     * Build instruction.
     */
    public static <T extends InstructionPayload> Instruction<T> buildInstruction(
        final T payload) {
        // Each call gets a new random id, so two instructions built from the same payload still
        // have different ids.
        return buildInstruction(payload, APIUtils.randomRequestId(false));
    }

    /**
     * Build instruction with depend instruction.
     */
    public static <T extends InstructionPayload> Instruction<T> buildInstructionWithDepend(
        final T payload,
        final Instruction dependInstruction) {
        return buildInstructionWithDepend(payload, dependInstruction,
            APIUtils.randomRequestId(false));
    }

    /**
     * Append instruction with depend instruction.
     */
    public static <T extends InstructionPayload> Instruction<T> appendInstructionWithDepend(
        final List<Instruction> instructions,
        final T payload,
        final Instruction dependInstruction) {
        Instruction<T> instruction = buildInstructionWithDepend(payload, dependInstruction);
        // The instruction is appended to the caller's list, which must be mutable, and is also
        // returned so later instructions can depend on it.
        instructions.add(instruction);
        return instruction;
    }

    /**
     * Append instruction with depend payloads.
     */
    public static <T extends InstructionPayload> Instruction<T> appendInstructionWithDepend(
        final List<Instruction> instructions,
        final T payload,
        final T dependPayload) {
        Instruction instruction = buildInstructionWithDepend(payload, dependPayload);
        instructions.add(instruction);
        return instruction;
    }

    /**
     * Append instruction without depend.
     */
    public static <T extends InstructionPayload> Instruction<T> appendInstructionWithDepend(
        final List<Instruction> instructions,
        final T payload) {
        // The cast to Instruction picks the dependInstruction overload over the dependPayload
        // overload. A bare null would match both and not compile.
        return appendInstructionWithDepend(instructions, payload, (Instruction<?>) null);
    }

    /**
     * Append speak and Toast instructions without depend.
     * @param instructions The instruction container.
     * @param speakText The speak text.
     * @param toastText The toast display text.
     * @param toastQuery The toast query text.
     * @return The Speak and Toast instruction.
     */
    public static <T extends InstructionPayload>
    Pair<Instruction, Instruction> appendSpeakAndToastWithDepend(
        final List<Instruction> instructions,
        final String speakText,
        final String toastText,
        final String toastQuery) {
        return appendSpeakAndToastWithDepend(instructions, speakText, toastText, toastQuery,
            (Instruction<?>) null);
    }

    /**
     * Append speak and Toast instructions with depend instruction.
     * @param instructions The instruction container.
     * @param speakText The speak text.
     * @param toastText The toast display text.
     * @param toastQuery The toast query text.
     * @param dependInstruction The depend instruction.
     * @return The Speak and Toast instruction.
     */
    public static <T extends InstructionPayload>
    Pair<Instruction, Instruction> appendSpeakAndToastWithDepend(
        final List<Instruction> instructions,
        final String speakText,
        final String toastText,
        final String toastQuery,
        final Instruction dependInstruction) {

        // The toast's query text is set apart from its display text.
        Template.Toast toast = new Template.Toast(toastText).setQuery(toastQuery);
        SpeechSynthesizer.Speak speak = new SpeechSynthesizer.Speak(speakText);

        // Speak is appended before Toast, and both depend on the same instruction, with neither
        // depending on the other. Pair.of keeps that order: left is Speak, right is Toast.
        return Pair.of(appendInstructionWithDepend(instructions, speak, dependInstruction),
            appendInstructionWithDepend(instructions, toast, dependInstruction));
    }

    /**
     * Append speak and Toast instructions with depend payload.
     * @param instructions The instruction container.
     * @param speakText The speak text.
     * @param toastText The toast display text.
     * @param toastQuery The toast query text.
     * @param dependPayload The depend payload.
     * @return The Speak and Toast instruction.
     */
    public static <T extends InstructionPayload>
    Pair<Instruction, Instruction> appendSpeakAndToastWithDepend(
        final List<Instruction> instructions,
        final String speakText,
        final String toastText,
        final String toastQuery,
        final T dependPayload) {
        // The depend instruction built from dependPayload is not added to instructions. Only its
        // id is referenced by the Speak and Toast dependences.
        return appendSpeakAndToastWithDepend(instructions, speakText, toastText, toastQuery,
            buildInstruction(dependPayload));
    }

    private static NamespaceName getNamespaceName(Object obj) {
        NamespaceName name = obj.getClass().getAnnotation(NamespaceName.class);
        if (name == null) {
            throw new UnsupportedOperationException("Cannot find NamespaceName");
        }
        return name;
    }

    /**
     * Set dialog id for instructions.
     * @param dialogId
     */
    public static void setDialogForInstructions(List<Instruction> instructions, String dialogId) {
        // A null or empty list is a no-op. Every header is cast to InstructionHeader before its
        // dialog id is set.
        if (instructions != null && !instructions.isEmpty()) {
            for (int i = 0; i < instructions.size(); i++) {
                Instruction instruction = instructions.get(i);
                ((InstructionHeader) instruction.getHeader()).setDialogId(dialogId);
            }
        }
    }
}

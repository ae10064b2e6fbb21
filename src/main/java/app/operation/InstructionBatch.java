/*
 * Holds one batch of instructions together with a target instruction and its operations. It offers
 * lookups over instruction arrays: filtering by a predicate, finding the first match by full name,
 * and checking a navigation instruction's operation against a list of names.
 */
package app.operation;

import com.xiaomi.ai.api.UIController;
import com.xiaomi.ai.api.common.Instruction;

import java.util.ArrayList;
import java.util.LinkedList;

import app.card.Operation;
import kotlin.jvm.functions.Function1;

public abstract class InstructionBatch {
    public LinkedList<Operation> operations;
    public Instruction target;
    public Instruction[] instructions;

    public InstructionBatch(Instruction target, Instruction[] instructions, LinkedList<Operation> operations) {
        this.target = target;
        this.instructions = instructions;
        this.operations = operations;
    }

    /**
     * 列表中没有与导航操作名相同的项时返回true
     * @param instruction
     * @param names
     */
    public boolean isNavigationOutside(Instruction<UIController.Navigate> instruction, String[] names) {
        // Returns false as soon as a name equals the navigation operation's name; for example,
        // names {A, B} with operation A give false, names {B, C} give true, and an empty list
        // gives false.
        if (instruction == null) {
            return false;
        }
        UIController.NavigateOp navigateOp = instruction.getPayload().getOperation();
        for (String s : names) {
            if (s.equals(navigateOp.name())) {
                return false;
            }
        }
        return names.length > 0;
    }

    public ArrayList<Instruction> filter(Function1<Instruction, Boolean> predicate, Instruction[] instructions) {
        ArrayList<Instruction> result = new ArrayList<>();
        for (Instruction instruction : instructions) {
            // The Boolean from invoke is unboxed, so the predicate must not return null.
            if (predicate.invoke(instruction)) {
                result.add(instruction);
            }
        }
        return result;
    }

    public Instruction findByFullName(String fullName, Instruction[] instructions) {
        for (int i = 0; i < instructions.length; i++) {
            // The first match in array order wins; null is returned when none matches.
            if (instructions[i].getHeader().getFullName().equals(fullName)) {
                return instructions[i];
            }
        }
        return null;
    }
}

/*
 * Base for classes that pick the operation to create from the current instruction, the full
 * instruction array and the existing operations list, all stored at construction for
 * createStrategy(). The helpers test a navigate instruction's operation name against a list,
 * filter instructions with a Kotlin predicate, and find the first instruction by full header name.
 */
package app.card;

import com.xiaomi.ai.api.UIController;
import com.xiaomi.ai.api.common.Instruction;

import java.util.ArrayList;
import java.util.LinkedList;

import kotlin.jvm.functions.Function1;

public abstract class InstructionSelector {
    public Instruction instruction;
    public LinkedList<Operation> operations;
    public Instruction[] instructions;

    public InstructionSelector(Instruction current, Instruction[] instructions, LinkedList<Operation> operations) {
        this.instruction = current;
        this.instructions = instructions;
        this.operations = operations;
    }

    public abstract Operation createStrategy();

    /**
     * Navigate操作名与所有type都不同时返回true
     */
    public boolean isNavigateOpNotIn(Instruction<UIController.Navigate> instruction, String[] types) {
        // A null instruction, a name in the list, or an empty list all give false. For example,
        // types {"A", "B"} and an operation named "C" give true.
        if (instruction == null) {
            return false;
        }
        UIController.NavigateOp op = instruction.getPayload().getOperation();
        for (String type : types) {
            if (type.equals(op.name())) {
                return false;
            }
        }
        return types.length > 0;
    }

    /**
     * Keeps the input order; an empty array gives an empty list.
     */
    public ArrayList<Instruction> filterInstructions(Function1<Instruction, Boolean> filter, Instruction[] instructions) {
        ArrayList<Instruction> list = new ArrayList<>();
        for (Instruction instruction : instructions) {
            if (filter.invoke(instruction)) {
                list.add(instruction);
            }
        }
        return list;
    }

    /**
     * Returns the first instruction whose header full name matches exactly, or null if none does.
     */
    public Instruction findByFullName(String typeName, Instruction[] instructions) {
        for (int i = 0; i < instructions.length; i++) {
            if (instructions[i].getHeader().getFullName().equals(typeName)) {
                return instructions[i];
            }
        }
        return null;
    }
}

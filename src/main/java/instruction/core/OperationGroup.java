/*
 * Base holding one group of operations: the queue, the instruction currently handled, and the full
 * instruction array. Its helpers look at that array: filterInstructions keeps the entries a
 * predicate accepts, findByFullName returns the first entry with a given full name, and
 * isNotNavigateOp tests a navigate instruction against operation names.
 */
package instruction.core;

import com.xiaomi.ai.api.UIController;
import com.xiaomi.ai.api.common.Instruction;

import java.util.ArrayList;
import java.util.LinkedList;

import app.card.Operation;
import kotlin.jvm.functions.Function1;

public abstract class OperationGroup {
    public LinkedList<Operation> queue;
    public Instruction current;
    public Instruction[] all;

    public OperationGroup(Instruction current, Instruction[] instructions, LinkedList<Operation> opQueue) {
        this.current = current;
        this.all = instructions;
        this.queue = opQueue;
    }

    public boolean isNotNavigateOp(Instruction<UIController.Navigate> ins, String[] ops) {
        // A null instruction gives false, and so does an empty names array, since the loop never
        // runs.
        if (ins == null) {
            return false;
        }
        UIController.NavigateOp cardOp = ins.getPayload().getOperation();
        // false as soon as one of the given names equals the navigate operation
        for (String op : ops) {
            if (op.equals(cardOp.name())) {
                return false;
            }
        }
        return ops.length > 0;
    }

    /**
     * Keeps the original order; the predicate's Boolean result is unboxed, so a null return
     * throws.
     */
    public ArrayList<Instruction> filterInstructions(Function1<Instruction, Boolean> p, Instruction[] instructions) {
        ArrayList<Instruction> filtered = new ArrayList<>();
        for (Instruction i : instructions) {
            if (p.invoke(i)) {
                filtered.add(i);
            }
        }
        return filtered;
    }

    public Instruction findByFullName(String fullName, Instruction[] instructions) {
        // Returns the first match in array order, or null when none has that full name.
        for (int i = 0; i < instructions.length; i++) {
            if (instructions[i].getHeader().getFullName().equals(fullName)) {
                return instructions[i];
            }
        }
        return null;
    }
}

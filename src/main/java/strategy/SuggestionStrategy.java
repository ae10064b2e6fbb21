/*
 * Handles Suggestion instructions by first asking the registered app callback for an operation and
 * returning it as is, without appending it to the operations list. Otherwise, context suggestions
 * are attached to the most recent card operation already in the list when that card is supported
 * and holds a card. In every other case they become a standalone IndependentSuggestOperation,
 * which is appended and returned. The session queue receives the suggestion data on every path
 * except the billboard and explore-card one.
 */
package strategy;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OperationsQueue;

import app.card.BaseCardOperation;
import app.card.InstructionSelector;
import app.card.Operation;
import app.operation.AudioPlayerPlayOperation;
import app.operation.BillBoardOperation;
import app.operation.ExploreCardOperation;
import app.operation.IndependentSuggestOperation;

import java.util.LinkedList;
import java.util.ListIterator;

import app.voice.assistant.AppRegistry;

import suggestion.OneShotSuggestAdapter;
import suggestion.SuggestionHelper;

public class SuggestionStrategy extends InstructionSelector {

    /**
     * Receives suggestion session info; it must be non-null for ShowContextSuggestions, because
     * that case calls it on every path except the billboard and explore-card branch.
     */
    public OperationsQueue session;

    public SuggestionStrategy(Instruction instruction, Instruction[] instructions, LinkedList<Operation> operations, OperationsQueue session) {
        super(instruction, instructions, operations);
        this.session = session;
    }

    @Override
    public Operation createStrategy() {
        Operation operation = null;
        // The callback gets the first chance at every name, and any non-null result skips the
        // switch below entirely.
        operation = AppRegistry.getAppCallback().createOperation(instruction.getFullName(), instruction, SuggestionStrategy.this.instructions, SuggestionStrategy.this.operations);

        if (operation != null) {
            return operation;
        }

        switch (instruction.getFullName()) {
            case "Suggestion.RichSkillSuggestion":
                ListIterator<Operation> listIterator;

                for (listIterator = SuggestionStrategy.this.operations.listIterator(SuggestionStrategy.this.operations.size()); listIterator.hasPrevious(); ) {
                    Operation op = listIterator.previous();
                    if (op instanceof AudioPlayerPlayOperation && ((AudioPlayerPlayOperation) op).getInstruction().getHeader().getDependence().isPresent()) {
                        // 音频play与Suggestion相关联,则抛弃本条suggestion
                        break;
                    }
                }

                break;

            case "Suggestion.ShowContextSuggestions":

                listIterator = SuggestionStrategy.this.operations.listIterator();

                Operation target = null;
                boolean hasCard = false;

                // Moves the iterator past the last element so the backward walk below starts from
                // the newest operation.
                while (listIterator.hasNext()) {
                    listIterator.next();
                }

                // Stops at the newest BaseCardOperation, so an older card further back is never
                // considered; hasCard stays false when the list holds no card or the newest card
                // reports not supported.
                while (listIterator.hasPrevious()) {
                    target = listIterator.previous();
                    if (target instanceof BaseCardOperation) {
                        hasCard = ((BaseCardOperation) target).isSupported();
                        break;
                    }
                }

                // 通过最后的Operation分析Suggestion是否有附着的Suggestion是否有target继承于BaseCardOperation
                // 有 设置Suggestion
                // 没有target或者target没有继承BaseCardOperation 生成IndependentSuggest
                if (hasCard) {
                    BaseCardOperation baseCard = (BaseCardOperation) target;
                    if (baseCard.getCard() != null) {
                        // When SuggestionHelper returns null, the adapter stays null and is still
                        // handed to the card (and to the session) below. The dialog id is set only
                        // on a real adapter, as an empty string when the instruction carries none.
                        SuggestionHelper.Result result = SuggestionHelper.fromInstruction(instruction);
                        OneShotSuggestAdapter cardSuggestAdapter = null;

                        if (result != null) {
                            cardSuggestAdapter = result.getAdapter();
                            // 记录对话 id
                            cardSuggestAdapter.setDialogId(instruction.getDialogId().isPresent() ? instruction.getDialogId().get().toString() : "");
                        }

                        // Billboard and explore cards get the adapter only on the card; other
                        // cards also record it as session info.
                        if (target instanceof BillBoardOperation || target instanceof ExploreCardOperation) {
                            ((BaseCardOperation) target).getCard().setSuggestAdapter(cardSuggestAdapter);
                        } else {
                            session.setSessionInfo(cardSuggestAdapter);
                            ((BaseCardOperation) target).getCard().setSuggestAdapter(cardSuggestAdapter);
                        }
                        // Leaves the switch with operation still null, so the caller gets null and
                        // no IndependentSuggestOperation is made.
                        break;
                    }
                }

                // Reached when no supported card exists or the card object is null. The standalone
                // suggestion list becomes the session info, and the operation is appended here
                // because the method has no shared append at the end.
                operation = new IndependentSuggestOperation(instruction);
                session.setSessionInfo(((IndependentSuggestOperation) operation).getSuggestions());
                SuggestionStrategy.this.operations.add(operation);
                break;
        }

        return operation;
    }

}

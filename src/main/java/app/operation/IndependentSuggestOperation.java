/*
 * Turns a context-suggestions instruction into a suggestion adapter rather than a card. createCard
 * hands the instruction to SuggestionHelper, keeps the resulting adapter in the suggestions field
 * for getSuggestions to expose, and returns null.
 */
package app.operation;

import com.xiaomi.ai.api.Suggestion;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseCardOperation;
import card.BaseCard;
import suggestion.OneShotSuggestAdapter;
import suggestion.SuggestionHelper;

public class IndependentSuggestOperation extends BaseCardOperation<Instruction<Suggestion.ShowContextSuggestions>> {
    public OneShotSuggestAdapter suggestions;

    public IndependentSuggestOperation(Instruction<Suggestion.ShowContextSuggestions> instruction) {
        super(instruction);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public BaseCard createCard(int cardId) {
        SuggestionHelper.Result impl = SuggestionHelper.fromInstruction(this.instruction);
        // A null result from SuggestionHelper leaves suggestions as it was, so getSuggestions
        // returns null if no adapter was captured before.
        if (impl != null) {
            this.suggestions = impl.getAdapter();
        }
        return null;
    }

    public OneShotSuggestAdapter getSuggestions() {
        return suggestions;
    }

    @Override
    public String getName() {
        return "IndependentSuggestOperation";
    }

    @Override
    public OpEnums.OpState execute() {
        // Reports success with an unknown result code, whatever createCard produced.
        setResult(OpEnums.OpResult.RESULT_UNKNOWN, "Card added");
        return OpEnums.OpState.STATE_SUCCESS;
    }
}

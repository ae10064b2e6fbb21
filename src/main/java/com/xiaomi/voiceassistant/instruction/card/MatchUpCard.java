/*
 * Captures a match-up instruction for a card: its payload, the payload's match list, the
 * instruction id, the optional dialog id, and two pixel offsets read from dimension resources. The
 * constructor computes all of these once, and binding defers to BaseCard.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import card.BaseCard;

import java.util.List;

public class MatchUpCard extends BaseCard {
    public Template.MatchUp matchUp;
    public List<Template.Match> matches;
    public String dialogId;
    public String instructionId;
    public int offsetX;
    public int offsetY;

    public MatchUpCard(int inflateResourceId, Instruction<Template.MatchUp> matchUpInstruction) {
        super(inflateResourceId);
        matchUp = matchUpInstruction.getPayload();
        matches = matchUp.getData();
        instructionId = matchUpInstruction.getId();
        // An absent dialog id is stored as null rather than as an Optional.
        dialogId = matchUpInstruction.getDialogId().isPresent() ? matchUpInstruction.getDialogId().get() : null;
        // getDimensionPixelSize rounds each dimension to whole pixels, so both offsets can be used
        // directly as pixel values.
        offsetX = getContext().getResources().getDimensionPixelSize(R.dimen.match_prediction_more_sn_offsetX);
        offsetY = getContext().getResources().getDimensionPixelSize(R.dimen.match_prediction_more_sn_offsetY);
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int index) {
        super.bindViewHolder(context, viewHolder, index);
    }
}

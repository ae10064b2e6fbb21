/*
 * Keeps the ScenesTitlePayload from an instruction for a scenes-title card, passing its id and the
 * string TemplateScenesTitleCard to BaseCard. The payload is read once in the constructor, and
 * binding defers to BaseCard.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.ai.api.common.Instruction;
import card.BaseCard;
import payload.ScenesTitlePayload;

public class TemplateScenesTitleCard extends BaseCard {
    public ScenesTitlePayload scenesTitle;

    public TemplateScenesTitleCard(int id, Instruction<ScenesTitlePayload> instruction)
    {
        super(id,"TemplateScenesTitleCard");
        this.scenesTitle = instruction.getPayload();
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(context, viewHolder, position);
    }
}

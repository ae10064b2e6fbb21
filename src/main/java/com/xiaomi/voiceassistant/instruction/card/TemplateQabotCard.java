/*
 * Holds a QabotModel for a card, passing its view type and the string TemplateQabotCard to
 * BaseCard. bindViewHolder is overridden without calling the base binding.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.template.QabotModel;
import card.BaseCard;

public class TemplateQabotCard extends BaseCard {
    public final QabotModel qabot;

    public TemplateQabotCard(int cardViewType, QabotModel qabot) {
        super(cardViewType, "TemplateQabotCard");
        this.qabot = qabot;
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int index) {
    }
}

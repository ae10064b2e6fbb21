/*
 * Holds a QabotListsModel for a card, passing its view type and the string TemplateQabotListsCard
 * to BaseCard. Binding adds nothing beyond the base class; the model is kept in a public final
 * field.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.template.QabotListsModel;
import card.BaseCard;

public class TemplateQabotListsCard extends BaseCard {
    public final QabotListsModel qabotLists;

    public TemplateQabotListsCard(int cardViewType, QabotListsModel qabotLists) {
        super(cardViewType, "TemplateQabotListsCard");
        this.qabotLists = qabotLists;
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int index) {
        super.bindViewHolder(context, viewHolder, index);
    }
}

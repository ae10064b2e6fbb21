/*
 * Runs the card's TemplateAction when the card is tapped, and does nothing when no action was
 * given. Binding only casts the holder, so any holder other than a TemplateSingleItemViewHolder
 * throws ClassCastException.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.template.TemplateAction;
import card.BaseCard;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;

public class TemplateBaseCard extends BaseCard {
    public TemplateAction action;

    public TemplateBaseCard(int cardType, TemplateAction action) {
        super(cardType);
        this.action = action;
    }

    @Override
    public void onCardClicked(View cardView) {
        if (action != null) {
            action.execute();
        }
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context,holder,position);

        TemplateSingleItemViewHolder viewHolder = (TemplateSingleItemViewHolder) holder;

    }

    public static class TemplateSingleItemViewHolder extends BaseCardViewHolder {
        public RecyclerView recyclerView;

        /**
         * Returns whatever recyclerView holds; nothing in this class assigns it.
         */
        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        protected TemplateSingleItemViewHolder() {
            super(null);
        }
    }
}

/*
 * Card built from a TemplateAction that binds the holder's inner RecyclerView to a one-row adapter
 * over the action's model. On each bind it first stretches the RecyclerView's parent to full
 * width, then installs a new ItemInfoAdapter that keeps the context, the action, its model, this
 * card and the holder.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import card.BaseCard;
import app.template.GeneralTemplateModel;
import app.template.TemplateAction;

public class TemplateGeneral2Card extends TemplateBaseCard {

    public TemplateGeneral2Card(int id, TemplateAction action) {
        super(id, action);
        setName("TemplateGeneral2Card");
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(context, viewHolder, position);
        // The holder must be a TemplateSingleItemViewHolder, or the cast throws.
        final TemplateSingleItemViewHolder holder = (TemplateSingleItemViewHolder) viewHolder;

        // The RecyclerView's parent must be a RelativeLayout with layout params already set; only
        // its width is changed, to MATCH_PARENT.
        View parent = (RelativeLayout) holder.getRecyclerView().getParent();
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        parent.setLayoutParams(params);

        // A new adapter is made on every bind and replaces the one from any earlier bind.
        ItemInfoAdapter adapter = new ItemInfoAdapter(context, action, this, holder);
        holder.getRecyclerView().setAdapter(adapter);
    }

    public static class ItemInfoAdapter extends RecyclerView.Adapter<ItemInfoAdapter.ItemInfoViewHolder> {
        public BaseCard card;
        public TemplateSingleItemViewHolder holder;
        public Context context;
        public final GeneralTemplateModel cardData;
        public TemplateAction instruction;

        public ItemInfoAdapter(Context context, TemplateAction instruction,
                BaseCard card, TemplateSingleItemViewHolder holder) {
            this.context = context;
            this.instruction = instruction;
            // The model is read from the action once, when the adapter is created.
            this.cardData = instruction.getModel();
            this.card = card;
            this.holder = holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemInfoViewHolder viewHolder, int position) {
        }

        @Override
        public int getItemCount() {
            // Always one row, so the whole model is shown as a single item.
            return 1;
        }

        @NonNull
        @Override
        public ItemInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                int viewType) {
            return null;
        }

        public static class ItemInfoViewHolder extends RecyclerView.ViewHolder {

            public final LinearLayout container;

            public ItemInfoViewHolder(View itemView) {
                super(itemView);
                // The item view must be a LinearLayout, or this cast throws.
                container = (LinearLayout) itemView;
            }
        }
    }
}

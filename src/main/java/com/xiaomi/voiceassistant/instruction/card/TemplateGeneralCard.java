/*
 * Card built from a TemplateAction that shows the action's model in the holder's inner
 * RecyclerView. Each bind casts the holder, then sets a new ItemInfoAdapter holding the context,
 * the model and the holder; the adapter always reports one row, so the model appears as a single
 * item.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;

import app.template.GeneralTemplateModel;
import app.template.TemplateAction;

public class TemplateGeneralCard extends TemplateBaseCard {

    public TemplateGeneralCard(int id, TemplateAction action) {
        super(id, action);
        LogUtils.d("TemplateGeneralCard", "TemplateGeneralCard");
        setName("TemplateGeneralCard");
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(context, viewHolder, position);
        // Binding needs a TemplateSingleItemViewHolder, or the cast throws.
        final TemplateSingleItemViewHolder holder = (TemplateSingleItemViewHolder) viewHolder;

        // The model is passed in directly, so the adapter sees the one the action holds at bind
        // time; a new adapter replaces the old one on each bind.
        ItemInfoAdapter adapter = new ItemInfoAdapter(context, action.getModel(), holder);
        holder.getRecyclerView().setAdapter(adapter);
    }

    public static class ItemInfoAdapter extends RecyclerView.Adapter<ItemInfoAdapter.ItemInfoViewHolder> {
        public final GeneralTemplateModel cardData;
        public final TemplateSingleItemViewHolder holder;
        public final Context context;

        public ItemInfoAdapter(Context context, GeneralTemplateModel cardData,
                TemplateSingleItemViewHolder holder) {
            this.context = context;
            this.cardData = cardData;
            this.holder = holder;
        }

        @Override
        public void onBindViewHolder(ItemInfoViewHolder viewHolder, int position) {
        }

        @Override
        public int getItemCount() {
            // Fixed count of one, whatever the model contains.
            return 1;
        }

        @Override
        public ItemInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses a new LinearLayout as the item view, which ItemInfoViewHolder expects.
            return new ItemInfoViewHolder(new LinearLayout(parent.getContext()));
        }

        public static class ItemInfoViewHolder extends RecyclerView.ViewHolder {

            public final LinearLayout container;

            public ItemInfoViewHolder(View itemView) {
                super(itemView);
                // onCreateViewHolder always supplies a LinearLayout, which this cast relies on.
                container = (LinearLayout) itemView;
            }
        }
    }
}

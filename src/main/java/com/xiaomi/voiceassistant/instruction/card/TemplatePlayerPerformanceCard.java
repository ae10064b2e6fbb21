/*
 * Card that keeps a player-record instruction and its payload. Its StatisticsAdapter shows a list
 * of PropItem entries, one LinearLayout row each, and reports zero rows while the list is null.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import card.BaseCard;

import com.xiaomi.ai.api.Common;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import java.util.List;

public class TemplatePlayerPerformanceCard extends BaseCard {

    public Instruction<Template.PlayerRecord> instruction;
    public Template.PlayerRecord playerRecord;

    public TemplatePlayerPerformanceCard(int id,
            Instruction<Template.PlayerRecord> instruction) {
        super(id);
        this.instruction = instruction;
        // The payload is taken once, in the constructor, and kept next to the instruction.
        playerRecord = instruction.getPayload();
    }

    public static class StatisticsAdapter
            extends RecyclerView.Adapter<StatisticsAdapter.PerformanceStatisticsViewHolder> {
        public List<Common.PropItem> items;

        @Override
        public void onBindViewHolder(PerformanceStatisticsViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // A null item list counts as zero rows, so the adapter can exist before items is set.
            return items != null ? items.size() : 0;
        }

        @Override
        public PerformanceStatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row's view is a new LinearLayout, whatever the view type.
            return new PerformanceStatisticsViewHolder(new LinearLayout(parent.getContext()));
        }

        public static class PerformanceStatisticsViewHolder extends RecyclerView.ViewHolder {

            public final LinearLayout container;

            public PerformanceStatisticsViewHolder(View itemView) {
                super(itemView);
                // The cast needs the item view to be a LinearLayout; onCreateViewHolder creates
                // one for each row.
                container = (LinearLayout) itemView;
            }
        }
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(context, viewHolder, position);
    }
}

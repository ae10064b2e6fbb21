/*
 * Card that keeps a player-record instruction and its payload. Its StatisticsAdapter shows a list
 * of string pairs, one plain View per row, and reports zero rows while the list is null.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import card.BaseCard;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import java.util.List;

public class TemplatePlayerAchievementCard extends BaseCard {

    public Instruction<Template.PlayerRecord> instruction;
    public Template.PlayerRecord playerRecord;

    public TemplatePlayerAchievementCard(int id, Instruction<Template.PlayerRecord> instruction) {
        super(id);
        this.instruction = instruction;
        // The payload is taken once, in the constructor, and kept next to the instruction.
        playerRecord = instruction.getPayload();
    }

    public static class StatisticsAdapter
            extends RecyclerView.Adapter<StatisticsAdapter.AchievementStatisticsViewHolder> {
        public List<Pair<String, String>> items;

        @Override
        public void onBindViewHolder(AchievementStatisticsViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter can be attached before items is set.
            return items != null ? items.size() : 0;
        }

        @Override
        public AchievementStatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row gets a new plain View, whatever the view type.
            return new AchievementStatisticsViewHolder(new View(parent.getContext()));
        }

        public static class AchievementStatisticsViewHolder extends RecyclerView.ViewHolder {
            public AchievementStatisticsViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(context, viewHolder, position);
    }
}

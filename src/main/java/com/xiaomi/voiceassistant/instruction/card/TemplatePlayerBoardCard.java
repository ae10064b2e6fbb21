/*
 * Card that holds a Template.Table. Its PlayerBoardAdapter puts a header row at position 0 and
 * data rows after it, binding each one through bindHeaderRow or bindDataRow according to the view
 * type. When a click listener is set, it goes on every row, header included.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import card.BaseCard;

import com.xiaomi.ai.api.Template;

import java.util.List;

public class TemplatePlayerBoardCard extends BaseCard {

    public Template.Table table;

    public TemplatePlayerBoardCard(int id, Template.Table table) {
        super(id);
        this.table = table;
    }

    public static class PlayerBoardAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<List<Template.TableCell>> rows;
        public View.OnClickListener clickListener;

        @Override
        public PlayerBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both view types get a plain View; only binding tells header and data rows apart.
            if (viewType == 0) {
                return new PlayerBoardViewHolder(new View(parent.getContext()));
            } else {
                return new PlayerBoardViewHolder(new View(parent.getContext()));
            }
        }

        public final void bindHeaderRow(RecyclerView.ViewHolder holder, int position) {
        }

        public final void bindDataRow(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                bindHeaderRow(holder, position);
            } else {
                bindDataRow(holder, position);
            }
            // With no listener set, nothing is changed, so a recycled view keeps any listener it
            // already had.
            if (clickListener != null) {
                holder.itemView.setOnClickListener(clickListener);
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the header: e.g. 5 rows give 6 items, but a null or empty list
            // gives 0, so a header is never shown alone.
            return rows == null ? 0 : (rows.size() > 0 ? rows.size() + 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is type 0, the header; every later position is type 1, a data row.
            return position == 0 ? 0 : 1;
        }

        public static class PlayerBoardViewHolder extends RecyclerView.ViewHolder {

            public PlayerBoardViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(context, viewHolder, position);
    }
}

/*
 * Shows a list of strings as rows, each with a divider except the last, and reports the string of
 * a tapped row. setData replaces the whole list and redraws every row; with no list set, the
 * adapter has zero rows.
 */
package com.jalririx.common.aicr.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.R;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextViewHolder> {
    private List<String> items;
    private final Context context;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String data);
    }

    public TextListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> list) {
        // Keeps the caller's list reference, so later changes to that list appear only after
        // another setData or notify call.
        this.items = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<String> getData() {
        return items;
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_text_with_divider, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
        // Example: with three items, rows 0 and 1 show their divider and row 2 hides it; INVISIBLE
        // keeps the divider's space, so all rows stay the same height.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Set on every bind, replacing the listener left from the holder's previous use.
        holder.itemView.setOnClickListener(view -> onItemClicked(holder, view));
    }

    private void onItemClicked(TextViewHolder holder, View view) {
        if (itemClickListener != null) {
            // 获取当前点击位置的数据
            int position = holder.getBindingAdapterPosition();
            // The position is read at click time, not captured at bind time, because a recycled or
            // moved holder would otherwise point at a stale row; NO_POSITION means the holder
            // isn't bound to the adapter's data at that moment.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            String item = items.get(position);
            itemClickListener.onItemClick(item);

        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

      public static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public View divider;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}

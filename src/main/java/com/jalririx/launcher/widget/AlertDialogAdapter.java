/*
 * Shows a list of rows in a RecyclerView, each filled from a map of strings, and highlights one
 * row as selected. onCreateViewHolder inflates the row layout, and the holder looks up its views
 * once. onBindViewHolder fills the two texts and styles the row by comparing its position with
 * selectedPosition. Taps are passed by position to the listener set through setItemClickListener,
 * and setSelectedPosition moves the highlight by rebinding every row.
 */
package com.jalririx.launcher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AlertDialogAdapter extends RecyclerView.Adapter {
    /**
     * Each map gives a row its texts under the keys "dialog_item_subtitle" and
     * "dialog_item_little_subtitle"; a missing key yields null.
     */
    public ArrayList<HashMap<String, String>> items;

    public LayoutInflater inflater;

    public ItemClickListener itemClickListener;

    /**
     * Index of the highlighted row. As an int field it starts at 0, so the first row is drawn
     * selected until another position is set.
     */
    public int selectedPosition;

    public Context context;

    public AlertDialogAdapter(Context ctx, ArrayList<HashMap<String, String>> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(ctx);
        this.context = ctx;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the inflater does not apply layout params from the row's
        // root.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_app_item, null);
        return new DialogItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DialogItemViewHolder itemViewHolder = (DialogItemViewHolder) holder;
        itemViewHolder.subtitle.setText(items.get(position).get("dialog_item_subtitle"));
        itemViewHolder.littleSubtitle.setText(
                items.get(position).get("dialog_item_little_subtitle"));

        itemViewHolder.selectedIcon.setVisibility(View.GONE);

        // The listener is set again on every bind because holders are reused for different
        // positions; it reports the position bound here.
        itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });

        // Recycled holders keep the previous row's styling, so both branches set the background,
        // both text colours and the icon.
        if (selectedPosition == position) {
            itemViewHolder.itemLayout.setBackground(
                    context.getResources().getDrawable(R.drawable.app_item_pressed));
            itemViewHolder.subtitle.setTextColor(
                    context.getResources().getColor(R.color.system_blue));
            itemViewHolder.littleSubtitle.setTextColor(
                    context.getResources().getColor(R.color.system_blue));
            itemViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.itemLayout.setBackground(
                    context.getResources().getDrawable(R.drawable.app_item_normal));
            itemViewHolder.subtitle.setTextColor(
                    context.getResources().getColor(R.color.text_color_carwith_tip));
            itemViewHolder.littleSubtitle.setTextColor(
                    context.getResources().getColor(R.color.text_color_carwith_tip));
            itemViewHolder.selectedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * An equal position returns early and avoids a full rebind. Otherwise every row is redrawn,
     * which clears the old highlight and draws the new one.
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it changes when items are inserted or removed.
        return position;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the row's views, found once at creation, so binding does not search the layout again.
     */
    public class DialogItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public RelativeLayout itemLayout;

        public TextView subtitle;

        public TextView littleSubtitle;

        public ImageView selectedIcon;

        public DialogItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            itemLayout = itemView.findViewById(R.id.phone_alert_dialog_item);
            subtitle = itemView.findViewById(R.id.phone_alert_dialog_subtitle);
            littleSubtitle = itemView.findViewById(R.id.phone_alert_dialog_little_subtitle);
            selectedIcon = itemView.findViewById(R.id.select_app_item);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}

/*
 * Binds app items to square tiles in a RecyclerView, each showing an icon and a label, with a blue
 * border while focused and a click that reports the position to one listener. Tile size comes from
 * the width passed in: onCreateViewHolder makes each tile a quarter of it, with padding and side
 * margins of a sixth of the tile. The title colour is set at each bind from the current day or
 * night theme, so a full rebind recolours existing tiles.
 */
package com.jalririx.launcher.widget;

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
import ui.widget.AppInfoItem;
import app.theme.DialogThemeHelper;

import java.util.ArrayList;

public class SelectAppViewAdapter extends RecyclerView.Adapter<SelectAppViewAdapter.AppViewHolder> {

    public Context context;
    /**
     * The same list object the caller passed in; no copy is made.
     */
    public ArrayList<AppInfoItem> items;

    public AppItemClickListener itemClickListener;
    /**
     * The width the tiles are sized from; AppChooseDialog passes its dialog width.
     */
    public int itemWidth;
    public int itemHeight;

    public interface AppItemClickListener {
        void onItemClick(View view, int position);
    }

    public SelectAppViewAdapter(Context context, ArrayList<AppInfoItem> apps, int width, int height) {
        this.items = apps;
        this.context = context;
        this.itemWidth = width;
        this.itemHeight = height;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //每个子项要显示的内容
    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        AppInfoItem item = items.get(position);
        holder.iconView.setImageDrawable(item.getIcon());
        holder.titleView.setText(item.getLabel());
        // Applied on every bind, so a rebind after a theme switch recolours the title.
        DialogThemeHelper.applyTextColorByTheme(context, holder.titleView, R.color.view_text_day,
                R.color.view_text_night);
    }

    //加载子项的布局样式
    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_choose_an_app_item, parent, false);
        AppViewHolder holder = new AppViewHolder(view);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // If the inflated view has no layout params, margin-capable WRAP_CONTENT params are
        // created, and their size is overwritten just below.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Each tile is a square a quarter of itemWidth, with padding and side margins of a sixth
        // of that: a width of 1152 gives a 288-pixel tile with 48 pixels of padding and 48-pixel
        // left and right margins.
        int width = itemWidth / 4;
        layoutParams.width = width;
        layoutParams.height = width;
        int padding = width / 6;
        holder.itemView.setPadding(padding, padding, padding, padding);
        // Margins are set only when the params support them; otherwise the tile keeps just its
        // size and padding.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = padding;
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = padding;
        }
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    public void setItemClickListener(AppItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public RelativeLayout itemLayout;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.dialog_choose_an_app_item);
            itemLayout.setTag("chooseApp");
            iconView = itemView.findViewById(R.id.dialog_choose_an_app_icon);
            titleView = itemView.findViewById(R.id.dialog_choose_an_app_icon_text);

            // The border goes on itemLayout while the tile itself holds focus and is removed when
            // focus leaves.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        itemLayout.setBackground(context.getDrawable(R.drawable.image_border_blue));
                    } else {
                        itemLayout.setBackground(null);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getLayoutPosition gives the position as currently laid out, which the
                        // dialog uses to index its apps list.
                        itemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}

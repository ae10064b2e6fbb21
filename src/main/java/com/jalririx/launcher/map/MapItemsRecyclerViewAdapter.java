/*
 * Shows a list of PoiItem as numbered cards with name, distance and address. Each bind fills in
 * the text, then reapplies theme colours, card height and text sizes, and focus and key handling.
 * Because all of this runs on every bind, recycled views never keep state from a previous item.
 * Card width comes from screen width minus the spacing used by MapItemDividerItemDecoration, and
 * height and text sizes depend on the screen code. A click on a card is reported through the
 * holder to an optional OnItemClickListener.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import focus2.UcarFocusChangeListener;
import app.mapproxy.PoiItem;
import car.ui.FocusDrawableUtil;
import app.display2.TextSizeUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class MapItemsRecyclerViewAdapter
        extends RecyclerView.Adapter<MapItemsRecyclerViewAdapter.MapItemViewHolder> {
    public final Context context;
    /**
     * Read when each click happens, so a listener set after the views are created still receives
     * clicks.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * The constructor replaces this empty list with the caller's list. getItemCount goes through
     * CollectionUtils.size, so a null list counts as zero items.
     */
    public List<PoiItem> items = new ArrayList<>();

    public MapItemsRecyclerViewAdapter(Context context, List<PoiItem> poiList) {
        this.context = context;
        this.items = poiList;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public void onBindViewHolder(@NonNull MapItemViewHolder holder, int position) {
        PoiItem item = items.get(position);
        holder.nameView.setText(item.getName());
        // A missing distance is cleared explicitly, so a recycled card does not show the previous
        // item's distance.
        if (item.getDistance() != null) {
            holder.distanceView.setText(item.getDistance() + " ");
        } else {
            holder.distanceView.setText(null);
        }

        holder.addressView.setText(item.getAddress());
        // Displayed numbering starts at 1, so position 0 shows "1".
        holder.numberView.setText(String.valueOf(position + 1));
        // Theme runs before focus setup, so every bind starts from the unfocused day or night
        // colours.
        applyTheme(holder);
        adjustItemLayout(holder);
        setupFocusHandling(holder);
    }

    @NonNull
    @Override
    public MapItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.map_items_recyclerview, parent, false);

        return new MapItemViewHolder(view);
    }

    /**
     * Swaps the backing list and rebinds every item through notifyDataSetChanged, because no finer
     * change information is available.
     */
    public void setItems(List<PoiItem> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Called on every bind, so each call replaces the previous focus and key listeners on a
     * recycled view.
     */
    public final void setupFocusHandling(@NonNull MapItemViewHolder holder) {
        holder.rootView.setFocusable(true);

        // Gaining focus switches to the focus background with white and 80% white text. Losing
        // focus calls applyTheme, which restores both background and colours for the current day
        // or night mode.
        holder.rootView.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());

                    holder.nameView.setTextColor(
                            context.getColor(R.color.white));
                    holder.distanceView.setTextColor(
                            context.getColor(
                                    R.color.galdera_white_80));
                    holder.addressView.setTextColor(
                            context.getColor(
                                    R.color.galdera_white_80));
                    holder.numberView.setTextColor(
                            context.getColor(
                                    R.color.white));
                } else {
                    applyTheme(holder);
                }
            }
        });
        // On every item, DPAD_CENTER is consumed, and its release triggers the click listener of
        // the card's item view. Other keys are left to the normal focus navigation.
        holder.rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        holder.itemView.callOnClick();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Card width is half of the screen width left after spacing, and height is a fraction of that
     * width. For example, a width of 1920 with spacing 84 gives (1920 - 84) / 2 = 918. Screen code
     * 1 or 2 then gives 918 * 0.15 = 137.7, truncated to 137.
     */
    public final void adjustItemLayout(MapItemViewHolder holder) {
        int screenWidth = ScreenUtil.getScreenWidth();
        int totalSpacing = MapItemDividerItemDecoration.computeTotalSpacing();
        int width = (screenWidth - totalSpacing) / 2;
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        // The context-based screen code is checked first, and a value of 1 takes precedence over
        // the separate getScreenCode lookup in the switch below.
        int screenCode = ScreenUtil.getContextScreenType(context);
        if(screenCode == 1) {
            layoutParams.height = (int) (width * 0.23f);
            TextSizeUtils.setTextSizeForScreen(36, holder.numberView);
            TextSizeUtils.setTextSizeForScreen(30, holder.nameView);
            TextSizeUtils.setTextSizeForScreen(22, holder.distanceView);
            TextSizeUtils.setTextSizeForScreen(22, holder.addressView);
        } else {
            // Each branch pairs a height ratio with text sizes scaled against a reference size.
            // Codes 0, 7 and any unlisted code use the default branch.
            switch (ScreenUtil.getScreenCode(context)) {
                case 1:
                case 2:
                    layoutParams.height = (int) (width * 0.15f);
                    TextSizeUtils.setTextSizeByFactor(holder.numberView, 40, 1080.0);
                    TextSizeUtils.setTextSizeByFactor(holder.nameView, 33, 1080.0);
                    TextSizeUtils.setTextSizeByFactor(holder.distanceView, 26, 1080.0);
                    TextSizeUtils.setTextSizeByFactor(holder.addressView, 26, 1080.0);
                    break;
                case 3:
                case 4:
                case 5:
                    layoutParams.height = (int) (width * 0.12f);
                    TextSizeUtils.setTextSizeByFactor(holder.numberView, 32, 720.0);
                    TextSizeUtils.setTextSizeByFactor(holder.nameView, 28, 720.0);
                    TextSizeUtils.setTextSizeByFactor(holder.distanceView, 20, 720.0);
                    TextSizeUtils.setTextSizeByFactor(holder.addressView, 20, 720.0);
                    break;
                case 6:
                    layoutParams.height = (int) (width * 0.23f);
                    TextSizeUtils.setScaledTextSize(32, holder.numberView);
                    TextSizeUtils.setScaledTextSize(28, holder.nameView);
                    TextSizeUtils.setScaledTextSize(20, holder.distanceView);
                    TextSizeUtils.setScaledTextSize(20, holder.addressView);
                    break;
                case 8:
                    layoutParams.height = (int) (width * 0.18f);
                    TextSizeUtils.setTextSizeByFactor(holder.numberView, 32, 540.0);
                    TextSizeUtils.setTextSizeByFactor(holder.nameView, 28, 540.0);
                    TextSizeUtils.setTextSizeByFactor(holder.distanceView, 20, 540.0);
                    TextSizeUtils.setTextSizeByFactor(holder.addressView, 20, 540.0);
                    break;
                case 0:
                case 7:
                default:
                    layoutParams.height = (int) (width * 0.18f);
                    TextSizeUtils.setTextSizeForScreen(28, holder.numberView);
                    TextSizeUtils.setTextSizeForScreen(24, holder.nameView);
                    TextSizeUtils.setTextSizeForScreen(16, holder.distanceView);
                    TextSizeUtils.setTextSizeForScreen(16, holder.addressView);
                    break;
            }
        }
        // Layout params are written back so the changed height takes effect on the view.
        holder.rootView.setLayoutParams(layoutParams);
    }

    /**
     * Night mode means an effective mode of 3 from DayNightHelper. A dock background of
     * full_transparent picks the alternate drawables. The item number keeps the same blue in both
     * modes.
     */
    public final void applyTheme(MapItemViewHolder holder) {
        boolean isNightMode =
                DayNightHelper.getInstance().getEffectiveMode() == 3;
        boolean isFullTransparent = SharedPreferenceUtils.getDockBg(BaseApplication.getAppContext())
                .equals("full_transparent");
        if (isNightMode) {
            holder.rootView.setBackgroundResource(
                    isFullTransparent
                            ? R.drawable.map_list_bg_settings_item_night1
                            : R.drawable.map_list_bg_settings_item_night);
        } else {
            holder.rootView.setBackgroundResource(
                    isFullTransparent
                            ? R.drawable.map_list_bg_settings_item1
                            : R.drawable.map_list_bg_settings_item);
        }
        // Name text uses alpha CC, and distance and address use the weaker alpha 66, over white at
        // night or black by day.
        holder.nameView.setTextColor(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#CC000000"));
        holder.distanceView.setTextColor(Color.parseColor(isNightMode ? "#66FFFFFF" : "#66000000"));
        holder.addressView.setTextColor(Color.parseColor(isNightMode ? "#66FFFFFF" : "#66000000"));
        holder.numberView.setTextColor(context.getColor(R.color.galdera_text_color_blue));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * An inner, non-static class, so its click handler can read the adapter's current
     * onItemClickListener.
     */
    public class MapItemViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView numberView;
        public final TextView nameView;
        public final TextView distanceView;
        public final TextView addressView;

        public MapItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_root_view);
            numberView = itemView.findViewById(R.id.number_tv);
            nameView = itemView.findViewById(R.id.tv_name);
            distanceView = itemView.findViewById(R.id.tv_distance);
            addressView = itemView.findViewById(R.id.tv_address);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the layout position.
                        onItemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}

/*
 * Binds media app items to rows showing an icon and a label, scaling the icon and text to the
 * screen width and screen type when each row is created. Each row can take focus, shows the
 * focused background from FocusDrawableUtil, and on a click or a D-pad centre release reports its
 * position to one listener. The title colour is applied at each bind from the current day or night
 * theme.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import focus2.UcarFocusChangeListener;
import ui.widget.AppInfoItem;
import app.theme.DialogThemeHelper;
import car.ui.FocusDrawableUtil;

import java.util.ArrayList;

public class SelectMediaAdapter extends RecyclerView.Adapter<SelectMediaAdapter.MediaViewHolder> {

    public Context context;
    /**
     * The caller's list itself, held without copying.
     */
    public ArrayList<AppInfoItem> items;

    public MediaItemClickListener itemClickListener;

    public interface MediaItemClickListener {
        void onItemClick(View view, int position);
    }

    public SelectMediaAdapter(Context context, ArrayList<AppInfoItem> apps) {
        this.items = apps;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //每个子项要显示的内容
    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        AppInfoItem item = items.get(position);
        holder.iconView.setImageDrawable(item.getIcon());
        holder.titleView.setText(item.getLabel());
        // Applied on every bind, so a rebind after a theme switch recolours the titles.
        DialogThemeHelper.applyTextColorByTheme(context, holder.titleView, R.color.view_text_day,
                R.color.view_text_night);
    }

    //加载子项的布局样式
    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_choose_an_media_item, parent, false);
        return new MediaViewHolder(view);
    }

    public void setItemClickListener(MediaItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public boolean isLandscape() {
        // True when ScreenUtil reports screen type 1 for this context; MediaViewHolder then uses
        // the larger text base.
        return ScreenUtil.getContextScreenType(context) == 1;
    }

    public boolean isTabletMode() {
        // True when ScreenUtil's screen code is 6; in that case the icon and the text share one
        // size.
        return ScreenUtil.getScreenCode(context) == 6;
    }


    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public RelativeLayout itemLayout;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.dialog_choose_an_app_item);
            itemLayout.setTag("chooseApp");
            int screenWidth = ScreenUtil.getScreenWidth();
            iconView = itemView.findViewById(R.id.dialog_choose_an_app_icon);
            titleView = itemView.findViewById(R.id.dialog_choose_an_app_icon_text);
            // Sizes are scaled from a 1920-pixel-wide base, multiplying before dividing so integer
            // division loses less. With isLandscape true and a width of 1920, the text is 50 *
            // 1920 / 1920 = 50 px, otherwise 30 px; at a width of 1280, the base of 30 gives 30 *
            // 1280 / 1920 = 20.
            int textIconSize = (((isLandscape() ? 50 : 30))) * ScreenUtil.getScreenWidth() / 1920;
            // Tablet mode overrides the text size with an 800-pixel base and uses it for the icon
            // too: a width of 1280 gives 20 * 1280 / 800 = 32 for both. Otherwise the icon alone
            // uses 32 * width / 1920, for example 32 at 1920.
            if (isTabletMode()) {
                textIconSize = 20 * screenWidth / 800;
                setIconSize(iconView, textIconSize);
            } else {
                setIconSize(iconView, 32 * screenWidth / 1920);
            }
            // COMPLEX_UNIT_PX makes the computed value a pixel size rather than sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textIconSize);
            // Measured after the text size is set, so the width matches the size just chosen;
            // every title is then at least as wide as that string.
            float width = titleView.getPaint().measureText(context.getResources().getString(R.string.media_origin_wyy));
            titleView.setMinWidth((int) width);

            itemView.setFocusable(true);
            itemView.setOnFocusChangeListener(new UcarFocusChangeListener() {
                @Override
                public void onFocusChanged(View view, boolean hasFocus) {
                    if (hasFocus) {
                        itemView.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
                    } else {
                        itemView.setBackground(null);
                    }
                }
            });
            // Key events go to onKeyClick, which acts only on D-pad centre.
            itemView.setOnKeyListener((v, keyCode, event) -> onKeyClick(v, keyCode, event));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the position as currently laid out.
                        itemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }

        /**
         * Consumes both the down and the up of D-pad centre; any other key returns false, so
         * normal handling continues.
         */
        public static boolean onKeyClick(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // This handles both down and up events for that key; only the up event runs
                // performClick, so one press clicks once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    view.performClick();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Gives the icon a square size; a null icon is skipped.
     */
    public void setIconSize(ImageView iconView, int size) {
        if (iconView == null) {
            return;
        }
        // The cast requires the icon's layout params to be LinearLayout params; any other type
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        iconView.setLayoutParams(layoutParams);
    }
}

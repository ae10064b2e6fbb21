/*
 * Lists wallpaper categories, one row per category, each with a title and three thumbnails drawn
 * from that category's first three wallpapers. Binding a row picks an aspect ratio from the screen
 * orientation. It then, for each thumbnail, records the view in viewsByPosition, registers it for
 * focus, and defers sizing, image loading and click handling until layout. A click records the
 * category as selected through CategoryUtils and looks up the tapped bean.
 */
package com.jalririx.launcher.settings.car.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.bean.WallpaperResBean;
import com.jalririx.common.utils.CategoryUtils;
import com.jalririx.common.utils.ScreenUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.view.SetUpRoundImageView;

import java.util.Map;

import callback.FocusCallback;
import callback.FocusViewContainer;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperItemViewHolder> implements FocusViewContainer {
    public Context context;
    /**
     * May be null; getItemCount then reports no rows.
     */
    public WallpaperResBean data;
    /**
     * Shared by every row and overwritten on each bind: 3 by 4 in portrait, 9 by 5 otherwise.
     */
    public int widthRatio;
    public int heightRatio;
    /**
     * Keys flatten row and column as row * 3 + column, for example row 2, column 1 gives 7, so
     * each row takes exactly three slots. bindItemView writes into this map, so it must exist
     * before any row is bound.
     */
    public Map<Integer, ImageView> viewsByPosition;

    public static class WallpaperItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout detailLayout;
        public TextView titleView;
        public SetUpRoundImageView leftImage;
        public SetUpRoundImageView centerImage;
        public SetUpRoundImageView rightImage;

        public WallpaperItemViewHolder(@NonNull View itemView) {
            super(itemView);
            detailLayout = itemView.findViewById(R.id.wallpaper_item_detail);
            titleView = itemView.findViewById(R.id.wallpaper_item_title);
            leftImage = itemView.findViewById(R.id.img_left);
            centerImage = itemView.findViewById(R.id.img_center);
            rightImage = itemView.findViewById(R.id.img_right);
        }
    }

    @Override
    public int getItemCount() {
        // Guards both a missing bean and a missing category list, giving an empty list instead of
        // an exception.
        if (data == null || data.getWallpaperCategorys() == null) {
            return 0;
        }
        return data.getWallpaperCategorys().size();
    }

    /**
     * pos is the row, meaning the category index, and position is the column, 0 to 2, within that
     * category's wallpapers.
     */
    public final void bindItemView(SetUpRoundImageView roundImageView, int ratioWidth, int ratioHeight,
                                   int pos, int position) {
        viewsByPosition.put(pos * 3 + position, roundImageView);
        // Size, image and click handling are applied once the view has been laid out
        roundImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                roundImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams params = roundImageView.getLayoutParams();
                params.width = roundImageView.getWidth();
                // Integer division happens before the multiply: a width of 300 at 9 by 5 gives 300
                // / 9 = 33, then 33 * 5 = 165. In portrait, 300 / 3 * 4 gives 400.
                params.height = roundImageView.getWidth() / ratioWidth * ratioHeight;
                roundImageView.setLayoutParams(params);
                // Image and click handler both look the bean up again by row and column when the
                // first layout pass after binding fires, so they reflect whatever data holds then.
                bindItemImage(roundImageView, pos, position);
                bindItemClick(roundImageView, pos, position);
            }
        });
        // Focus registration happens right away at bind time, unlike the steps that depend on
        // layout.
        bindItemFocus(roundImageView);
    }

    private void bindItemImage(SetUpRoundImageView imageView, int row, int column) {
        // Resolves the drawable by wallpaper name, the same lookup WallPaperImageAdapter uses for
        // its thumbnails.
        String wallpaperName = data.getWallpaperCategorys().get(row)
                .getWallpapers().get(column).getWallpaper_name();
        int resourceId = resolveDrawableId(wallpaperName);
        com.bumptech.glide.Glide.with(context).load(resourceId).into(imageView);
    }

    private void bindItemClick(SetUpRoundImageView imageView, int row, int column) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category is passed by its id before the wallpaper bean is read.
                CategoryUtils.selectCategory(context, data.getWallpaperCategorys().get(row).getCategoryId());
                WallpaperResBean.WallpaperCategorysBean.WallpapersBean wallpapersBean =
                        data.getWallpaperCategorys().get(row).getWallpapers().get(column);
                // No selection callback is ever assigned, so a click ends in a NullPointerException
                throw null;
            }
        });
    }

    private void bindItemFocus(SetUpRoundImageView rootImage) {
        // Hands the view to appendViewFocus from FocusViewContainer, then attaches a FocusCallback
        // that overrides nothing.
        appendViewFocus(rootImage);
        rootImage.setIFocusCallback(new FocusCallback() {
        });
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperItemViewHolder holder, int position) {
        // The title is resolved through the context, so it can differ by locale.
        String title = data.getWallpaperCategorys().get(position).getCategoryName(context);
        holder.titleView.setText(title);
        ScreenUtils.applyItemStyle(holder.detailLayout, context, 12);

        // Any orientation other than portrait, including undefined, takes the 9 by 5 ratio.
        int orientation = ScreenUtils.getOrientation(context);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.widthRatio = 3;
            this.heightRatio = 4;
        } else {
            this.widthRatio = 9;
            this.heightRatio = 5;
        }

        // load image
        bindItemView(holder.leftImage, widthRatio, heightRatio, position, 0);
        bindItemView(holder.centerImage, widthRatio, heightRatio, position, 1);
        bindItemView(holder.rightImage, widthRatio, heightRatio, position, 2);
    }

    /**
     * Returns 0 when the app package has no drawable with this name.
     */
    public final int resolveDrawableId(String wallpaperName) {
        return context.getResources().getIdentifier(
                wallpaperName, "drawable", context.getPackageName());
    }

    @NonNull
    @Override
    public WallpaperItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's, without attaching to
        // the parent.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_wallpaper_item, parent, false);
        return new WallpaperItemViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(@NonNull WallpaperItemViewHolder holder) {
        super.onViewRecycled(holder);
    }
}

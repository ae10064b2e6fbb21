/*
 * Turns the wallpaper categories into a vertical list where each row shows a category name and
 * three thumbnails. onBindViewHolder picks an aspect ratio from the orientation and hands each
 * thumbnail to bindWallpaperImage. That method registers the thumbnail in the static imageViews
 * map, sizes and loads it after layout, and installs click and focus handling.
 * WallpaperKeyListener reads the map through findPositionOfView and getImageViewAt to move D-pad
 * focus between thumbnails, and uses the package-private getters to reach the data, callback and
 * RecyclerView. The fragment's onDestroy calls releaseImages, which empties the map.
 */
package com.jalririx.launcher.settings.car;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalririx.common.bean.WallpaperResBean;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.launcher.R;

import listener.SettingsCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import appstate.KnobFocusManager;

/**
 * 壁纸的适配器
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {
    private WallpaperResBean wallpaperData;
    private Context context;
    private int itemWidth;
    private int ratioWidth;
    private int ratioHeight = 0;
    private SettingsCallback itemClickListener;
    private RecyclerView recyclerView;
    /**
     * Static and shared by all adapters. Keys are position*3+column, so row 2 center maps to 7.
     * Entries are replaced on rebind and removed by releaseImages.
     */
    private static Map<Integer, ImageView> imageViews = new HashMap<>();

    /**
     * Finds the key of a registered thumbnail by identity. A view that is not an ImageView, or is
     * not in the map, also yields 0, the same as the key of the first row's left thumbnail.
     */
    public static int findPositionOfView(View view) {
        if (view instanceof ImageView) {
            for (int i = 0; i < imageViews.keySet().size(); i++) {
                for (Integer key : imageViews.keySet()) {
                    if (imageViews.get(key) == view) {
                        return key;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the thumbnail registered under a key, or null when the key is absent, for example
     * below 0 or past the last bound row.
     */
    public static ImageView getImageViewAt(int index) {
        Set<Integer> keys = imageViews.keySet();
        if (keys.contains(index)) {
            return imageViews.get(index);
        }
        return null;
    }

    public WallpaperAdapter(Context context, WallpaperResBean wallpaperData, int itemWidth, RecyclerView recyclerView, SettingsCallback itemClickListener) {
        this.context = context;
        this.wallpaperData = wallpaperData;
        this.itemWidth = itemWidth;
        this.itemClickListener = itemClickListener;
        this.recyclerView = recyclerView;
    }

    WallpaperResBean getWallpaperData() {
        return wallpaperData;
    }

    SettingsCallback getItemClickListener() {
        return itemClickListener;
    }

    RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @NonNull
    @Override
    public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wallpaper_item, parent, false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperViewHolder holder, int position) {
        holder.titleText.setText(wallpaperData.getWallpaperCategorys().get(position).getCategoryName(context));

        ScreenUtil.setHeightByPercent(holder.detailLayout, context, 8);
        ScreenUtil.setTextSizeByPercent(holder.titleText, context, 6);

        // Thumbnails are 3:4 in portrait and 9:5 otherwise. The ratio is read on each bind, so
        // rows bound after a configuration change use the new orientation.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ratioWidth = 3;
            ratioHeight = 4;
        } else {
            ratioWidth = 9;
            ratioHeight = 5;
        }

        bindWallpaperImage(holder.leftImage, ratioWidth, ratioHeight, position, 0);
        bindWallpaperImage(holder.centerImage, ratioWidth, ratioHeight, position, 1);
        bindWallpaperImage(holder.rightImage, ratioWidth, ratioHeight, position, 2);
    }

    /**
     * A recycled holder brings views that are already in the map under an older key. Every entry
     * pointing at this view is removed before the put, which leaves each view under exactly one
     * key.
     */
    private void bindWallpaperImage(ImageView imageView, int ratioWidth, int ratioHeight, int position, int column) {
        imageViews.values().removeAll(Collections.singleton(imageView));
        imageViews.put(position * 3 + column, imageView);
        // Sizing and loading wait for the first global layout, when the view has a measured width.
        // The listener removes itself, so it runs once per bind.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 在这里可以获取到控件的最终宽高
                // 按宽高比设置控件高度
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = imageView.getWidth();
                // Integer division runs before the multiply: a width of 300 in landscape gives 300
                // / 9 = 33, and 33 times 5 = 165.
                params.height = imageView.getWidth() / ratioWidth * ratioHeight;

                imageView.setLayoutParams(params);

                // The drawable is looked up by the wallpaper's name at run time, and
                // Resources.getIdentifier returns 0 when no drawable has that name. Each category
                // needs at least three wallpapers, since columns 0 to 2 are read.
                int resourceId = getDrawableResId(wallpaperData.getWallpaperCategorys().get(position).getWallpapers().get(column).getWallpaper_name());

                Glide.with(context).load(resourceId).into(imageView);
                // On click the wallpaper is read again from the data and passed to the fragment's
                // callback.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WallpaperResBean.WallpaperCategorysBean.WallpapersBean wallpaper =
                                wallpaperData.getWallpaperCategorys().get(position).getWallpapers().get(column);
                        itemClickListener.onWallpaperSelected(wallpaper);
                    }
                });
            }
        });

        // A View holds one OnFocusChangeListener, so any focus listener set by the
        // KnobFocusManager call is replaced below by the WallpaperFocusListener, which carries
        // this position and column.
        KnobFocusManager.getInstance().setOnFocusChangeListener(imageView);
        imageView.setOnFocusChangeListener(null);
        // 设置焦点监听
        imageView.setOnFocusChangeListener(new WallpaperFocusListener(this, imageView, position, column));
    }

    @Override
    public int getItemCount() {
        // Returns 0 when either the data or its category list is null.
        return wallpaperData != null && wallpaperData.getWallpaperCategorys() != null ? wallpaperData.getWallpaperCategorys().size() : 0;
    }

    /**
     * The map is static, so this clears the drawable and Glide request of every registered
     * thumbnail, not only this adapter's, and then empties the map.
     */
    public void releaseImages() {
        for (Integer key : imageViews.keySet()) {
            ImageView imageView = imageViews.get(key);
            // 释放引用
            imageView.setImageDrawable(null);
            Glide.with(context).clear(imageView);
        }
        imageViews.clear();
    }

    private int getDrawableResId(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
    }

    /**
     * Holds a row's title area and its three thumbnails, which are looked up once per inflated
     * row.
     */
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout detailLayout;
        AutoFitTextView titleText;
        ImageView leftImage;
        ImageView centerImage;
        ImageView rightImage;

        public WallpaperViewHolder(@NonNull View itemView) {
            super(itemView);
            detailLayout = itemView.findViewById(R.id.wallpaper_item_detail);
            titleText = itemView.findViewById(R.id.wallpaper_item_title);
            leftImage = itemView.findViewById(R.id.img_left);
            centerImage = itemView.findViewById(R.id.img_center);
            rightImage = itemView.findViewById(R.id.img_right);
        }
    }
}

/*
 * Fills one category's horizontal row with wallpaper thumbnails, resolving each wallpaper name to
 * a drawable in the app's own package and loading it with Glide. A tap first reports the view to
 * the listener so the parent can move the highlight, then reports the wallpaper, then persists it
 * through WallpaperResolver and posts an event on LiveEventBus so other parts of the app can
 * react.
 */
package com.jalririx.launcher.settings.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalririx.common.bean.WallpaperResBean;
import com.jalririx.common.utils.WallpaperResolver;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.view.SetUpRoundImageView;

import java.util.List;

import callback.WallpaperListener;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class WallPaperImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public String selectedName;
    public WallpaperListener<WallpaperResBean.WallpaperCategorysBean.WallpapersBean> listener;
    public List<WallpaperResBean.WallpaperCategorysBean.WallpapersBean> wallpapers;

    public WallPaperImageAdapter(Context context, List<WallpaperResBean.WallpaperCategorysBean.WallpapersBean> datas, WallpaperListener<WallpaperResBean.WallpaperCategorysBean.WallpapersBean> listener) {
        this.context = context;
        this.wallpapers = datas;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    //绑定图片展示，根据wallpaper_name和包名获取drawable资源并展示
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SetUpRoundImageView imageView = viewHolder.itemView.findViewById(R.id.sur_img);
        String wallpaper_name = wallpapers.get(position).getWallpaper_name();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no drawable with that name exists in the package.
        int identifier = context.getResources().getIdentifier(wallpaper_name, "drawable", packageName);
        Glide.with(context).load(identifier).into(imageView);
        imageView.setOnClickListener(v -> {
            listener.onViewSelected(imageView);
            listener.onWallpaperSelected(wallpapers.get(viewHolder.getBindingAdapterPosition()));
            applyWallpaper(wallpapers.get(viewHolder.getBindingAdapterPosition()));
        });
        // Both branches set the round state because a recycled holder may still carry the
        // highlight from an earlier item; the matching item also reports itself so the parent
        // records it as the selected view.
        if (wallpaper_name.equals(selectedName)) {
            imageView.setRound(true);
            listener.onViewSelected(imageView);
        } else {
            imageView.setRound(false);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_wallpaper_image, viewGroup, false);
        return new CommonKBViewHolder(inflate);
    }

    public final void applyWallpaper(WallpaperResBean.WallpaperCategorysBean.WallpapersBean wallpapers) {
        // Without a context nothing is saved and no event is posted.
        if (this.context == null) {
            return;
        }
        WallpaperResolver.saveWallpaper(this.context, wallpapers);
        // The channel name and the posted value differ; subscribers to the day/night channel
        // receive the wallpaper-switch string.
        LiveEventBus.get("action_day_night_switch").post("action_wallpaper_switch");
    }

    public void setSelectedName(String name) {
        selectedName = name;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Clears Glide state tied to the row before the holder is reused for another wallpaper.
        Glide.with(viewHolder.itemView).clear(viewHolder.itemView);
        super.onViewRecycled(viewHolder);
    }
}

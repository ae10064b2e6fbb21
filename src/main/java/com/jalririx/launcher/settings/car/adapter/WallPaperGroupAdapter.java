/*
 * Shows wallpapers as a vertical list of categories, each row holding a title and a horizontal
 * list driven by its own WallPaperImageAdapter. Every bind builds a fresh child adapter, hands it
 * the current selectedName and subscribes to its callbacks. A view selection moves the single
 * rounded highlight, which is shared across all rows through selectedView. A wallpaper selection
 * stores the row's category id, then is forwarded to the outer listener. setSelectedName must be
 * called before rows are bound, because each row reads it only at bind time.
 */
package com.jalririx.launcher.settings.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.bean.WallpaperResBean;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.helper.HorizontalRecyclerView;
import com.jalririx.launcher.settings.car.view.SetUpRoundImageView;

import java.lang.ref.SoftReference;
import java.util.List;

import callback.WallpaperListener;

public class WallPaperGroupAdapter extends RecyclerView.Adapter {
    public List<WallpaperResBean.WallpaperCategorysBean> categories;
    public Context context;
    public String selectedName;
    /**
     * Soft reference to the one highlighted image across all categories; if it has been cleared,
     * the old view is simply not un-rounded.
     */
    public SoftReference<SetUpRoundImageView> selectedView;
    public WallpaperListener<WallpaperResBean.WallpaperCategorysBean.WallpapersBean> listener;

    public WallPaperGroupAdapter(Context context, List<WallpaperResBean.WallpaperCategorysBean> datas, WallpaperListener<WallpaperResBean.WallpaperCategorysBean.WallpapersBean> listener) {
        this.context = context;
        this.categories = datas;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setSelectedName(String name) {
        selectedName = name;
    }

    /**
     * Un-rounds the previously selected view if it is still reachable, then rounds the new one;
     * passing null clears the highlight without selecting anything.
     */
    public void setSelectedView(SetUpRoundImageView view) {
        if (selectedView != null) {
            SetUpRoundImageView item = selectedView.get();
            if (item != null) {
                item.setRound(false);
            }
        }
        selectedView = new SoftReference<>(view);
        if (view != null) {
            view.setRound(true);
        }
    }

    //绑定列表适配器，并设置内部监听
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TextView titleView = viewHolder.itemView.findViewById(R.id.tv_title);
        HorizontalRecyclerView child = viewHolder.itemView.findViewById(R.id.rv_content);
        titleView.setText(categories.get(position).getCategoryName(context));
        WallPaperImageAdapter adapter = new WallPaperImageAdapter(this.context, categories.get(viewHolder.getBindingAdapterPosition()).getWallpapers(), new WallpaperListener<WallpaperResBean.WallpaperCategorysBean.WallpapersBean>() {
            @Override
            public void onViewSelected(SetUpRoundImageView view) {
                WallPaperGroupAdapter.this.setSelectedView(view);
            }
            @Override
            public void onWallpaperSelected(WallpaperResBean.WallpaperCategorysBean.WallpapersBean wallpaperBean) {
                // The category index is read from the holder at click time, so it follows the
                // row's current layout position rather than the position seen at bind.
                SharedPreferenceUtils.saveBgType(WallPaperGroupAdapter.this.context, WallPaperGroupAdapter.this.categories.get(viewHolder.getLayoutPosition()).getCategoryId());
                WallPaperGroupAdapter.this.listener.onWallpaperSelected(wallpaperBean);
            }
        });
        adapter.setSelectedName(selectedName);
        child.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        child.setAdapter(adapter);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_wallpaper_group, viewGroup, false);
        return new CommonKBViewHolder(inflate);
    }
}

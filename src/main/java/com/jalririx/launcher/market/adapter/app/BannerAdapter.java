/*
 * Supplies a row of banner tiles to a RecyclerView. fillBanners repeats the first given banner, or
 * an empty placeholder AppBean, once per span, so the item count equals spanCount after each fill.
 * Each tile shows one of three built-in pictures chosen by its position. onCreateViewHolder sizes
 * each new holder from the banner param.
 */
package com.jalririx.launcher.market.adapter.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.R;
import com.jalririx.launcher.market.bean.AppBean;
import com.jalririx.launcher.market.bean.MarketParam;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends BaseMarketAdapter<BannerHolder> {
    public final List<AppBean> items;
    public final int spanCount;
    public final MarketParam.BannerParam param;
    public final Context context;
    public RecyclerView recyclerView;
    /**
     * Alternating light and dark colours across four slots, handed to each holder.
     */
    public final int[] colors;
    public final int transparentColor;
    public final int darkColor;

    public BannerAdapter(Context context, MarketParam.BannerParam param) {
        this.context = context;
        this.param = param;
        spanCount = param.getSpanCount();
        items = new ArrayList<>();
        this.transparentColor = context.getColor(R.color.transparent_20);
        final int lightColor = context.getColor(R.color.transparent_40);
        this.darkColor = context.getColor(R.color.transparent_80);
        this.colors = new int[]{lightColor, darkColor, lightColor, darkColor};
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
        // Three pictures are available; slots beyond the third cycle through them by position.
        switch (position % 3) {
            case 0:
                holder.picView.setImageResource(R.drawable.app_market_guider);
                break;
            case 1:
                holder.picView.setImageResource(R.drawable.app_market_singer);
                break;
            case 2:
                holder.picView.setImageResource(R.drawable.app_market_funny);
                break;
            default:
                break;
        }
    }


    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BannerHolder holder = new BannerHolder(LayoutInflater.from(context).inflate(R.layout.layout_app_banner, parent, false), spanCount);
        holder.bindParam(param, colors, darkColor, transparentColor);
        // Tiles are non-focusable, so focus navigation skips them.
        holder.itemView.setFocusable(false);
        return holder;
    }


    public void fillBanners(List<AppBean> banners) {
        // A null or empty list still yields spanCount tiles, each an AppBean built from an empty
        // string. Only the first entry of a longer list is used.
        AppBean app = (banners == null || banners.isEmpty()) ? new AppBean("") : banners.get(0);
        items.clear();
        for (int i = 0; i < spanCount; i++) {
            items.add(app);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Held only while the adapter is attached, and cleared on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}

/*
 * Holds one banner tile. The constructor finds its content and picture views, and bindParam sets
 * the tile height and equal border margins on the content from the banner param.
 */
package com.jalririx.launcher.market.adapter.app;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.R;
import com.jalririx.launcher.market.bean.MarketParam;
import com.jalririx.launcher.market.helper.MarketUiHelper;

public class BannerHolder extends RecyclerView.ViewHolder {
    public final int spanCount;
    public View contentView;
    public ImageView picView;

    public BannerHolder(@NonNull View itemView, int spanCount) {
        super(itemView);
        this.spanCount = spanCount;
        contentView = itemView.findViewById(R.id.content);
        picView = itemView.findViewById(R.id.pic);
    }


    /**
     * Called once per holder from onCreateViewHolder, so rebinding does not reapply these sizes.
     */
    public void bindParam(MarketParam.BannerParam param, int[] colors, int darkColor, int transparentColor) {
        MarketUiHelper.setHeight(itemView, param.getItemHeight());
        MarketUiHelper.setMargins(contentView, param.getBorderWith(), param.getBorderWith(), param.getBorderWith(), param.getBorderWith());
    }
}

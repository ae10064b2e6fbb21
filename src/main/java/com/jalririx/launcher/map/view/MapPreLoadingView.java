/*
 * Inflates map_pre_loading_layout, keeps its iv_map_icon ImageView, and shows the app icon of the
 * current map package from MapConfigManager. The icon is sized as a square at 62 percent, based on
 * the display id from CallFloatWindowManager. Each non-null package name posted on the
 * "action_map_icon" bus channel swaps the icon. The subscription lasts until release is called.
 */
package com.jalririx.launcher.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.wms.CallFloatWindowManager;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class MapPreLoadingView extends FrameLayout {
    public ImageView iconView;
    /**
     * Created in every constructor before initView, because initView registers this exact instance
     * and release must remove the same one.
     */
    public final Observer<String> mapPkgObserver;

    public MapPreLoadingView(@NonNull Context context) {
        super(context);
        this.mapPkgObserver = str -> {
            onMapPkgChanged(str);
        };
        initView();
    }

    /**
     * A null package name leaves the current icon in place.
     */
    private void onMapPkgChanged(String str) {
        if (str != null) {
            refreshIcon(str);
        }
    }

    public final void initView() {
        // With a null root, the XML root's layout attributes are not applied, and addView below
        // gives the inflated tree FrameLayout's default params.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.map_pre_loading_layout, null);
        this.iconView = (ImageView) inflate.findViewById(R.id.iv_map_icon);
        // iconView must already be assigned here, because refreshIcon writes into it.
        refreshIcon(MapConfigManager.getInstance().getCurrentMapPkg());
        ScreenUtil.setSquareSizeByPercent(this.iconView, CallFloatWindowManager.getDisplayId(), 62, Boolean.TRUE);
        addView(inflate);
        // observeForever has no lifecycle, and this view is only drawn, never attached, so its
        // owner removes the observer through release.
        LiveEventBus.get("action_map_icon", String.class).observeForever(this.mapPkgObserver);
    }

    /**
     * Removes the same observer instance that initView registered. After this call, icon messages
     * no longer reach the view.
     */
    public void release() {
        LiveEventBus.get("action_map_icon", String.class).removeObserver(this.mapPkgObserver);
    }

    public final void refreshIcon(String str) {
        // Logs every call, including those with a null package.
        LogUtils.d("CardMinMapDisplay", "refreshIcon pkg:" + str);
        if (str != null) {
            // The drawable comes from AppUtils.getAppIcon for the given package name.
            this.iconView.setImageDrawable(AppUtils.getAppIcon(getContext(), str));
        }
    }

    /**
     * Same setup as the single-argument constructor: the observer is created first, then initView
     * runs.
     */
    public MapPreLoadingView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mapPkgObserver = str -> {
            onMapPkgChanged(str);
        };
        initView();
    }

    /**
     * Same setup as the other constructors, with the style attribute passed to FrameLayout.
     */
    public MapPreLoadingView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mapPkgObserver = str -> {
            onMapPkgChanged(str);
        };
        initView();
    }
}

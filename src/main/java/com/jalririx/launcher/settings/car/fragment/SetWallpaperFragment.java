/*
 * Lists wallpapers from an asset configuration in a vertical RecyclerView and applies one as soon
 * as it is picked. initView loads the list and hands it to WallpaperAdapter with a callback. The
 * callback stores the pick in selectedWallpaper and calls applyWallpaper. applyWallpaper saves the
 * pick through WallpaperUtils and announces it with two local broadcasts. onDestroyView releases
 * the adapter's image views and drops the adapter.
 */
package com.jalririx.launcher.settings.car.fragment;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalririx.common.bean.WallpaperResBean;
import com.jalririx.common.utils.SettingsUtils;
import com.jalririx.common.utils.WallpaperResolver;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.WallpaperAdapter;

import app.ui3.BaseFragment;

import listener.SettingsCallback;

public class SetWallpaperFragment extends BaseFragment {

    public WallpaperAdapter wallpaperAdapter;
    public WallpaperResBean.WallpaperCategorysBean.WallpapersBean selectedWallpaper;

    /**
     * Static bridge for the anonymous listener; returns the same wallpaper it stored.
     */
    public static WallpaperResBean.WallpaperCategorysBean.WallpapersBean setSelectedWallpaper(SetWallpaperFragment fragment,
            WallpaperResBean.WallpaperCategorysBean.WallpapersBean wallpaper) {
        fragment.selectedWallpaper = wallpaper;
        return wallpaper;
    }

    /**
     * Static bridge so the anonymous listener can call applyWallpaper on the enclosing instance.
     */
    public static void applySelectedWallpaper(SetWallpaperFragment fragment) {
        fragment.applyWallpaper();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallpaper;
    }

    @Override
    public void initListeners(View rootView) {
    }

    @Override
    public void initData(View rootView) {
    }

    @Override
    public void initFocus(View rootView) {
    }

    public final void applyWallpaper() {
        // With no selection, such as before any pick, nothing is saved or sent. Otherwise the
        // choice is saved first and then both broadcasts go out.
        if (selectedWallpaper != null) {
            WallpaperResolver.saveWallpaper(getActivity(), selectedWallpaper);
            Intent modeChangeIntent = new Intent("action.phone.settings.day_night_mode_change");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(modeChangeIntent);
            Intent wallpaperSwitchIntent = new Intent("action_wallpaper_switch");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(wallpaperSwitchIntent);
        }
    }

    @Override
    public void initViews(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.setting_wallpaper_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        WallpaperResBean wallpaperResBean = SettingsUtils.loadWallpaperRes(getActivity());
        // When loadWallpaperList returns null, the list gets no adapter and shows nothing.
        if (wallpaperResBean != null) {
            // Whatever width the RecyclerView reports at this point is what the adapter receives
            // as its maximum image width.
            int maxImageWidth = recyclerView.getWidth();
            wallpaperAdapter = new WallpaperAdapter(getActivity(), wallpaperResBean, maxImageWidth, recyclerView, new SettingsCallback() {
                @Override
                public void onWallpaperSelected(WallpaperResBean.WallpaperCategorysBean.WallpapersBean wallpapersBean) {
                    // A pick takes effect at once; there is no separate confirm step.
                    SetWallpaperFragment.setSelectedWallpaper(SetWallpaperFragment.this, wallpapersBean);
                    SetWallpaperFragment.applySelectedWallpaper(SetWallpaperFragment.this);
                }
            });
            recyclerView.setAdapter(wallpaperAdapter);
        }
    }

    @Override
    public void onDestroy() {
        Glide.get(requireActivity().getApplicationContext()).clearMemory();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard covers the case where initView created no adapter. Nulling it drops the
        // reference once the view is gone.
        if (wallpaperAdapter != null) {
            wallpaperAdapter.releaseImages();
            wallpaperAdapter = null;
        }
    }
}

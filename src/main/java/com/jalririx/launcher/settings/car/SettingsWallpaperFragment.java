/*
 * Shows the wallpaper picker screen and applies a wallpaper as soon as one is chosen. onCreateView
 * loads the wallpaper resource data and hands it to a WallpaperAdapter together with a
 * SettingsCallback. That callback stores the chosen item in selectedWallpaper and runs
 * applyWallpaper, which saves it and sends two local broadcasts. The back row tells the
 * OnBackListener before popping this fragment off the parent fragment manager's back stack.
 * onDestroy frees Glide's memory cache and the adapter's image references.
 */
package com.jalririx.launcher.settings.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalririx.common.bean.WallpaperResBean;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SettingsUtils;
import com.jalririx.common.utils.WallpaperResolver;
import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.common.view.CoverRelativeLayout;
import com.jalririx.launcher.R;

import listener.SettingsCallback;

import appstate.KnobFocusManager;

public class SettingsWallpaperFragment extends Fragment implements View.OnClickListener {

    private AutoFitTextView titleText;
    private LinearLayout backLayout;
    private ImageView backImage;
    private CoverRelativeLayout coverLayout;

    private OnBackListener backListener;
    private WallpaperAdapter adapter;

    /**
     * Last wallpaper reported by the adapter callback. It is null until the first selection, and
     * while it is null applyWallpaper does nothing.
     */
    private WallpaperResBean.WallpaperCategorysBean.WallpapersBean selectedWallpaper;

    /**
     * Saving through WallpaperResolver runs before the broadcasts are sent. Both the
     * day/night-mode change action and the wallpaper switch action then go out on the local
     * broadcast manager, so only receivers in this process get them.
     */
    private void applyWallpaper() {
        if (selectedWallpaper != null) {
            WallpaperResolver.saveWallpaper(getActivity(), selectedWallpaper);
            Intent it = new Intent("action.phone.settings.day_night_mode_change");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(it);
            Intent intent = new Intent("action_wallpaper_switch");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        }
    }

    private void notifyWallpaperSelected() {
        applyWallpaper();
    }

    public interface OnBackListener {
        public void onBack();
    }

    public void setBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The listener is notified before the pop is requested, so it runs while this fragment is
        // still the top back stack entry.
        if (viewId == R.id.wallpaper_back) {

            // 通知返回监听
            if (backListener != null) {
                backListener.onBack();
            }

            // 弹出当前 Fragment 的栈
            getParentFragmentManager().popBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        coverLayout = view.findViewById(R.id.coverRelativeLayout);

        // 获取控件
        backLayout = view.findViewById(R.id.wallpaper_back);
        backImage = view.findViewById(R.id.img_back);
        titleText = view.findViewById(R.id.title_text);

        // Sizes are percentages handed to ScreenUtil: the back row gets a height of 16, the back
        // icon a square of 9, and the title text 9.
        ScreenUtil.setHeightByPercent(backLayout, getContext(), 16);

        ScreenUtil.setSquareSize(backImage, getContext(), 9);

        ScreenUtil.setTextSizeByPercent(titleText, getContext(), 9);

        backLayout.setOnClickListener(this);

        KnobFocusManager.getInstance().setOnFocusChangeListener(backLayout);

        RecyclerView recyclerView = view.findViewById(R.id.setting_wallpaper_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // With no wallpaper data no adapter is set, so the list stays empty and onDestroy skips
        // releaseImages.
        WallpaperResBean wallpaperData = SettingsUtils.loadWallpaperRes(getActivity());

        if (wallpaperData != null) {
            int itemWidth = recyclerView.getWidth();
            // Every tap or D-pad center on a thumbnail reaches this callback, which applies the
            // wallpaper at once; there is no separate confirm step.
            adapter = new WallpaperAdapter(getActivity(), wallpaperData, itemWidth, recyclerView, new SettingsCallback() {
                @Override
                public void onWallpaperSelected(WallpaperResBean.WallpaperCategorysBean.WallpapersBean selectedWallpaper) {
                    SettingsWallpaperFragment.this.selectedWallpaper = selectedWallpaper;
                    notifyWallpaperSelected();
                }
            });
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseImages works on a static map, so it also clears thumbnails registered by any
        // other WallpaperAdapter.
        Glide.get(getContext()).clearMemory();
        if (adapter != null) {
            adapter.releaseImages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SettingsActivity.setCurrentFragmentTag("SettingsWallpaperFragment");
    }
}

/*
 * Builds a shortcut-apps card: a two-column grid whose app list comes from AppViewModel's
 * LiveData, a setting icon sized square after layout, and a container whose click opens the
 * shortcut settings screen. The constructor stores the context and lifecycle owner before
 * initView, which needs both. Other methods forward width, refresh the adapter, trigger the click
 * or recolor for day and night.
 */
package com.jalririx.launcher.view.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.view.CarWithCard;
import com.jalririx.launcher.viewmodel.AppViewModel;

import theme.ThemeIconUtils;

/**
 * 快捷应用 卡片
 */
public class QuickAppsCard extends CarWithCard {
    public RecyclerView appRecyclerView;
    public QuickAppAdapter adapter;
    public Context context;
    public ImageView settingImage;
    public TextView titleView;
    public ViewGroup container; // quick_app_layout makes it a ConstraintLayout (shared with QuickAppsCard1A/2A)
    public LifecycleOwner lifecycleOwner;

    /**
     * The lifecycle owner must be set before initView, which registers the LiveData observer with
     * it.
     */
    public QuickAppsCard(Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        initView();
    }

    public final void initView(){
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.quick_app_layout, this);
        container = findViewById(R.id.linearLayout);
        settingImage = findViewById(R.id.quick_setting_image);
        titleView = findViewById(R.id.textView);
        // Posted so it runs after layout, when getHeight returns the measured height; the icon is
        // then made square at 100% of that height.
        settingImage.post(() -> ScreenUtil.setSquareSizeByPercent(
                settingImage,
                settingImage.getHeight(),
                100,
                true));

        adapter = new QuickAppAdapter(context);
        appRecyclerView = findViewById(R.id.app_icon);

        appRecyclerView.setFocusable(false);
        // 创建 GridLayoutManager，设置列数为 2
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        appRecyclerView.setLayoutManager(gridLayoutManager);
        // 监听 LiveData 更新
        AppViewModel.getAppList().observe(lifecycleOwner, applicationInfos -> {
            adapter.setApps(applicationInfos);
            adapter.notifyDataSetChanged();
        });
        appRecyclerView.setAdapter(adapter);
        // 设置间距
        appRecyclerView.addItemDecoration(new CustomGridItemDecoration());

        // 点击事件 跳转到快捷应用设置界面
        container.setOnClickListener(v -> {
            // Opens the settings home fragment, passing a fixed label string as its second
            // argument.
            UCarFragmentManager.jumpTo("settings_home_fragment", "\u5feb\u6377\u5e94\u7528");
        });
        container.setFocusable(false);
    }

    /**
     * Forwards the parent width to the adapter; it does nothing if the adapter has not been
     * created.
     */
    public void setParentWidth(int width) {
        if (adapter == null) {
            return;
        }
        adapter.setParentWidth(width);
    }

    public void detachLifecycle() {
        // Only clears the field; the observer registered in initView stays bound to the owner it
        // was given.
        lifecycleOwner = null;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void performContainerClick() {
        if (container == null) {
            return;
        }
        // Triggers the same settings jump as a tap on the container.
        container.performClick();
    }

    public void applyDayNight(ViewGroup contentView) {
        // Applies the superclass day/night handling first, then recolors the title text and
        // setting icon through ThemeIconUtils.
        setDayAndNight(contentView);
        ThemeIconUtils.applyTextColor(getContext(), titleView);
        ThemeIconUtils.applyImageColor(getContext(), settingImage);
    }

}

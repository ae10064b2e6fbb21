/*
 * Vertical photo album card in which a ViewPager2 pages through image paths, with a circle
 * indicator beside it. photoPaths is one list shared with the pager adapter. It is seeded with the
 * default album drawable's resource name and then with entries from a saved preference, each
 * mapped to a file of the same name in the app's external "photo_album" directory. Events on
 * "key_photo_album_change" add or remove entries and resize the indicator. The last page the user
 * dragged to is saved by path in SPUtils, and init restores it. Subclasses only choose the card
 * height weight.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.VerticalCircleNavigator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import animation.PreferenceUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;

import com.jeremyliao.liveeventbus.LiveEventBus;

public abstract class PhotoAlbumBaseView extends BaseCardView {
    public Context context;
    public ViewPager2 viewPager;
    public PhotoAlbumPagerAdapter pagerAdapter;
    public MagicIndicator indicator;
    public List<String> photoPaths;
    public VerticalCircleNavigator navigator;

    public PhotoAlbumBaseView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        this.context = context;

        // 初始化数据
        photoPaths = new ArrayList<>();
        // Runs before the adapter exists, which is why the initData path appends without
        // notifying; photoPaths must already be allocated.
        initPhotoList();

        // 初始化控件
        viewPager = findViewById(R.id.photo_album_viewpager);
        // The adapter keeps this same list, so later additions and removals in refreshPhotos only
        // need notify calls, not a new adapter.
        pagerAdapter = new PhotoAlbumPagerAdapter(context, photoPaths);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        // 初始化指示器
        indicator = findViewById(R.id.photo_album_indicator);
        // The circle count is read from the list size at this point; the change observer keeps it
        // updated afterwards.
        setupNavigator(context, indicator);

        // 绑定ViewPager2与指示器
        bindPagerToIndicator(viewPager, indicator);

        // ViewPager2内部的RecyclerView不获取焦点
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        // getChildAt(0) is assumed to be ViewPager2's internal RecyclerView, as the cast requires.
        recyclerView.setFocusable(false);
        recyclerView.setFocusedByDefault(false);

        // Restoring after the adapter is set lets the saved path be matched against the fully
        // loaded list.
        restorePagePosition();

        // 注册监听
        registerChangeObserver();
    }

    /**
     * Non-null while subscribed to the bus; onDetachedFromWindow nulls it so that
     * onAttachedToWindow subscribes again on re-attach.
     */
    public Observer<List> changeObserver;

    @Override
    public int getLayoutResource() {
        return R.layout.photo_album_card_base_layout;
    }

    public final void bindPagerToIndicator(ViewPager2 viewPager2, MagicIndicator magicIndicator) {
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Marks a scroll that began with a user drag; it stays true through settling until the
            // pager goes idle, so the page selected at the end of a drag is saved.
            private boolean isDragging = false;

            @Override
            public void onPageScrollStateChanged(int state) {
                // Every callback is forwarded to the indicator so its circles follow the pager.
                magicIndicator.onPageScrollStateChanged(state);
                switch (state) {
                    case ViewPager2.SCROLL_STATE_DRAGGING:  // 手指拖动
                        isDragging = true;
                        break;
                    case ViewPager2.SCROLL_STATE_IDLE:      // 滚动停止
                        isDragging = false;
                        break;
                    case ViewPager2.SCROLL_STATE_SETTLING: // 惯性过渡
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // 仅当手指拖动时才保存位置
                if (isDragging) {
                    // Programmatic jumps such as the one in restorePagePosition start no drag, so
                    // they never overwrite the saved path.
                    savePagePosition(position);
                }
            }
        });
    }

    public final void initPhotoList() {
        photoPaths.clear();
        // The first entry is always the default album drawable's resource name, so the list is
        // never empty after init.
        photoPaths.add(getResources().getResourceName(R.drawable.default_photo_album));
        refreshPhotos("initData", null);
    }

    public final void setupNavigator(Context context, MagicIndicator indicator) {
        navigator = new VerticalCircleNavigator(context);
        navigator.setCircleCount(photoPaths.size());
        navigator.setCircleColor(getResources().getColor(R.color.splash_indicator_not_select_color));
        navigator.setIndicatorColor(getResources().getColor(R.color.splash_indicator_select_color));
        navigator.setCircleSpacing(10);
        navigator.setRadius(4);
        navigator.setStrokeWidth(1);
        indicator.setNavigator(navigator);
    }

    /**
     * Though named path, the parameter is a page index; the path at that index is stored instead
     * of the index, so the choice survives insertions and removals before it. Out-of-range indexes
     * are ignored.
     */
    public final void savePagePosition(int path) {
        if (photoPaths == null) {
            return;
        }
        if (path >= 0 && path < photoPaths.size()) {
            String pathString = photoPaths.get(path);
            LogUtils.d("PhotoAlbumBaseView", "Saving path to SP: " + pathString);
            SPUtils.getInstance().put("photo_page_key", pathString);
        }
    }

    public final void restorePagePosition() {
        // A missing key yields an empty string, which leads to page 0.
        String path = SPUtils.getInstance().getString("photo_page_key", "");
        LogUtils.d("PhotoAlbumBaseView", "Retrieved path from SP: " + path);

        int targetPosition = 0;
        if (!TextUtils.isEmpty(path) && photoPaths != null) {
            int foundPosition = photoPaths.indexOf(path);
            if (foundPosition != -1) {  // 找到路径时使用对应索引
                targetPosition = foundPosition;
            }
        }

        // Example: with 5 items and the saved path at index 3 the pager opens on page 3; if the
        // path is no longer listed it opens on page 0, and an empty adapter causes no jump.
        int itemCount = pagerAdapter != null ? pagerAdapter.getItemCount() : 0;
        if (itemCount > 0) {
            // 确保位置在有效范围内
            targetPosition = Math.max(0, Math.min(targetPosition, itemCount - 1));
            // 直接跳转无动画
            viewPager.setCurrentItem(targetPosition, false);
        }
    }

    public final void refreshPhotos(String event, List<String> removedList) {
        // getExternalFilesDir returns null when that storage is unavailable; nothing is added or
        // removed then.
        File baseDir = context.getExternalFilesDir("photo_album");
        if (baseDir == null) {
            return;
        }

        String path = baseDir.getAbsolutePath();

        // For REMOVE, removedList must be non-null. The file name in each URI string's path is
        // matched inside the album directory, so a URI ending in IMG_1.jpg removes "<album
        // dir>/IMG_1.jpg".
        if ("REMOVE".equals(event)) {
            LogUtils.d("PhotoAlbumBaseView", "remove = " + removedList.size());
            for (int i = 0; i < removedList.size(); i++) {
                String str = removedList.get(i);
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                Uri uri = Uri.parse(str);
                String originPath = uri.getPath();
                if (TextUtils.isEmpty(originPath)) {
                    continue;
                }
                File file = new File(originPath);
                String name = file.getName();
                String filePath = path + "/" + name;
                if (photoPaths.contains(filePath)) {
                    // The index is taken before removal so notifyItemRemoved reports the position
                    // the item had.
                    int position = photoPaths.indexOf(filePath);
                    LogUtils.d("PhotoAlbumBaseView", "filePath = " + filePath + " postion = " + position);
                    photoPaths.remove(filePath);
                    pagerAdapter.notifyItemRemoved(position);
                }
            }
        } else {
            // Any other event reads the saved preference, a JSON array of URI strings parsed with
            // Gson; a missing value or an empty array changes nothing.
            String preSelectedBitmap = PreferenceUtil.getPreferSelectedBitmap(context);
            if (preSelectedBitmap == null) {
                return;
            }
            List<String> list = new Gson().fromJson(preSelectedBitmap, new TypeToken<List<String>>() {}.getType());
            if (list == null || list.isEmpty()) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i);
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                Uri uri = Uri.parse(str);
                String originPath = uri.getPath();
                if (TextUtils.isEmpty(originPath)) {
                    continue;
                }
                File file = new File(originPath);
                String name = file.getName();
                String filePath = path + "/" + name;

                // initData appends every mapped path with no duplicate check and no notification,
                // because in init it runs before the adapter is created.
                if ("initData".equals(event)) {
                    photoPaths.add(filePath);
                    continue;
                }

                // ADD appends only paths not already listed and notifies at the new last index;
                // event names other than initData and ADD change nothing here.
                if ("ADD".equals(event) && !photoPaths.contains(filePath)) {
                    photoPaths.add(filePath);
                    int position = photoPaths.indexOf(filePath);
                    pagerAdapter.notifyItemInserted(position);
                }
            }
        }
    }

    public final void registerChangeObserver() {
        changeObserver = new Observer<List>() {
            @Override
            public void onChanged(List list) {
                // A null payload means rescan the preference for additions; a non-null list names
                // the entries to remove.
                if (list == null) {
                    refreshPhotos("ADD", null);
                } else {
                    LogUtils.d("PhotoAlbumBaseView", "onChanged = " + list.size());
                    refreshPhotos("REMOVE", list);
                }
                // The indicator is resized after either change so its circle count matches the
                // page count.
                PhotoAlbumBaseView.this.navigator.setCircleCount(
                        PhotoAlbumBaseView.this.photoPaths.size());
                PhotoAlbumBaseView.this.navigator.requestLayout();
                PhotoAlbumBaseView.this.navigator.invalidate();
            }
        };
        LiveEventBus.get("key_photo_album_change", List.class)
                .observeForever(changeObserver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only when not already subscribed, such as after a detach cleared the observer,
        // so the observer made in init is not duplicated.
        if (changeObserver == null) {
            registerChangeObserver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // observeForever ignores lifecycles, so the observer is removed here and nulled so that
        // re-attaching subscribes again.
        if (changeObserver != null) {
            LiveEventBus.get("key_photo_album_change", List.class)
                    .removeObserver(changeObserver);
            changeObserver = null;
        }
    }

}

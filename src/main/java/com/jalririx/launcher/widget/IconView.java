/*
 * Inflates a fixed layout holding a grid of images, sized from the value given at construction.
 * initLayout makes the container and grid square and sets spacing to 10 percent of size; for
 * example, size 200 gives 20 px gaps. setData replaces the list and hands it to the adapter.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.List;

import ui.widget.ImageListAdapter;

/**
 * IconView : 瓦片模板图标
 */
public class IconView extends LinearLayout {
    public final Context context;
    public ImageListAdapter adapter;
    public final int size;

    public List<String> data = new ArrayList<>();

    public IconView(Context context, int size) {
        this(context, null, size);
    }

    public IconView(Context context, @Nullable AttributeSet attrs, int size) {
        this(context, attrs, 0, size);
    }

    public IconView(Context context, @Nullable AttributeSet attrs, int defStyle, int size) {
        super(context, attrs, defStyle);
        this.context = context;
        this.size = size;
        initLayout();
    }

    /**
     * 初始化布局，动态设置宽高
     */
    public final void initLayout() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_icon_view, this);
        ViewGroup container = rootView.findViewById(R.id.icon_view_container);
        GridView grid = rootView.findViewById(R.id.icon_gridview);
        // Fixed Icon container size
        ScreenUtil.setSquareSizeByPercent(container, size, 100, true);
        ScreenUtil.setSquareSizeByPercent(grid, size, 80, true);
        // The adapter starts with the empty initial list; content arrives later through setData.
        grid.setAdapter(adapter = new ImageListAdapter(context, data, size));

        int spacing = size * 10 / 100;
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
    }

    public void setData(List<String> items) {
        // The adapter always exists here, because the constructor runs initLayout.
        this.data = items;
        adapter.setItems(items);
    }

}

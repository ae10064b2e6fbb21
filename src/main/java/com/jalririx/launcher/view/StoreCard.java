/*
 * Inflates the store card layout in its constructor, then builds a list of three fixed labels.
 */
package com.jalririx.launcher.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class StoreCard extends CarWithCard {

    public Context context;

    public StoreCard(Context context) {
        super(context);
        // Stored before initView runs, because initView inflates with this context.
        this.context = context;
        initView();
        loadDefaultItems();
    }

    public final void initView() {
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.store_card, this);
    }

    public final void loadDefaultItems() {
        List<String> appList = new ArrayList<>();
        appList.add("\u56de\u5230\u8f66\u673a");
        appList.add("\u5929\u6c14");
        appList.add("\u65e5\u5386");
    }
}

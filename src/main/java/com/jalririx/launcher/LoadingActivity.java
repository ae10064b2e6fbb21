/*
 * Shows the loading layout and closes itself shortly after it becomes visible.
 */
package com.jalririx.launcher;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalririx.common.activity.BaseCarActivity;

/**
 * 入口加载窗口，显示500ms后自动关闭
 */

public class LoadingActivity extends BaseCarActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting on a view of the inflated layout runs finishLoading on the UI thread; every
        // resume posts a fresh 500 ms callback.
        findViewById(R.id.tv_app_name).postDelayed(this::finishLoading, 500);
    }

    private void finishLoading() {
        finish();
    }
}

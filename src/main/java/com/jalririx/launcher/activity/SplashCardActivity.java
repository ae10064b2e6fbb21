package com.jalririx.launcher.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import animation.PreferenceUtil;

import com.jalririx.common.activity.BaseCarActivity;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;

/**
 * First screen on the car display until the user has met the card home: it introduces the cards
 * and opens the home screen. Confirming stores that the introduction was seen, so later starts go
 * straight home; skipping shows it again next time.
 */
public class SplashCardActivity extends BaseCarActivity {
    private static final String TAG = "SplashCardActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_card);
        findViewById(R.id.splash_card_confirm_btn).setOnClickListener(this::onConfirm);
        findViewById(R.id.splash_card_cancel_btn).setOnClickListener(this::onCancel);
    }

    private void onConfirm(View view) {
        LogUtils.d(TAG, "confirm");
        PreferenceUtil.setShowSplash(this, true);
        openHome();
    }

    private void onCancel(View view) {
        LogUtils.d(TAG, "skip");
        openHome();
    }

    private void openHome() {
        UCarActivityManager.getInstance().startApp(this, "com.miui.carlink.home");
        finish();
    }
}

/*
 * Shows an empty layout and finishes when any String is posted on the LiveEventBus channel named
 * by its FINISH_RECEIVER key. The observer is added with observeForever in onCreate, so it fires
 * whatever the lifecycle state, and it is removed in onDestroy.
 */
package com.jalririx.launcher.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.jalririx.launcher.R;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class SmallEmptyActivity extends Activity {

    /**
     * Kept in a field so the same instance that was registered can be removed in onDestroy.
     */
    public final Observer<String> finishObserver = this::onFinishBroadcast;

    private void onFinishBroadcast(String msg) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        LiveEventBus.get("com.jalririx.launcher.activity.SmallEmptyActivity.FINISH_RECEIVER", String.class).observeForever(finishObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveEventBus.get("com.jalririx.launcher.activity.SmallEmptyActivity.FINISH_RECEIVER", String.class).removeObserver(finishObserver);
    }
}

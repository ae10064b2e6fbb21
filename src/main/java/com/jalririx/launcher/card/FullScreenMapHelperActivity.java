/*
 * An activity that finishes itself when notified. onCreate passes it to observeForever(...) on the
 * observable LiveEventBus.get returns for the finish-event key, and onDestroy passes it to
 * removeObserver(...) with the same key, so the
 * two keys must stay identical. Any value delivered to onChanged logs the value and finishes the
 * activity.
 */
package com.jalririx.launcher.card;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import com.jalririx.launcher.map.wms.MapDisplayStackManager;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class FullScreenMapHelperActivity extends Activity implements Observer<Object> {
    private static final String TAG = "FullScreenMapHelperActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(TAG, "onCreate");
        LiveEventBus.get("action_event_finish_FullScreenMapHelperActivity")
                .observeForever(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logDebug(TAG, "onResume");

        boolean isFullScreenMode =
                MapDisplayStackManager.getInstance().getCurBigDisplay()
                        instanceof FullScreenMapWindows;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logDebug(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(TAG, "onDestroy");
        LiveEventBus.get("action_event_finish_FullScreenMapHelperActivity")
                .removeObserver(this);
    }

    @Override
    public void onChanged(Object o) {
        LogUtils.logDebug(TAG, o + "");
        // Once the activity is destroyed, a late value is only logged.
        if (isDestroyed()) {
            return;
        }
        FullScreenMapHelperActivity.this.finish();
    }
}

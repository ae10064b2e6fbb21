/*
 * Shows a transparent layout and finishes itself 200 ms after creation; the Handler uses the main
 * looper because onCreate runs on the UI thread.
 */
package com.miui.carlink.castfwk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.jalririx.common.utils.LogUtils;

public class TransparentActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_transparent);
        LogUtils.info("TransparentActivity", "onCreate========>>>: " + this);
        new Handler().postDelayed(this::finish, 200);
    }
}

/*
 * Car activity base that adds only a debug log on creation, stating whether the current
 * configuration is landscape; all focus handling is inherited from BaseCarFocusActivity.
 */
package com.jalririx.common.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;

public abstract class BaseCarActivity extends BaseCarFocusActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getResources().getConfiguration().orientation;
        // Any other orientation value, including undefined, logs false.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.logDebug("BaseCarActivity", "Activity is landscape" + "true");
        } else {
            LogUtils.logDebug("BaseCarActivity", "Activity is landscape" + "false");
        }
    }
}

/*
 * Car-screen activity that adds nothing on creation and finishes itself whenever it stops, so it
 * never stays in the back stack.
 */
package com.jalririx.launcher;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalririx.common.activity.BaseCarActivity;

public class CarWithActivity extends BaseCarActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
    }
}

/*
 * Hosts a single AppsFragment inside R.id.container. It exposes the live activity through a static
 * instance that is set in onCreate and cleared in onDestroy.
 */
package com.jalririx.launcher.apps;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.launcher.R;

public class AppsActivity extends BaseCarFocusActivity {
    public static AppsActivity instance;

    public static AppsActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The superclass gets null instead of the saved state, so it has nothing to restore. The
        // AppsFragment added below is created fresh on every onCreate.
        super.onCreate(null);
        setContentView(R.layout.activity_apps);
        instance = this;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AppsFragment appsFragment = new AppsFragment();
        // 将碎片添加到容器中。
        fragmentTransaction.add(R.id.container,
                appsFragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

/*
 * Click handler for an app tile: taps pass through FastClickChecker, keyed by the view id, and
 * after 100 ms ItemClickRunnable runs with this listener's adapter, holder, entry and category
 * flag. Taps that the checker refuses are only logged.
 */
package com.jalririx.launcher.apps;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.view.View;

import com.jalririx.common.utils.ClickThrottle;
import com.jalririx.common.utils.LogUtils;

public class FastClickListener implements View.OnClickListener {

    public final ApplicationInfo info;
    public final boolean isAddedCategory;
    public final AppsRecyclerViewAdapter adapter;
    public final AppsRecyclerViewAdapter.NormalTextViewHolder holder;

    public FastClickListener(AppsRecyclerViewAdapter adapter, AppsRecyclerViewAdapter.NormalTextViewHolder holder, ApplicationInfo info, boolean isAddedCategory) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
        this.isAddedCategory = isAddedCategory;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.getInstance().allowIdClick(v.getId())) {
            holder.iconView.clearAnimation();
            // The Handler is bound to the current thread's looper, which for a click is the main
            // looper, so the action runs on the UI thread.
            new Handler().postDelayed(new ItemClickRunnable(this, v), 100L);
        } else {
            LogUtils.logDebug("AppsRecyclerViewAdapter", "onClick fast Intercept");
        }
    }
}

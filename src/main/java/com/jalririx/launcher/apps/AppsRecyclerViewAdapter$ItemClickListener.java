/*
 * Click handler made for each tile on bind; it holds the adapter, holder, ApplicationInfo and
 * experience flag for that tile. A click first passes a rate limit, and the real work is then
 * posted to the main thread as an ItemClickRunnable 100 ms later.
 */
package com.jalririx.launcher.apps;

import android.content.pm.ApplicationInfo;
import android.view.View;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.RateLimiter;
import com.jalririx.common.utils.ThreadUtils;

public class AppsRecyclerViewAdapter$ItemClickListener implements View.OnClickListener {
    public final AppsRecyclerViewAdapter adapter;
    public final ApplicationInfo info;
    public final boolean experienceAdded;
    public final AppsRecyclerViewAdapter.NormalTextViewHolder holder;

    public AppsRecyclerViewAdapter$ItemClickListener(AppsRecyclerViewAdapter adapter, AppsRecyclerViewAdapter.NormalTextViewHolder holder, ApplicationInfo info, boolean experienceAdded) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
        this.experienceAdded = experienceAdded;
    }

    @Override
    public void onClick(View v) {
        // The limit is keyed by the clicked view's id, so views that share an id also share the
        // limit. A click that fails the check is only logged.
        if (!RateLimiter.getInstance().tryAcquireDefault(v.getId())) {
            LogUtils.logDebug("AppsRecyclerViewAdapter", "onClick fast Intercept");
            return;
        }

        // Stops any running animation on the tile before the delayed work starts.
        holder.itemView.clearAnimation();
        // 延迟100ms执行点击处理
        ThreadUtils.getMainHandler().postDelayed(new AppsRecyclerViewAdapter$ItemClickRunnable(this, v),
                100);
    }
}

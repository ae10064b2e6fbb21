/*
 * Handles a tap on an experience icon by stopping the icon's running animation. It then posts
 * ExperienceClickRunnable on a Handler bound to the current thread's looper, so the dialog opens
 * 100 ms later.
 */
package com.jalririx.launcher.apps;

import android.os.Handler;
import android.view.View;

public class ExperienceClickListener implements View.OnClickListener {
    public final ExperienceRecyclerViewAdapter.ViewHolder holder;
    public final String item;
    public final ExperienceRecyclerViewAdapter adapter;

    public ExperienceClickListener(ExperienceRecyclerViewAdapter adapter,
                                   ExperienceRecyclerViewAdapter.ViewHolder holder, String item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.iconView.clearAnimation();
        // Show the experience dialog after a short delay
        new Handler().postDelayed(new ExperienceClickRunnable(this), 100L);
    }
}

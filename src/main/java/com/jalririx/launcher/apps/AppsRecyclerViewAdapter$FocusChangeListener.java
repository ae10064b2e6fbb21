/*
 * Toggles an icon cell's selection highlight on focus changes, leaving it cleared while
 * FocusHelper is active. After each change outside that case, it installs a fresh ItemKeyListener
 * that shares this listener's adapter, holder, info and flag.
 */
package com.jalririx.launcher.apps;

import android.content.pm.ApplicationInfo;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.jalririx.common.R;

import focus2.FocusHelper;

public class AppsRecyclerViewAdapter$FocusChangeListener implements View.OnFocusChangeListener {
    public final AppsRecyclerViewAdapter adapter;
    public final AppsRecyclerViewAdapter.NormalTextViewHolder holder;
    public final ApplicationInfo info;
    public final boolean experienceAdded;

    public AppsRecyclerViewAdapter$FocusChangeListener(AppsRecyclerViewAdapter adapter,
            AppsRecyclerViewAdapter.NormalTextViewHolder holder, ApplicationInfo info, boolean isPrefsContain) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
        this.experienceAdded = isPrefsContain;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (FocusHelper.getInstance().isActive()) {
                holder.selectView.setBackground(null);
                return;
            }
            holder.selectView.setBackground(AppCompatResources.getDrawable(v.getContext(), R.drawable.selected));
        } else {
            holder.selectView.setBackground(null);
        }
        // Reached on focus loss as well as gain, so the key listener is replaced on each change;
        // the early return above skips this while FocusHelper is active.
        v.setOnKeyListener(new AppsRecyclerViewAdapter$FocusChangeListener$ItemKeyListener(this));
    }
}

/*
 * Extends the transparent-background preference and, on every bind, turns off click, long-click
 * and focus on the row view, whether or not a content description was read.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;

/**
 * 不获取获得焦点，用于只做展示的 Preference。
 */
public class TalkBackNoFocusPreference extends TransparentBgPreference {
    public TalkBackNoFocusPreference(@NonNull Context context) {
        super(context);
    }

    public TalkBackNoFocusPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkBackNoFocusPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TalkBackNoFocusPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The parent binding disables click and focus only when it has a content description; this
        // repeats that for rows without one and also blocks long clicks.
        holder.itemView.setClickable(false);
        holder.itemView.setLongClickable(false);
        holder.itemView.setFocusable(false);
    }
}

/*
 * A text preference whose row stays focusable for accessibility navigation but reports no click
 * action to accessibility services.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;

import miuix.preference.TextPreference;

/**
 * 可获得焦点，但不向无障碍服务暴露点击操作的 TextPreference。
 */
public class TalkBackTextPreference extends TextPreference {
    public TalkBackTextPreference(@NonNull Context context) {
        super(context);
    }

    public TalkBackTextPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkBackTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TalkBackTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Focus is forced on so screen readers can still land on the row and read it.
        holder.itemView.setFocusable(true);
        // A new delegate is set on each bind and replaces any earlier one. After the default node
        // info is filled, it clears the clickable flag and removes the click action. Touch clicks
        // on the view itself are not affected.
        holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        });
    }
}

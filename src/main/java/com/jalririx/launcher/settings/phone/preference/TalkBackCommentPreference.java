/*
 * Shows a comment preference row that cannot be clicked, long-clicked or focused, so it serves as
 * display-only text.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;

import miuix.preference.CommentPreference;

public class TalkBackCommentPreference extends CommentPreference {

    public TalkBackCommentPreference(@NonNull Context context) {
        super(context);
    }

    public TalkBackCommentPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkBackCommentPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TalkBackCommentPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // These flags are set after super.onBindViewHolder so they override whatever the base
        // binding applied. They are set again on every bind because row views can be reused.
        holder.itemView.setClickable(false);
        holder.itemView.setLongClickable(false);
        holder.itemView.setFocusable(false);
    }
}

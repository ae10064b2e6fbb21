/*
 * Text preference with a "new" badge that is shown or hidden according to showBadge. setShowBadge
 * stores the flag and calls notifyChanged so the row is bound again. onBindViewHolder then applies
 * the flag to the badge_new view when the layout has one.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.R;

import miuix.preference.TextPreference;

public class CheckUpdatePreference extends TextPreference {
    public boolean showBadge = false;

    public CheckUpdatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_check_update);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView badgeView = (TextView) holder.findViewById(R.id.badge_new);
        if (badgeView != null) {
            badgeView.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }
    }

    public void setShowBadge(boolean show) {
        this.showBadge = show;
        notifyChanged();
    }

    /**
     * This constructor does not set preference_check_update, so the layout comes from the
     * superclass and style; if that layout has no badge_new view, the null check skips the badge.
     */
    public CheckUpdatePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}

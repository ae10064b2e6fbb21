/*
 * Preference category row drawn with the preference_combined layout and announced by screen
 * readers with a single fixed text. On each bind the row is made important for accessibility and
 * given a delegate that sets the node's content description to the ucar_settings_tips_title
 * string.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.R;

public class CarWithTopPreference extends PreferenceCategory {
    public CarWithTopPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_combined);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        final View view = holder.itemView;
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // A new delegate is installed on every bind because row views may be reused; the string is
        // read from the host's context each time the node is initialized.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(host.getContext().getString(R.string.ucar_settings_tips_title));
            }
        });
    }

}

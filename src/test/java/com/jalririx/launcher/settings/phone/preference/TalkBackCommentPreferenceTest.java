package com.jalririx.launcher.settings.phone.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class TalkBackCommentPreferenceTest {
    @Test
    public void commentRowShowsItsTextAndTakesNoClicks() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Shared addresses open in the car's map").build();
        TalkBackCommentPreference preference = new TalkBackCommentPreference(context, attrs);

        View row = LayoutInflater.from(context).inflate(preference.getLayoutResource(), new FrameLayout(context), false);
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));

        assertEquals("Shared addresses open in the car's map",
                ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertFalse(row.isClickable());
        assertFalse(row.isLongClickable());
        assertFalse(row.isFocusable());
    }
}

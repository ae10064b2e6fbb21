package com.jalririx.launcher.settings.phone.correction.preference;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class SeldeDorPreferenceTest {
    @Test
    public void typingOverTheSelectedDigitsReplacesThem() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        SeldeDorPreference preference = new SeldeDorPreference(context);
        preference.setDeviceInfo("car-7", "Blue car", 0);
        View row = LayoutInflater.from(context).inflate(preference.getLayoutResource(), new FrameLayout(context), false);
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        EditText end = row.findViewById(R.id.et_end);
        assertEquals("100", end.getText().toString());

        // The user selects the whole "100" and types 50 over it.
        end.getText().replace(0, 3, "50");

        assertEquals("50", end.getText().toString());
    }
}

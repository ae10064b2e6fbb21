package com.jalririx.launcher.settings.phone.resolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class ResolutionSettingsActivityTest {
    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
    }

    @Test
    public void choosingAPresetAsksFirstThenStoresIt() {
        ResolutionSettingsActivity activity = Robolectric.buildActivity(ResolutionSettingsActivity.class).setup().get();
        assertEquals(1, activity.adapter.getSelectedPosition());
        int row = -1;
        for (int i = 0; i < activity.adapter.getItems().size(); i++) {
            if ("1280 x 720".equals(activity.adapter.getItems().get(i).getSecondary())) row = i;
        }
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(activity.tipDialog.isShowing());
        assertNull(SharedPreferenceUtils.getCurrentResolution());

        activity.tipDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1280 x 720", SharedPreferenceUtils.getCurrentResolution());
        assertEquals(row, activity.adapter.getSelectedPosition());
    }

    @Test
    public void aStoredValueOutsideThePresetsShowsOnTheCustomRow() {
        SharedPreferenceUtils.saveCurrentResolution("1000 x 500");
        ResolutionSettingsActivity activity = Robolectric.buildActivity(ResolutionSettingsActivity.class).setup().get();
        assertEquals(-1, activity.adapter.getSelectedPosition());
        int last = activity.adapter.getItems().size() - 1;
        assertEquals("1000 x 500", activity.adapter.getItems().get(last).getSecondary());
    }

    @Test
    public void customResolutionIsCheckedAndStoredAsWidthByHeight() {
        CustomResolutionEditActivity activity = Robolectric.buildActivity(CustomResolutionEditActivity.class,
                new Intent().putExtra("custom_resolution", "1920 x 1080")).setup().get();
        activity.widthEdit.setText("1601");
        assertEquals(View.VISIBLE, activity.widthErrorView.getVisibility());
        assertFalse(activity.confirmView.isEnabled());

        activity.widthEdit.setText("1600");
        activity.heightEdit.setText("900");
        assertTrue(activity.confirmView.isEnabled());
        activity.confirmView.performClick();
        activity.mTipDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1600 x 900", SharedPreferenceUtils.getCurrentResolution());
        assertFalse(activity.confirmView.isEnabled());
    }
}

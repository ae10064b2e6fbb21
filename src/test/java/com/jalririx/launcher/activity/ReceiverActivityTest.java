package com.jalririx.launcher.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.lorvalix.sdk.bean.TaskInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** File receive: a share task from the phone asks whether to receive its files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class ReceiverActivityTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private static ReceiverActivity start(TaskInfo task) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiverActivity.class).putExtra("task", task);
        ReceiverActivity activity = Robolectric.buildActivity(ReceiverActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void taskShowsReceiveDialogAndRefuseClosesIt() {
        ReceiverActivity activity = start(
                new TaskInfo("t1", "Alice", 2, 2048L, null, 2, 0, 0, 0, 0, 2048L, 0, 0, 0, 0));

        assertTrue(activity.dialog.isShowing());
        TextView content = activity.dialog.findViewById(R.id.tv_notification_content);
        assertTrue(content.getText().toString().startsWith("Alice shares 2 images"));

        activity.dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void taskWhoseCountsDoNotAddUpShowsNoDialog() {
        ReceiverActivity activity = start(
                new TaskInfo("t2", "Alice", 3, 2048L, null, 2, 0, 0, 0, 0, 2048L, 0, 0, 0, 0));

        assertNull(activity.dialog);
    }
}

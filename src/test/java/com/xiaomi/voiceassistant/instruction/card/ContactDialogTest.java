package com.xiaomi.voiceassistant.instruction.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.os.Looper;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.BehindExpiryApp;
import com.xiaomi.voiceassistant.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.common.ShadowMMKV;
import appstate.CarDisplayManager;

/** A contact with several numbers: the assistant lets the driver pick one on the car display. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class ContactDialogTest {
    @Test
    public void theNumbersOfAContactAreListedOnTheCar() {
        Application app = RuntimeEnvironment.getApplication();
        ImageReader surface = ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2);
        CarDisplayManager.getInstance().reset();
        CarDisplayManager.getInstance().attachRemoteCarDisplay(app.getSystemService(DisplayManager.class)
                .createVirtualDisplay("car", 1920, 720, 160, surface.getSurface(), 0));
        ArrayList<Pair<String, String>> numbers = new ArrayList<>();
        numbers.add(new Pair<>("Mobile", "13800000000"));
        numbers.add(new Pair<>("Work", "01012345678"));

        ContactDialog dialog = ContactDialog.showContactDialog("Ann", numbers);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.rvNumbers)).getChildCount());
        dialog.dismiss();
    }
}

package com.xiaomi.aicr.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;

import com.xiaomi.aicr.IAiCrCoreService;
import com.xiaomi.aicr.ICoreServiceCallback;
import com.xiaomi.aicr.common.ServiceStatusListener;
import com.xiaomi.aicr.constant.Constants;
import com.xiaomi.aicr.plugin.IVisionService;
import com.xiaomi.aicr.vision.ocr.OCRRes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Vision client: binds the system AI core service (a host; played here by a binder) and reads texts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class VisionManagerTest {

    /** The vision plugin of the host: finds one line of text in any image it is given. */
    static class HostVision extends IVisionService.Stub {
        Bitmap image;

        @Override public int setImage(Bitmap bitmap) { image = bitmap; return 7; }
        @Override public int setImageParcelFileDesciptor(ParcelFileDescriptor pfd) { return -1; }
        @Override public OCRRes.Location[] doOCRDetect(int id) { return null; }
        @Override public OCRRes.OCRResult doOCRRecognize(int id) { return null; }

        @Override
        public int doDetect(int id, List<VisionObject> out, VisionAttribute attr) {
            if (id != 7 || image == null) return Constants.STATUS_DEFINE.NOT_FOUND.ordinal();
            Parcel p = Parcel.obtain();
            p.writeStringList(java.util.Collections.singletonList("text"));
            p.writeInt(4);
            p.writeFloatArray(new float[] {1, 2, 30, 12});
            p.writeString("海淀区清河中街68号");
            p.setDataPosition(0);
            out.add(new Text(p, attr));
            p.recycle();
            return Constants.STATUS_DEFINE.OK.ordinal();
        }
    }

    static class HostCore extends IAiCrCoreService.Stub {
        final HostVision vision = new HostVision();

        @Override
        public IBinder getPluginBinder(ICoreServiceCallback cb, String clientId, String desc, String version, Bundle args) {
            args.putInt("Status", Constants.STATUS_DEFINE.OK.ordinal());
            return "com.xiaomi.aicr.plugin.IVisionService".equals(desc) ? vision : null;
        }

        @Override public boolean isSupport(String desc) { return true; }
        @Override public void releaseConnect(String clientId) { }
    }

    @Test
    public void detectOnABitmapGivesTheTextsTheServiceFound() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.xiaomi.aicr", "com.xiaomi.aicr.access.AiCrCoreService"), new HostCore());
        final List<Integer> statuses = new ArrayList<>();
        VisionManager manager = new VisionManager(app, new ServiceStatusListener() {
            @Override public void onStatusChanged(int status) { statuses.add(status); }
            @Override public void onDisconnected() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isConnected());
        assertEquals(Constants.STATUS_DEFINE.OK.ordinal(), (int) statuses.get(0));

        VisionResult result = manager.detect(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), new VisionAttribute(16777218));
        assertEquals(1, result.getAllText().size());
        assertEquals("海淀区清河中街68号", result.getAllText().get(0).first);
    }

    @Test
    public void detectBeforeTheServiceIsBoundReportsNotConnected() {
        VisionManager manager = new VisionManager(RuntimeEnvironment.getApplication(), null);
        VisionResult result = manager.detect(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), new VisionAttribute(16777218));
        assertEquals(Constants.STATUS_DEFINE.SERVICE_NOT_CONNECTED.ordinal(), result.status);
        assertEquals(null, result.getAllText());
    }
}

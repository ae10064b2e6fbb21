package com.jalririx.common.aicr.model.zennoza;

import com.xiaomi.aicr.vision.ocr.OCRRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.util.Pair;

import com.jalririx.common.BaseApplication;
import com.xiaomi.aicr.IAiCrCoreService;
import com.xiaomi.aicr.ICoreServiceCallback;
import com.xiaomi.aicr.constant.Constants;
import com.xiaomi.aicr.plugin.IVisionService;
import com.xiaomi.aicr.vision.Text;
import com.xiaomi.aicr.vision.VisionAttribute;
import com.xiaomi.aicr.vision.VisionObject;
import com.xiaomi.aicr.vision.VisionResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class VisionRecognizerTest {

    /** The vision plugin of the AI core service: finds one line of text in any image it gets. */
    static class TextPlugin extends IVisionService.Stub {
        final List<Bitmap> images = new ArrayList<>();

        @Override
        public int setImage(Bitmap bitmap) {
            images.add(bitmap);
            return images.size();
        }

        @Override
        public int setImageParcelFileDesciptor(ParcelFileDescriptor pfd) {
            return -1;
        }

        @Override
        public OCRRes.Location[] doOCRDetect(int id) {
            return null;
        }

        @Override
        public OCRRes.OCRResult doOCRRecognize(int id) {
            return null;
        }

        @Override
        public int doDetect(int id, List<VisionObject> result, VisionAttribute attr) {
            Parcel p = Parcel.obtain();
            List<String> keys = new ArrayList<>();
            keys.add("text");
            p.writeStringList(keys);
            p.writeInt(4);
            p.writeFloatArray(new float[]{1, 2, 3, 4});
            p.writeString("北京市海淀区清河中街68号");
            p.setDataPosition(0);
            result.add(new Text(p, attr));
            p.recycle();
            return Constants.STATUS_DEFINE.OK.ordinal();
        }
    }

    /** The AI core service host: hands out the vision plugin with status OK. */
    static class CoreService extends IAiCrCoreService.Stub {
        final TextPlugin plugin = new TextPlugin();

        @Override
        public IBinder getPluginBinder(ICoreServiceCallback callback, String clientId, String desc, String version,
                                       Bundle args) {
            args.putInt("Status", Constants.STATUS_DEFINE.OK.ordinal());
            return plugin;
        }

        @Override
        public boolean isSupport(String desc) {
            return true;
        }

        @Override
        public void releaseConnect(String clientId) {
        }
    }

    @After
    public void tearDown() {
        VisionRecognizer.getInstance().stopRecognition();
    }

    @Test
    public void detectSendsTheBitmapToTheVisionPluginAndReturnsItsText() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        CoreService core = new CoreService();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.xiaomi.aicr", "com.xiaomi.aicr.access.AiCrCoreService"), core);

        VisionRecognizer recognizer = VisionRecognizer.getInstance();
        recognizer.startRecognition();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        VisionResult result = recognizer.detectDefault(bitmap);

        assertEquals(1, core.plugin.images.size());
        assertEquals(Constants.STATUS_DEFINE.OK.ordinal(), result.status);
        List<Pair<String, float[]>> texts = result.getAllText();
        assertEquals(1, texts.size());
        assertEquals("北京市海淀区清河中街68号", texts.get(0).first);
    }

    @Test
    public void detectWithoutAConnectionGivesNoResult() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        VisionRecognizer recognizer = VisionRecognizer.getInstance();
        assertNull(recognizer.detectDefault(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        recognizer.startRecognition();
        shadowOf(Looper.getMainLooper()).idle();
        // no service answered the bind, and the main thread may not wait for one
        assertNull(recognizer.detectDefault(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertNull(recognizer.detect(null, new VisionAttribute(16777218)));
    }
}

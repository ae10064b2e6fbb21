package com.jalririx.common.aicr.model.zennoza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.xiaomi.taiyi.api.ocr.OcrText;
import com.xiaomi.taiyi.sdk.base.data.ServiceInfo;
import com.xiaomi.taiyi.sdk.transfer.core.IAIAbility;
import com.xiaomi.taiyi.sdk.transfer.core.IAIClient;
import com.xiaomi.taiyi.sdk.transfer.core.IAIManager;
import com.xiaomi.taiyi.sdk.transfer.core.IAIMemory;
import com.xiaomi.taiyi.sdk.transfer.data.AIRequest;
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.ability.ServiceConnector;
import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * OCR through the AI service (another app, a host: played here by its content provider and a
 * binder): OcrManager → OcrClient asks the provider where the "ocr" ability runs, binds the
 * service (action com.xiaomi.aiservice.AI_CORE), loads the ability, sends the bitmap and gets the
 * texts back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class OcrManagerTest {

    static final ServiceInfo SERVICE = new ServiceInfo("ai_core", "com.xiaomi.aiservice.AI_CORE",
            "com.xiaomi.aiservice", "com.xiaomi.aiservice.core.AIManagerService", false);

    /** The service's open provider: answers where an api runs and its config. */
    public static class HostProvider extends ContentProvider {
        @Override
        public Bundle call(String authority, String method, String arg, Bundle extras) {
            extras.setClassLoader(AIRequest.class.getClassLoader());
            AIRequest request = extras.getParcelable("request");
            AIResponse response = AIResponse.create(request);
            response.getBody().putString("ai_config_json",
                    "{\"api\":\"" + request.getApi() + "\",\"name\":\"" + request.getApi() + "\",\"version\":1}");
            SERVICE.fill(response.getBody());
            Bundle out = new Bundle();
            out.putParcelable("response", response);
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The ocr ability of the host: reads the one line of text it is told, boxed by the whole image. */
    static class HostOcr extends IAIAbility.Stub {
        final String line;
        String method;

        HostOcr(String line) { this.line = line; }

        @Override public int bind(IAIClient client, AIRequest request) { return 0; }

        @Override
        public AIResponse execute(AIRequest request) {
            method = request.getHeaders().getMethod();
            Bitmap bitmap = request.getBody().getBitmap("bitmap");
            AIResponse response = AIResponse.create(request);
            response.getBody().setJsonResult("[{\"text\":\"" + line + "\",\"box\":[0,0,"
                    + bitmap.getWidth() + "," + bitmap.getHeight() + "]}]");
            response.getBody().distribute();
            return response;
        }

        @Override public int unbind(String clientId, AIRequest request) { return 0; }
        @Override public boolean hasSession() { return true; }
        @Override public String name() { return "ocr"; }
        @Override public long version() { return 1; }
        @Override public IAIMemory getMemory(String clientId) { return null; }
    }

    static class HostManager extends IAIManager.Stub {
        final HostOcr ocr;

        HostManager(HostOcr ocr) { this.ocr = ocr; }

        @Override public AIResponse authorize(AIRequest request) { return AIResponse.create(request); }

        @Override
        public AIResponse loadSync(AIRequest request) {
            AIResponse response = AIResponse.create(request);
            response.setAbility(ocr);
            return response;
        }
    }

    /** The AI service app is installed on the phone. */
    private static Application installAiService() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo service = new PackageInfo();
        service.packageName = "com.xiaomi.aiservice";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        service.applicationInfo.metaData = new Bundle();
        service.applicationInfo.metaData.putString("ai_sdk_code", "100");
        shadowOf(app.getPackageManager()).installPackage(service);
        return app;
    }

    @Test
    public void paragraphsOfABitmapComeBackFromTheAiService() throws Exception {
        Application app = installAiService();
        Robolectric.setupContentProvider(HostProvider.class, "com.xiaomi.aiservice.authority.open");
        HostOcr ocr = new HostOcr("海淀区清河中街68号");
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(SERVICE.getPackageName(), SERVICE.getName()), new HostManager(ocr));

        OcrManager manager = OcrManager.getInstance();
        assertTrue(manager.isSupported());
        // The client refuses the main thread: it runs on a worker while the main looper delivers the binding.
        AtomicReference<List<OcrText>> texts = new AtomicReference<>();
        Thread worker = new Thread(() -> texts.set(manager.recognizeParagraphs(
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), false)));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }

        assertEquals("doOCRParagraphs", ocr.method);
        assertNotNull(texts.get());
        assertEquals(1, texts.get().size());
        assertEquals("海淀区清河中街68号", texts.get().get(0).getText());
        assertArrayEquals(new float[] {0, 0, 40, 20}, texts.get().get(0).getBox(), 0f);
    }

    @Test
    public void aRefusedAuthorizeReportsItsCodeAndReleasesTheBind() throws Exception {
        Application app = installAiService();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on Android
        // The host turns the app away with its own code.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(SERVICE.getPackageName(), SERVICE.getName()), new HostManager(new HostOcr("")) {
                    @Override public AIResponse authorize(AIRequest request) { return AIResponse.create(request, 10201); }
                });

        ServiceConnector connector = new ServiceConnector(SERVICE);
        AtomicReference<Pair<IAIManager, Integer>> result = new AtomicReference<>();
        Thread worker = new Thread(() -> result.set(connector.connect(app)));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }

        assertEquals(Integer.valueOf(10201), result.get().getSecond());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}

package com.xiaomi.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.edge.EdgeNluFacade;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.model.EdgeModelInitData;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.execute.AppListManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import engine.AuxiliaryIntentionState;

/** Offline fallback: with no network a query goes through the on-device NLU and comes back as instructions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class, shadows = app.common.ShadowMMKV.class)
public class OfflineProxyTest {

    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Instruction[] parsed;
    private volatile boolean finished;
    private volatile LocalSpeechResult localResult;
    private final OfflineProxy proxy = new OfflineProxy();
    private EdgeRequestEnv envBefore;

    @Before
    public void setUp() throws Exception {
        Context ctx = com.xiaomi.voiceassistant.VoiceHost.setUp();
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EdgeModelInitData data = new EdgeModelInitData();
        data.setContactsDataJS(new JSONObject("{\"contacts\":[{\"user_id\":\"1\",\"name\":\"张三\","
                + "\"phone_list\":[{\"number\":\"13800000000\",\"type\":\"2\"}]}]}"));
        data.setAppDataJS(new JSONObject("{\"apps\":[{\"package_name\":\"com.tencent.mm\",\"display_name\":\"微信\"}]}"));
        data.setVelroTixGzipStream(EdgeNluFacade.class.getResourceAsStream("/hot_query_json_v3"));
        EdgeNluFacade.getInstance().initBaseModel();
        assertTrue(EdgeNluFacade.getInstance().loadModelByData(data, new ByteArrayOutputStream()));
        envBefore = AppListManager.getInstance().getRequestEnv();
        AppListManager.getInstance().setRequestEnv(new EdgeRequestEnv());
        proxy.init(new Listener());
    }

    /** Other classes share this JVM: put back the request environment (SyncContext sets it in the app). */
    @After
    public void tearDown() {
        AppListManager.getInstance().setRequestEnv(envBefore);
    }

    @Test
    public void queryWithoutNetworkIsAnsweredByTheOnDeviceNlu() throws Exception {
        proxy.startOfflineNlpRequest2("你是谁");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull(parsed);
        assertEquals("SpeechSynthesizer.Speak", parsed[0].getHeader().getFullName());
    }

    @Test
    public void queryWithoutNetworkAlsoHandsOverItsLocalResult() throws Exception {
        proxy.startOfflineNlpRequest2("你是谁");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull(localResult);
        assertEquals("你是谁", localResult.getQuery());
    }

    @Test
    public void offlineCallQueryGoesThroughThePhonecallAnswerToMakeCall() throws Exception {
        proxy.startOfflineNlpRequest2("打电话给张三");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull(parsed);
        assertTrue(java.util.Arrays.toString(parsed), java.util.Arrays.toString(parsed).contains("13800000000"));
    }

    @Test
    public void uninstallIsNotDoneOfflineTheTurnJustEnds() throws Exception {
        assertEquals("UNINSTALL", EdgeNluFacade.getInstance().solveIntention(
                new JSONObject().put("query", "卸载微信").put("confidence", 1.0), new EdgeRequestEnv()).getString("action"));
        proxy.startOfflineNlpRequest2("卸载微信");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(finished);
        assertNull(parsed);
    }

    @Test
    public void anUnexpiredPersonalCacheEntryAnswersWithoutTheNlu() throws Exception {
        String cached = "{\"answer\":[{\"domain\":\"chat\",\"intention\":{\"query\":\"今天吃什么\"}}],\"instructions\":[{\"header\":"
                + "{\"namespace\":\"SpeechSynthesizer\",\"name\":\"Speak\",\"id\":\"1\"},\"payload\":{\"text\":\"吃面\"}}]}";
        assertTrue(OfflineDataManager.getInstance().saveOrUpdatePlatData("今天吃什么", cached, 1,
                String.valueOf(System.currentTimeMillis() + 60000)));
        proxy.startOfflineNlpRequest2("今天吃什么");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull(parsed);
        assertTrue(parsed[0].toString(), parsed[0].toString().contains("吃面"));
    }

    @Test
    public void theFirstSkillPageIsFetched() throws Exception {
        CountDownLatch fetched = new CountDownLatch(1);
        String[] page = new String[1];
        AuxiliaryIntentionState before = ConversationManager2.getInstance().getEngine();
        ConversationManager2.getInstance().setEngine((AuxiliaryIntentionState) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AuxiliaryIntentionState.class}, (self, method, args) -> {
                    if ("fetchSkillPage".equals(method.getName())) {
                        page[0] = ((Map<?, ?>) args[0]).get("page").toString();
                        fetched.countDown();
                    }
                    return null;
                }));
        try {
            SkillPageRequest.requestFirstSkillPage(null);
            assertTrue(fetched.await(10, TimeUnit.SECONDS));
            assertEquals("1", page[0]);
        } finally {
            ConversationManager2.getInstance().setEngine(before);
        }
    }

    private class Listener implements LocalEngineListener {
        @Override public void onInstructionsParsed(Instruction[] instructions, AiResult result) { parsed = instructions; done.countDown(); }
        @Override public void onFinish() { finished = true; done.countDown(); }
        @Override public void onStart() {}
        @Override public void onStop() {}
        @Override public void onError(int code, String message) {}
        @Override public void onSpeechEvent(SelteToSpeechError error) {}
        @Override public void onPartialText(String text) {}
        @Override public void onLocalResult(LocalSpeechResult result) { localResult = result; }
        @Override public void onCancel() {}
        @Override public void onWarning(int code, String message) {}
        @Override public void onFinalResult(AiResult result) {}
    }
}

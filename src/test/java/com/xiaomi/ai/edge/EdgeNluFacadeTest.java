package com.xiaomi.ai.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.edge.common.model.EdgeAnswerResult;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.model.EdgeAnswerResultV3;
import com.xiaomi.ai.edge.model.EdgeModelInitData;

import com.xiaomi.ai.edge.model.EdgeAsrDataCategory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On-device NLU: models built from a contact list and an installed-app list, then queries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class EdgeNluFacadeTest {

    private final EdgeNluFacade facade = EdgeNluFacade.getInstance();

    @Before
    public void buildModels() throws Exception {
        EdgeModelInitData data = new EdgeModelInitData();
        data.setContactsDataJS(new JSONObject("{\"contacts\":[{\"user_id\":\"1\",\"name\":\"张三\","
                + "\"phone_list\":[{\"number\":\"13800000000\",\"type\":\"2\"}]}]}"));
        data.setAppDataJS(new JSONObject("{\"apps\":[{\"package_name\":\"com.tencent.mm\",\"display_name\":\"微信\"}]}"));
        data.setVelroTixGzipStream(getClass().getResourceAsStream("/hot_query_json_v3"));
        facade.initBaseModel();
        assertTrue(facade.loadModelByData(data, new ByteArrayOutputStream()));
    }

    private JSONObject intention(String query, double confidence) throws Exception {
        return facade.solveIntention(new JSONObject().put("query", query).put("confidence", confidence), new EdgeRequestEnv());
    }

    @Test
    public void callContactQueryGivesMakeCallWithTheContactsNumber() throws Exception {
        JSONObject intention = intention("打电话给张三", 1.0);
        assertEquals("phonecall", intention.getString("domain"));
        assertEquals("张三", intention.getString("name"));

        EdgeAnswerResultV3 answer = facade.solveAnswerV3(intention, null, new EdgeRequestEnv());
        List<String> names = new ArrayList<>();
        Instruction makeCall = null;
        for (Instruction ins : answer.getEdgeRespInstructions()) {
            names.add(ins.getHeader().getFullName());
            if ("Phone.MakeCall".equals(ins.getHeader().getFullName())) makeCall = ins;
        }
        assertTrue(names.toString(), names.contains("SpeechSynthesizer.Speak"));
        assertNotNull(names.toString(), makeCall);
        assertTrue(makeCall.toString(), makeCall.toString().contains("13800000000"));
    }

    @Test
    public void theEventInfoOfALocalCallAnswerRecordsItsSpokenReply() throws Exception {
        EdgeAnswerResultV3 answer = facade.solveAnswerV3(intention("打电话给张三", 1.0), null, new EdgeRequestEnv());
        assertEquals("正在呼叫张三", answer.getEdgeEventInfoJS().getString("tts_content"));
    }

    @Test
    public void aPartOfAContactsNumberCallsThatContact() throws Exception {
        EdgeAnswerResultV3 answer = facade.solveAnswerV3(intention("打电话给13800", 1.0), null, new EdgeRequestEnv());
        assertEquals("正在呼叫包含号码13800的联系人张三", answer.getEdgeEventInfoJS().getString("tts_content"));
    }

    @Test
    public void openAppQueryGivesOpenIntentionAndAnswerForTheInstalledPackage() throws Exception {
        JSONObject intention = intention("打开微信", 1.0);
        assertEquals("mobileApp", intention.getString("domain"));
        assertEquals("OPEN", intention.getString("action"));
        assertEquals("com.tencent.mm", intention.getJSONArray("apps").getJSONObject(0).getString("packageName"));

        EdgeAnswerResult answer = facade.solveAnswer(intention, null, new EdgeRequestEnv());
        JSONObject first = answer.getEdgeRespJS().getJSONArray("answer").getJSONObject(0);
        assertEquals("OPEN", first.getString("action"));
    }

    @Test
    public void hotQueryIsAnsweredFromTheLocalTable() throws Exception {
        JSONObject intention = intention("你是谁", 1.0);
        assertEquals("LOCAL_HOT_QUERY", intention.getString("domain"));
        JSONObject resp = facade.solveAnswer(intention, null, new EdgeRequestEnv()).getEdgeRespJS();
        assertEquals("SpeechSynthesizer", resp.getJSONArray("instructions").getJSONObject(0).getJSONObject("header").getString("namespace"));
        assertEquals("我是你的语音助手", resp.getJSONArray("instructions").getJSONObject(0).getJSONObject("payload").getString("text"));
    }

    @Test
    public void asrHotWordsComeFromContactsAppsAndHotQueries() {
        Map<EdgeAsrDataCategory, List<String>> words = facade.getNormalizeDataForAsr(null);
        assertTrue(words.get(EdgeAsrDataCategory.PHONECALL).contains("张三"));
        assertTrue(words.get(EdgeAsrDataCategory.MOBILEAPP).contains("微信"));
        assertTrue(words.get(EdgeAsrDataCategory.VELROTIX).contains("你是谁"));
    }

    @Test
    public void modelsRestoredFromThePersistedCacheStillFindTheContact() throws Exception {
        ByteArrayOutputStream persisted = new ByteArrayOutputStream();
        EdgeModelInitData data = new EdgeModelInitData();
        data.setContactsDataJS(new JSONObject("{\"contacts\":[{\"user_id\":\"2\",\"name\":\"李四\","
                + "\"phone_list\":[{\"number\":\"13900000000\",\"type\":\"2\"}]}]}"));
        assertTrue(facade.loadModelByData(data, persisted));
        facade.invalidPhoneCallData();
        assertFalse(facade.isPhoneCallDataInit());

        assertTrue(facade.loadModelByCache(new ByteArrayInputStream(persisted.toByteArray())));
        assertTrue(facade.isPhoneCallDataInit());
        EdgeAnswerResultV3 answer = facade.solveAnswerV3(intention("打电话给李四", 1.0), null, new EdgeRequestEnv());
        assertTrue(answer.getEdgeRespInstructions().toString().contains("13900000000"));
    }

    @Test
    public void lowAsrConfidenceIsNotUnderstood() throws Exception {
        assertNull(intention("打电话给张三", 0.5));
    }
}

package app.card;

import static app.card.VoiceOpsHost.ins;
import static app.card.VoiceOpsHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.AlarmClock;

import androidx.lifecycle.Observer;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.voiceassistant.instruction.card.TemplateAlarmListsCard;
import com.xiaomi.voiceassistant.instruction.card.TemplateGeneralCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.common.PreferenceHelper;
import app.common.ShadowMMKV;
import app.intent.GuiVuiSolution;
import app.operation.SystemExceptionOperation;
import app.phonecall.PhoneCallController;
import card.BaseCard;
import card.TextCard;

/**
 * One instruction batch per purpose of the voice operations, as the speech engine hands it over,
 * through InstructionConverter and the operations it makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class InstructionConverterTest {
    private Application app;
    private final List<VoiceAssistData> voiceAssist = new ArrayList<>();
    private final Observer<VoiceAssistData> recorder = voiceAssist::add;

    @Before
    public void setUp() throws Exception {
        ShadowMMKV.setUp();
        app = VoiceOpsHost.setUp();
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).observeForever(recorder);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.setLongVersionCode(2021010100);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private VoiceAssistData posted(String key) {
        for (VoiceAssistData data : voiceAssist) {
            if (key.equals(data.getKey())) {
                return data;
            }
        }
        return null;
    }

    @Test
    public void answerCardIsShownWithItsSuggestions() throws Exception {
        run(ins("Template", "General", "{\"title\":{\"main_title\":\"Beijing\",\"sub_title\":\"Sunny\"},"
                        + "\"text\":\"25 degrees\",\"images\":[],\"skill_icon\":{\"sources\":[]}}"),
                ins("Suggestion", "ShowContextSuggestions", "{\"suggestions\":[{\"query\":\"And tomorrow?\"}]}"));

        assertEquals(1, VoiceOpsHost.ui.cards.size());
        TemplateGeneralCard card = (TemplateGeneralCard) VoiceOpsHost.ui.cards.get(0);
        assertEquals("Beijing", card.action.getModel().title);
        assertEquals("And tomorrow?", card.touchHandler.getSuggestions().get(0).query);
    }

    @Test
    public void pauseGoesToTheMediaApp() throws Exception {
        run(ins("PlaybackController", "Pause", "{}"));

        VoiceAssistData play = posted("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_MEDIA_APP_PLAY");
        assertNotNull(play);
        assertEquals("media_pause", ((VoiceAssistData) play.getValue()).getValue());
    }

    @Test
    public void mapTipsAreSentToTheMapAndShown() throws Exception {
        run(ins("Map", "ShowTips", "{\"pkg_name\":\"com.autonavi.minimap\",\"route_preference\":\"\",\"items\":[{\"distance\":\"3km\","
                + "\"poi\":{\"name\":\"Tiananmen\",\"address\":\"Dongcheng\",\"latitude\":39.9,\"longitude\":116.4}}]}"));

        VoiceAssistData map = posted("com.lorvalix.intent.action.VOICE_ASSIST_MAP");
        assertNotNull(map);
        assertTrue(((String) map.getValue()).contains("Tiananmen"));
        assertEquals(1, VoiceOpsHost.ui.cards.size());
    }

    @Test
    public void phoneIntentionKeepsTheCallContext() throws Exception {
        run(ins("Nlp", "AuxiliaryIntention", "{\"type\":\"PHONE\",\"intention\":{\"action\":\"play\",\"name\":\"Mom\"}}"));

        assertEquals("Mom", PhoneCallController.getCallContext().get("name").asText());
        assertEquals("Nlp.AuxiliaryIntention", PhoneCallController.getIntentionInstruction().getFullName());
    }

    @Test
    public void launchAppAsksTheLauncherToStartItsIntent() throws Exception {
        install("com.example.maps");
        // The app has an activity for the instruction's intent.
        ComponentName main = new ComponentName("com.example.maps", "com.example.maps.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // A voice-only session: nobody has touched the screen (static state, kept between classes).
        GuiVuiSolution.hasGuiTouch = false;
        GuiVuiSolution.queryOrigin = "";

        run(ins("Launcher", "LaunchApp", "{\"name\":\"Maps\",\"identifier\":\"com.example.maps\",\"intent\":{\"type\":\"activity\","
                + "\"pkg_name\":\"com.example.maps\",\"uri\":\"intent:#Intent;action=android.intent.action.VIEW;package=com.example.maps;end\"}}"));

        // A voice session's launch goes to the launcher over the bus (IntentUtils2.startActivitySafely).
        VoiceAssistData launch = posted("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_THIRD_APP");
        assertNotNull(launch);
        assertEquals("com.example.maps", ((Intent) launch.getValue()).getPackage());
    }

    @Test
    public void wifiIsSwitchedOn() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // The phone runs MIUI (SettingsUtil.isSupported reads its UI version code).
        ShadowSystemProperties.override("ro.miui.ui.version.code", "14");
        // Not linked to the car over Wi-Fi (then NetworkOperation keeps Wi-Fi as it is).
        ConnectTypeUtil.connectType = "none";

        run(ins("Network", "TurnOn", "{\"target\":\"WIFI\"}"));

        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void alarmIsSetInTheClockApp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));

        run(ins("Alerts", "SetAlert", "{\"type\":\"ALARM\",\"datetime\":\"2026-12-19T07:30:00+08:00\",\"event\":\"Work\"}"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AlarmClock.ACTION_SET_ALARM, started.getAction());
        assertEquals(7, started.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, started.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
    }

    @Test
    public void switchingOnAnAlarmThatIsGoneLeavesTheLastOneAlone() throws Exception {
        install("com.android.deskclock");
        shadowOf(app).grantPermissions("miui.permission.ACCESS_ALARM_PROVIDER");
        Clock clock = Robolectric.setupContentProvider(Clock.class, "com.android.deskclock");

        run(ins("Alerts", "UpdateAlerts", "{\"operation\":\"OPEN\",\"alerts\":[{\"id\":\"5\",\"type\":\"ALARM\"}]}"));
        run(ins("Alerts", "UpdateAlerts", "{\"operation\":\"OPEN\",\"alerts\":[{\"id\":\"7\",\"type\":\"ALARM\"}]}"));

        assertEquals(1, clock.updates.size());
    }

    /**
     * The clock app's alarms: only alarm 5 exists.
     */
    public static class Clock extends ContentProvider {
        final List<Uri> updates = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("5".equals(uri.getPathSegments().get(1))) {
                cursor.addRow(new Object[] {5, 7, 30, 0, 0L, 0, 0, "", "", 0, 0, 0L});
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updates.add(uri);
            return 1;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    @Test
    public void theAlarmListIsShownForAnAlarmWithoutARepeatRule() throws Exception {
        run(ins("Template", "Alarm", "{\"operation\":\"QUERY\",\"items\":[{\"id\":\"1\",\"type\":\"ALARM\","
                + "\"datetime\":\"2026-12-19T07:30:00+08:00\"}]}"));

        assertEquals(1, VoiceOpsHost.ui.cards.size());
        assertTrue(VoiceOpsHost.ui.cards.get(0) instanceof TemplateAlarmListsCard);
    }

    @Test
    public void homeIsAskedOfTheLauncher() throws Exception {
        run(ins("UIController", "Navigate", "{\"operation\":\"HOME\"}"));
        // The operation acts 500 ms later.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertNotNull(posted("com.lorvalix.intent.action.VOICE_ASSIST_HOME"));
    }

    @Test
    public void switchedToneIsKeptForTheEngine() throws Exception {
        run(ins("General", "SwitchTone", "{\"tone_id\":\"XiaoMi\"}"));

        assertEquals("XiaoMi", PreferenceHelper.getPrefs().getString("tts_vendor_id_settings", null));
        assertTrue(PreferenceHelper.getPrefs().getBoolean("tts_vendor_change", false));
    }

    @Test
    public void videoDetailPageOpensTheVideoApp() throws Exception {
        install("com.miui.video");

        run(ins("Video", "ShowDetailPage", "{\"item\":{\"id\":\"v42\"}}"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertTrue(started.toUri(Intent.URI_INTENT_SCHEME).contains("v42"));
    }

    @Test
    public void systemExceptionEndsFailedAndToastIsShown() throws Exception {
        List<Operation> operations = run(ins("System", "Exception", "{\"code\":500,\"message\":\"Server busy\"}"),
                ins("Template", "Toast", "{\"text\":\"Sorry\"}"));

        assertTrue(operations.get(0) instanceof SystemExceptionOperation);
        assertEquals(((SystemExceptionOperation) operations.get(0)).message, "Server busy");
        // The exception's own message card comes through the operation manager's thread, so the
        // toast card need not be the last one.
        boolean toastShown = false;
        for (BaseCard card : VoiceOpsHost.ui.cards) {
            toastShown |= card instanceof TextCard && "Sorry".equals(((TextCard) card).text);
        }
        assertTrue(toastShown);
    }

    @Test
    public void uiPropertiesWithoutNavBackKeepTheAnswerCard() throws Exception {
        run(ins("UIController", "SetUIProperties", "{}"),
                ins("Template", "General", "{\"title\":{\"main_title\":\"Beijing\",\"sub_title\":\"Sunny\"},"
                        + "\"text\":\"25 degrees\",\"images\":[],\"skill_icon\":{\"sources\":[]}}"));

        assertEquals(1, VoiceOpsHost.ui.cards.size());
    }
}

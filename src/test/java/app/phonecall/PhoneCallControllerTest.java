package app.phonecall;

import static app.card.VoiceOpsHost.ins;
import static app.card.VoiceOpsHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.xiaomi.ai.api.Phone;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.edge.common.model.FullEdgeRequestEnv;
import com.xiaomi.voiceassistant.execute.AppListManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.card.VoiceOpsHost;
import app.common.ShadowMMKV;
import app.voice.assistant.AppRegistry;

/**
 * Phone.MakeCall as the speech engine hands it over, through InstructionConverter, the phone
 * handler and the call controller, to the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class PhoneCallControllerTest {
    private Application app;

    @Before
    public void setUp() {
        ShadowMMKV.setUp();
        app = VoiceOpsHost.setUp();
        // No call session left by an earlier batch (static state, kept between classes).
        AppRegistry.getAppCallback().setSession(null);
        PhoneCallController.lastInstructions = null;
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The request context of the query (SyncContext): a single-SIM phone, its card is the default.
        FullEdgeRequestEnv env = new FullEdgeRequestEnv();
        env.setSelectDefaultCard(true);
        AppListManager.getInstance().setRequestEnv(env);
    }

    private void callMom() throws Exception {
        run(ins("Phone", "MakeCall", "{\"card_type\":\"DEFAULT\",\"contact\":{\"name\":\"Mom\",\"number\":\"10086\",\"id\":\"1\",\"auto_dial\":true}}"),
                ins("Nlp", "AuxiliaryIntention", "{\"type\":\"PHONE\",\"intention\":{\"action\":\"play\",\"card_type\":\"DEFAULT\"}}"));
    }

    @Test
    public void makeCallDialsTheContact() throws Exception {
        callMom();

        Intent call = shadowOf(app).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void dualSimPhoneWithoutDefaultCardDoesNotDial() throws Exception {
        // Two voice SIMs and none is the default: the user has to pick the card.
        FullEdgeRequestEnv env = new FullEdgeRequestEnv();
        env.setSelectDefaultCard(false);
        AppListManager.getInstance().setRequestEnv(env);

        callMom();

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void makeCallWithoutCardTypeDialsTheContact() throws Exception {
        run(ins("Phone", "MakeCall", "{\"contact\":{\"name\":\"Mom\",\"number\":\"10086\",\"id\":\"1\",\"auto_dial\":true}}"),
                ins("Nlp", "AuxiliaryIntention", "{\"type\":\"PHONE\",\"intention\":{\"action\":\"play\",\"card_type\":\"DEFAULT\"}}"));

        Intent call = shadowOf(app).getNextStartedActivity();
        assertNotNull(call);
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void intentionWithoutCardTypeDialsTheContact() throws Exception {
        run(ins("Phone", "MakeCall", "{\"card_type\":\"DEFAULT\",\"contact\":{\"name\":\"Mom\",\"number\":\"10086\",\"id\":\"1\",\"auto_dial\":true}}"),
                ins("Nlp", "AuxiliaryIntention", "{\"type\":\"PHONE\",\"intention\":{\"action\":\"play\"}}"));

        Intent call = shadowOf(app).getNextStartedActivity();
        assertNotNull(call);
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void showContactsWithoutDialogIdKeepsItsCallMode() throws Exception {
        Instruction<Phone.ShowContacts> instruction = APIUtils.readInstructions("[{\"header\":{\"namespace\":\"Phone\","
                + "\"name\":\"ShowContacts\",\"id\":\"Phone.ShowContacts\"},"
                + "\"payload\":{\"contacts\":[],\"call_mode\":\"HANDS_FREE\"}}]").get(0);

        assertEquals(Phone.CallMode.HANDS_FREE, new ShowContactsOperation(instruction).getCallMode());
    }
}

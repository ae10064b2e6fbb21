package app.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.common.ShadowMMKV;

import com.xiaomi.ai.edge.EdgeNluFacade;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.voiceassistant.VoiceHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The on-device NLU's model is rebuilt from the phone's contacts once READ_CONTACTS is granted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class OfflineDataLoaderTest {

    @Before
    public void setUp() {
        ShadowMMKV.reset();
        Application app = VoiceHost.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        EdgeNluFacade.getInstance().initBaseModel();
    }

    @Test
    public void refreshBuildsTheModelFromThePhonesContacts() throws Exception {
        new OfflineDataLoader().refreshModels(false);

        JSONObject intention = EdgeNluFacade.getInstance().solveIntention(
                new JSONObject().put("query", "打电话给王五").put("confidence", 1.0), new EdgeRequestEnv());
        assertEquals("phonecall", intention.getString("domain"));
        assertEquals("王五", intention.getString("name"));
        assertTrue(EdgeNluFacade.getInstance().solveAnswerV3(intention, null, new EdgeRequestEnv())
                .getEdgeRespInstructions().toString().contains("13700000000"));
        assertTrue(OfflineDataLoader.isModelInitiated(OfflineDataLoader.ModelType.MODEL_NLP));
    }

    /** The phone's contacts provider: one contact with one number, raw contact version 1. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/raw_contacts")) {
                cursor.addRow(new Object[]{1});
            } else if (uri.getPath().startsWith("/data/phones")) {
                cursor.addRow(new Object[]{"5", "王五", "+8613700000000", null, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}

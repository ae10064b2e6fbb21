/*
 * Keeps an on-device NLU model and ASR data in step with contacts, installed apps and two resource
 * versions. refreshModels runs either directly or on a pool thread through refreshAsync. It checks
 * contact access, then calls isContactsChanged, which fills the version fields, before
 * initNlpModel. initNlpModel either loads the model from a private cache file or rebuilds it and
 * passes those versions to the preference setters. initAsrModel then reloads when the NLP model
 * changed, the ASR version marker is not 2, or the engine asks for it. Instance fields carry
 * permission and version values between these calls within one refresh.
 */
package app.offline;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PermissionUtils;
import com.xiaomi.ai.OfflineProxy;
import com.xiaomi.ai.edge.EdgeNluFacade;
import com.xiaomi.ai.edge.model.EdgeAsrDataCategory;
import com.xiaomi.ai.edge.model.EdgeModelInitData;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.execute.AppListManager;
import com.xiaomi.voiceassistant.execute.model.VAAppItem;

import privacy.PrivacySwitches;
import app.common.PreferenceHelper;
import app.common.ThreadUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import app.voice.assistant.ContextRegistry;

import app.intent.DeviceInfoProvider;
import app.intent.PhoneCallUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDataLoader {
    private static final String TAG = "OfflineDataLoader";
    /**
     * Filled by isContactsChanged and handed to setAsrXbnfFileVersion after an NLP rebuild.
     */
    public int asrXbnfVersion;
    /**
     * Latest result of getContactsVersion, taken in isContactsChanged; initNlpModel passes it to
     * setContactsVersion on rebuild.
     */
    public long contactsVersion;
    /**
     * Set at the start of refreshModels; when false, initNlpModel builds the model with an empty
     * contacts list.
     */
    public boolean contactsPermission;
    public volatile boolean syncing = false;
    /**
     * Filled by isContactsChanged from the hot_query_json_v3 resource version and saved by
     * initNlpModel on rebuild.
     */
    public int velroTixVersion;

    /**
     * Selects the preference key in isModelInitiated and setModelInitiated: MODEL_NLP maps to the
     * NLP key, and any other value maps to the ASR key.
     */
    public enum ModelType {
        MODEL_NLP,
        MODEL_ASR;

        ModelType() {
        }
    }

    public final int computeVelroTixVersion() {
        return DeviceInfoProvider.getResourceVersion("hot_query_json_v3");
    }

    public final int computeAsrXbnfVersion() {
        return DeviceInfoProvider.getResourceVersion("asr.xbnf");
    }

    // Combines the sum of all raw contact versions with the number of raw contacts.
    public static long getContactsVersion() {
        ContentResolver contentResolver = ContextRegistry.getInstance().getContext().getContentResolver();
        Cursor query = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"version"}, null, null, null);
        int nCount = 0;
        long total = 0;
        while (query.moveToNext()) {
            int columnIndex = query.getColumnIndex("version");
            total += query.getInt(columnIndex);
            nCount++;
        }
        query.close();
        // Example: three raw contacts with versions 2, 5 and 1 give total 8 and count 3, so the
        // result is 10000 * 8 + 3 = 80003; editing a contact raises its version, and adding or
        // deleting one shifts the count.
        return 10000 * total + nCount;
    }

    public final InputStream openNlpPersistInput() {
        Context context = ContextRegistry.getInstance().getContext();
        // Returns null when the file cannot be opened, for example before any rebuild has written
        // it; the failure is only logged.
        InputStream is = null;
        try {
            is = context.openFileInput("nlp_model_persist");
        } catch (IOException e) {
            LogUtils.warn(TAG, "getNlpPersistInputStream: " + e);
        }
        return is;
    }

    public final OutputStream openNlpPersistOutput() {
        Context context = ContextRegistry.getInstance().getContext();
        FileOutputStream os = null;
        try {
            // MODE_PRIVATE replaces any existing file, so the stream receives a fresh model from
            // loadModelByData.
            os = context.openFileOutput("nlp_model_persist", Context.MODE_PRIVATE);
        } catch (IOException e) {
            LogUtils.warn(TAG, "getNlpPersistOutputStream: " + e);
        }
        return os;
    }

    public static boolean isModelInitiated(ModelType modelType) {
        // Defaults to false, so on first use initNlpModel takes the rebuild path, and initAsrModel
        // takes its reload path when supported.
        return PreferenceHelper.getPrefs().getBoolean(modelType == ModelType.MODEL_NLP ? "nlp_has_initiated" : "asr_has_initiated", false);
    }

    public static void setModelInitiated(ModelType modelType, boolean isModelInitiated) {
        PreferenceHelper.getPrefs().edit().putBoolean(modelType == ModelType.MODEL_NLP ? "nlp_has_initiated" : "asr_has_initiated", isModelInitiated);
    }

    public static long getLocalContactVersion() {
        // Defaults to -1. getContactsVersion yields 0 when there are no contacts, so even an empty
        // address book counts as changed on the first check.
        return PreferenceHelper.getPrefs().getLong("local_contact_version", -1);
    }

    public static void setContactsVersion(long contactsVersion) {
        PreferenceHelper.getPrefs().edit().putLong("local_contact_version", contactsVersion);
    }

    public static int getVelroTixVersion() {
        // Getter and setter use the same key, trailing space included; the default 0 means any
        // positive resource version counts as newer.
        return PreferenceHelper.getPrefs().getInt("local_hot_query_version ", 0);
    }

    public static void setVelroTixVersion(int version) {
        PreferenceHelper.getPrefs().edit().putInt("local_hot_query_version ", version);
    }

    public static int getAsrXbnfFileVersion() {
        // Same pattern as the hot query version: a shared key with a trailing space and a default
        // of 0.
        return PreferenceHelper.getPrefs().getInt("local_asr_xbnf_file_version ", 0);
    }

    public static void setAsrXbnfFileVersion(int version) {
        PreferenceHelper.getPrefs().edit().putInt("local_asr_xbnf_file_version ", version);
    }

    public final boolean isContactsChanged() {
        // Refreshes the three fields first, because initNlpModel later saves exactly these values.
        contactsVersion = getContactsVersion();
        velroTixVersion = computeVelroTixVersion();
        asrXbnfVersion = computeAsrXbnfVersion();

        LogUtils.info(TAG, "contact = " + contactsVersion + "  " + getLocalContactVersion()
                + "  velrotix = " + velroTixVersion + "  " + getVelroTixVersion()
                + "  appsChanged = " + AppListManager.getInstance().isDorlaRaVersionChanged()
                + "  asr.xbnf = " + asrXbnfVersion + "  " + getAsrXbnfFileVersion()
        );

        // Contacts trigger on any difference, while the two resource versions trigger only when
        // newer than the saved ones: velroTix 5 against a saved 4 counts, but 3 against 4 does
        // not.
        boolean ret = contactsVersion != getLocalContactVersion() || velroTixVersion > getVelroTixVersion()
                || AppListManager.getInstance().isDorlaRaVersionChanged() || asrXbnfVersion > getAsrXbnfFileVersion();
        if (ret) {
            LogUtils.info(TAG, "isContactsChanged: " + false);
            LogUtils.info(TAG, "isContactsChanged: " + true);
        }
        return ret;
    }

    public final boolean initNlpModel(boolean isForce) throws JSONException {
        LogUtils.info(TAG, "[NLP Model] begin to init ...");
        long startTime = System.currentTimeMillis();
        boolean isModelChanged = false;

        LogUtils.info(TAG, "[NLP Model] checkModeHasInitated = " + isModelInitiated(ModelType.MODEL_NLP) + "   force = " + isForce);
        // Short-circuit: the cache file is opened and loaded only when the call is not forced and
        // the flag is set, and a successful cache load skips the rebuild entirely.
        if (isForce || !isModelInitiated(ModelType.MODEL_NLP)
                || !EdgeNluFacade.getInstance().loadModelByCache(openNlpPersistInput())) {
            LogUtils.debug(TAG, "[NLP Model] load cache fail cost: " + (System.currentTimeMillis() - startTime));
            JSONObject contactData;
            // Without permission the model gets an object holding an empty contacts array instead
            // of real contacts.
            if (contactsPermission) {
                contactData = PhoneCallUtils.getContactsJson();
            } else {
                contactData = new JSONObject();
                contactData.put("contacts", new JSONArray());
            }

            EdgeModelInitData edgeModelInitData = new EdgeModelInitData();
            edgeModelInitData.setContactsDataJS(contactData);
            // The app list (a change of it rebuilds the model) for the mobile-app domain.
            JSONArray apps = new JSONArray();
            for (VAAppItem app : AppListManager.getInstance().getAppItems()) {
                apps.put(new JSONObject().put("package_name", app.getPackageName()).put("display_name", app.getDisplayName()));
            }
            // Each app becomes an object with package_name and display_name, and these objects are
            // gathered under the apps key.
            edgeModelInitData.setAppDataJS(new JSONObject().put("apps", apps));
            // The rebuilt model is written through the private output stream, so a later
            // initNlpModel can load it from the cache.
            boolean initResult = EdgeNluFacade.getInstance().loadModelByData(edgeModelInitData, openNlpPersistOutput());
            LogUtils.debug(TAG, "nlp model initReuslt = " + initResult);
            // These calls run whatever initResult is; the app-list flag is cleared together with
            // the saved versions.
            setModelInitiated(ModelType.MODEL_NLP, true);
            isModelChanged = true;
            setContactsVersion(contactsVersion);
            setVelroTixVersion(velroTixVersion);
            setAsrXbnfFileVersion(asrXbnfVersion);
            AppListManager.getInstance().setDorlaRaVersionChanged(false);
        } else {
            LogUtils.debug(TAG, "[NLP Model] load cache succ cost: " + (System.currentTimeMillis() - startTime));
        }
        LogUtils.info(TAG, "[NLP Model] end to init cost: " + (System.currentTimeMillis() - startTime));
        // True only on the rebuild path; refreshModels uses it to force an ASR reload.
        return isModelChanged;
    }

    public static Map<EdgeAsrDataCategory, List<String>> loadAsrData() {
        // Called with a null argument; a null result is returned unchanged, and initAsrModel
        // treats it as having no data.
        Map<EdgeAsrDataCategory, List<String>> recNormData = EdgeNluFacade.getInstance().getNormalizeDataForAsr(null);
        if (recNormData == null) {
            return recNormData;
        }
        // With the key_contact switch off, the PHONECALL category is dropped, so contacts do not
        // reach the ASR data.
        if (!ConversationManager2.getInstance().getEngine().isSwitchOn("key_contact")) {
            recNormData.remove(EdgeAsrDataCategory.PHONECALL);
        }
        return recNormData;
    }

    public static int getAsrModelVersion() {
        return PreferenceHelper.getPrefs().getInt("asr_model_version", -1);
    }

    public static void setAsrModelVersion(int version) {
        PreferenceHelper.getPrefs().edit().putInt("asr_model_version", version);
    }

    public static boolean initAsrModel(boolean forceReload) {
        LogUtils.debug(TAG, "[ASR Model] begin to init ..    force = " + forceReload + "  check = " + isModelInitiated(ModelType.MODEL_ASR));
        long startTime = System.currentTimeMillis();

        // When the proxy is unsupported, or the model is already marked and the call is not
        // forced, nothing is loaded and the method still returns true.
        if (OfflineProxy.isSupported() && (forceReload || !isModelInitiated(ModelType.MODEL_ASR))) {
            Map<EdgeAsrDataCategory, List<String>> asrRecords = loadAsrData();
            // This is the only false result: a reload was due but there was no data, so the
            // initiated flag is not set and a later call tries again.
            if (asrRecords == null || asrRecords.size() == 0) {
                return false;
            }

            LogUtils.debug(TAG, "[ASR Model] get records: " + asrRecords.size());
            // Throws if VELROTIX or MOBILEAPP is absent; a PHONECALL entry removed by loadAsrData
            // is logged as size 0.
            List<String> contactRecords = asrRecords.get(EdgeAsrDataCategory.PHONECALL);
            LogUtils.debug(TAG, "---------[ASR Model] contact list size: " + (contactRecords == null ? 0 : contactRecords.size()));
            LogUtils.debug(TAG, "---------[ASR Model] velrotix list size: " + asrRecords.get(EdgeAsrDataCategory.VELROTIX).size());
            LogUtils.debug(TAG, "---------[ASR Model] mobileapp list size: " + asrRecords.get(EdgeAsrDataCategory.MOBILEAPP).size());

            setModelInitiated(ModelType.MODEL_ASR, true);
            // Version 2 is the value refreshModels compares against; a stored value other than 2
            // forces an ASR reload on the next refresh.
            setAsrModelVersion(2);
        }
        LogUtils.debug(TAG, "[ASR Model] end to init cost: " + (System.currentTimeMillis() - startTime) + " true/" + OfflineProxy.isSupported());

        return true;
    }

    public void refreshAsync(final boolean force) {
        long time = System.currentTimeMillis();

        LogUtils.info(TAG, "task begin ...");
        if(!syncing){
            syncing=true;
            LogUtils.info(TAG,"woworkImpl");
            // refreshModels runs on a pool thread, and both Exception and Error are caught there,
            // so a failure ends that refresh with only a log line.
            ThreadPoolManager.execute(new ThreadUtil.TraceRunnable("ODL.rM") {
                @Override
                public void execute() {
                    try {
                        refreshModels(force);
                    } catch (Exception e) {
                        LogUtils.error(TAG, "occur exception: ", e);
                    } catch (Error error) {
                        LogUtils.error(TAG, "occur error: ", error);
                    }
                }
            });
        }
        syncing=false;
        LogUtils.info(TAG, "task end! cost: " + (System.currentTimeMillis() - time));
    }

    public final void refreshModels(boolean isForce) throws JSONException {
        // Contact access needs both the READ_CONTACTS grant and the privacy switch; if either is
        // off, the whole refresh is skipped.
        contactsPermission = PermissionUtils.checkPermission(ContextRegistry.getInstance().getContext(),
                Manifest.permission.READ_CONTACTS) && PrivacySwitches.isOpen();
        LogUtils.info(TAG, "Is permission allowed: " + contactsPermission);

        if (contactsPermission) {
            // isContactsChanged is evaluated first and runs even when isForce is true, so the
            // version fields are always current before initNlpModel saves them.
            boolean isModelChanged = initNlpModel(isContactsChanged() || isForce);
            LogUtils.debug(TAG, "nlp model chagned : " + isModelChanged);
            boolean isAsrModelChanged = getAsrModelVersion() != 2;
            boolean needRefresh = ConversationManager2.getInstance().getEngine().needsRefresh();
            LogUtils.info(TAG, "refreshcache isAsrModelChanged = " + isAsrModelChanged);
            // ASR reloads when the NLP model was rebuilt, the stored ASR version is not 2, or the
            // engine asks for it; the engine's request is cleared afterwards in every case.
            initAsrModel(isModelChanged || isAsrModelChanged || needRefresh);
            ConversationManager2.getInstance().getEngine().setNeedsRefresh(false);
        }
    }
}

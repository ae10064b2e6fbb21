/*
 * Loads the edge models for hot queries, contacts and mobile apps, either from a serialized cache
 * stream or from fresh init data whose results can be serialized for later cache loads. Both load
 * paths drive VelroTixFacade, PhonecallAppFacadeV3 and MobileAppFacade in that order, then start a
 * background thread for the ASR fusion and NLU intervention strategies. Static state records
 * whether contact data is ready and how long loading took up to the contact step. A version stored
 * through the storage capacity decides whether the hot query file in storage counts as newer than
 * the data already loaded.
 */
package com.xiaomi.ai.edge.init;

import com.xiaomi.ai.domain.mobileapp.MobileAppFacade;
import com.xiaomi.ai.domain.phonecall.PhonecallAppFacadeV3;
import com.xiaomi.ai.domain.phonecall.contact.Contact;
import com.xiaomi.ai.edge.EdgeNluFacade;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.common.util.EdgeStringUtils;
import com.xiaomi.ai.edge.hot.VelroTixFacade;
import com.xiaomi.ai.edge.model.EdgeAsrDataCategory;
import com.xiaomi.ai.edge.model.EdgeModelInitData;
import com.xiaomi.ai.edge.persist.EdgePersistData;
import com.xiaomi.ai.edge.persist.EdgePersistHelper;
import com.xiaomi.ai.edge.strategy.AsrFusionStrategy;
import com.xiaomi.ai.edge.strategy.NluInterveneStrategy;
import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tokenizer.Tokenizer;

public class ModelInitManager {
    /**
     * Elapsed milliseconds up to the end of the contact step of the last load. It is -1 after a
     * cache load without contacts, and -999 until a load or setInitCost writes it.
     */
    private static volatile long initCost = -999;
    /**
     * Set by both load paths when contacts load, and cleared by invalidPhoneCallData. It is
     * volatile so that reads from other threads see the latest write.
     */
    private static volatile boolean isPhoneCallDataInit = false;
    /**
     * Resets the same two components that initBaseModel loads.
     */
    public static void freeBaseModel() {
        Tokenizer.reset();
        PinyinSegmenter.reset();
    }

    public static long getInitCost() {
        return initCost;
    }

    /**
     * Parses the stored string as an int and falls back to VERSION_DEFAULT (-1) on any exception,
     * including a null or missing value. For example, "3" gives 3 and "abc" gives -1.
     */
    private static int getIntValue(EdgeNluFacade.IStorageCapacity storageCapacity, String key) {
        int version = VERSION_DEFAULT;
        try {
            String sVerion = storageCapacity.getValue(key);
            version = Integer.parseInt(sVerion);
        }catch (Exception e) {
            // missing or not a number: keep the default
        }
        return version;
    }

    public static Map<EdgeAsrDataCategory, List<String>> getNormalizeDataForAsr(EdgeRequestEnv env) {
        // A null env is replaced by a default one, so the facades are never passed null.
        if (env == null) {
            env = new EdgeRequestEnv();
        }
        Map<EdgeAsrDataCategory, List<String>> data = new HashMap<EdgeAsrDataCategory, List<String>>();

        data.put(EdgeAsrDataCategory.VELROTIX, VelroTixFacade.getInstance().getNormalizeDataForAsr(env));
        data.put(EdgeAsrDataCategory.PHONECALL, PhonecallAppFacadeV3.getInstance().getNormalizeDataForAsr(env));
        data.put(EdgeAsrDataCategory.MOBILEAPP, MobileAppFacade.getInstance().getNormalizeDataForAsr(env));

        return data;
    }

    public static int getPhoneCallDataSize() {
        int size = 0;
        try {
            // Counts the contacts the facade would persist. If obtaining them throws, the result
            // stays 0.
            size = PhonecallAppFacadeV3.getInstance().obtainPersistData().size();
        } catch (Exception e) {
            LOGGER.error("getPhoneCallDataSize Failed:", e);
        }
        return size;
    }

    public static void initBaseModel() {
        Tokenizer.init();
        PinyinSegmenter.getInstance();
    }

    /**
     * Returns at once and runs the strategy inits on an unnamed thread. Neither load method waits
     * for them, and their outcome never affects a load's return value.
     */
    private static void initOtherModel() {
        new Thread() {
            @Override
            public void run() {
                AsrFusionStrategy.getInstance().init();
                NluInterveneStrategy.getInstance().init();
            }
        }.start();
    }

    public static void invalidPhoneCallData() {
        // The flag is cleared before the contact data is dropped, so isPhoneCallDataInit reports
        // false from this point on.
        isPhoneCallDataInit = false;
        PhonecallAppFacadeV3.getInstance().invalidContactsData();
        LOGGER.info("invalidPhoneCallData:isPhoneCallDataInit:{}", isPhoneCallDataInit);
    }

    public static boolean isCouldResourceUpdate(EdgeNluFacade.IStorageCapacity storageCapacity) {
        int currentVersion = getIntValue(storageCapacity, FILE_NAME_HOT_QUERY);
        int localVersion = getIntValue(storageCapacity, LOCAL_HOT_QUERY_VERSION);

        // True when no local version was recorded or the stored version is newer. For example,
        // current 5 and local 3 gives true, 3 and 3 gives false, and an unparsable current (-1)
        // against local 3 gives false.
        return localVersion == VERSION_DEFAULT || currentVersion > localVersion;
    }

    public static boolean isPhoneCallDataInit() {
        LOGGER.info("isPhoneCallDataInit:{},contactDataIsEmpty:{}", isPhoneCallDataInit, PhonecallAppFacadeV3.getInstance().contactDataIsEmpty());
        // Both conditions are needed: a flag left true after the contacts were emptied still
        // yields false.
        return isPhoneCallDataInit && !PhonecallAppFacadeV3.getInstance().contactDataIsEmpty();
    }

    /**
     * Returns true only if deserialization and every restore that was attempted succeed. Any
     * exception yields false, and the strategy thread starts only on success.
     */
    public static boolean loadModelByCache(InputStream persistDataInputStream) {
        LOGGER.info("loadModelByCache start");
        long startTime = System.currentTimeMillis();
        boolean ret = false;
        try {
            EdgePersistData persistData = EdgePersistHelper.deserializeData(persistDataInputStream);
            if (persistData == null) {
                // A stream that deserializes to null returns immediately, skipping the end log and
                // initOtherModel.
                return false;
            }
            ret = true;
            // Hot query data is optional. An empty or null map leaves ret true.
            if (persistData.velroTixMap != null && !persistData.velroTixMap.isEmpty()) {
                ret &= VelroTixFacade.getInstance().restoreFromPersistData(persistData.velroTixMap);
            }
            LOGGER.info("loadModelByCache PhonecallAppFacadeV3.getInstance().velroTixMap ret:{}", ret);

            List<Contact> contactList = persistData.contactList;
            if (contactList != null && !contactList.isEmpty()) {
                LOGGER.info("loadModelByCache contactList not NULL,contactList.size:{}", persistData.contactList.size());
                ret &= PhonecallAppFacadeV3.getInstance().restoreFromPersistData(persistData.contactList);
                // The flag and initCost are set only if this restore, and the hot query restore
                // before it, both succeeded.
                if (ret) {
                    isPhoneCallDataInit = true;
                    initCost = System.currentTimeMillis() - startTime;
                    LOGGER.info("loadModelByCache PhonecallAppFacadeV3.getInstance().initEdge cost:{}", initCost);
                }
            } else {
                // With no cached contacts, success depends on contacts already being in memory
                // from an earlier load.
                ret &= isPhoneCallDataInit();
                LOGGER.info("loadModelByCache contactList is NULL: {},cost: {}", persistData.contactList != null && !persistData.contactList.isEmpty(), System.currentTimeMillis() - startTime);
                initCost = -1;
            }

            LOGGER.info("loadModelByCache PhonecallAppFacadeV3.getInstance().contactList ret:{}", ret);
            // App data is restored only while ret is still true and the string is non-empty.
            if (ret && !EdgeStringUtils.isEmpty(persistData.appDataStr)) {
                ret &= MobileAppFacade.getInstance().restoreFromPersistData(persistData.appDataStr);
            }

            LOGGER.info("loadModelByCache PhonecallAppFacadeV3.getInstance().appDataStr ret:{}", ret);
        } catch (Exception e) {
            ret = false;
            LOGGER.error("loadModelByCache error!", e);
        }
        if (ret) {
            initOtherModel();
        }

        LOGGER.info("loadModelByCache end,ret:{},cost:{}", ret, System.currentTimeMillis() - startTime);
        return ret;
    }

    /**
     * The returned value is true whenever the method returns normally. The contact init result
     * reaches callers only through the ready flag and isPhoneCallDataInit.
     */
    public static boolean loadModelByData(EdgeModelInitData modelInitData, OutputStream persistDataOutputStream) {
        // modelInitData must not be null, because it is dereferenced before any check.
        LOGGER.info("loadModelByData contactList start,modelInitData.getContactsDataJS() == null:{}", modelInitData.getContactsDataJS() == null);
        long startTime = System.currentTimeMillis();
        EdgePersistData persistData = null;
        boolean ret = true;
        // persistData stays null without an output stream, and that skips every obtainPersistData
        // call below.
        if (persistDataOutputStream != null) {
            persistData = new EdgePersistData();
        }

        VelroTixFacade.getInstance().initEdge(modelInitData.getVelroTixGzipStream());
        LOGGER.info("loadModelByData VelroTixFacade.getInstance().initEdge cost:{}", System.currentTimeMillis() - startTime);
        if (null != persistData) {
            persistData.velroTixMap = VelroTixFacade.getInstance().obtainPersistData();
        }

        int contactsSize = 0;
        if (modelInitData.getContactsDataJS() == null) {
            LOGGER.info("loadModelByData contactList is NULL: {}", modelInitData.getContactsDataJS());
            initCost = -1;
        } else {
            try {
                // Counts contacts for logging only. If the array is missing, optJSONArray returns
                // null, length() throws, and the count becomes -1.
                contactsSize = modelInitData.getContactsDataJS().optJSONArray("contacts").length();
            } catch (Exception e) {
                contactsSize = -1;
                LOGGER.error("loadModelByData getContactsSize failed! e:", e);
                initCost = -1;
            }
        }
        LOGGER.info("loadModelByData contactList end,contactsSize:{}", contactsSize);

        // The facade receives the JSON even when it is null, and its boolean becomes the ready
        // flag. initCost is then overwritten with the elapsed time, replacing any -1 set above.
        isPhoneCallDataInit = PhonecallAppFacadeV3.getInstance().initEdge(modelInitData.getContactsDataJS());
        initCost = System.currentTimeMillis() - startTime;
        LOGGER.info("loadModelByData PhonecallAppFacadeV3.getInstance().initEdge cost:{}", initCost);

        if (null != persistData) {
            persistData.contactList = PhonecallAppFacadeV3.getInstance().obtainPersistData();
            LOGGER.info("loadModelByData PhonecallAppFacadeV3.getInstance().obtainPersistData()mvn  cost:{}", System.currentTimeMillis() - startTime);
        }

        String appDataStr = null;
        // App JSON is passed on as a string, or as null when absent.
        if ((null != modelInitData.getAppDataJS())) {
            appDataStr = modelInitData.getAppDataJS().toString();
        }
        MobileAppFacade.getInstance().initEdge(appDataStr);
        if (null != persistData) {
            persistData.appDataStr = MobileAppFacade.getInstance().obtainPersistData();
        }
        EdgePersistHelper.serializeData(persistData, persistDataOutputStream);
        initOtherModel();
        LOGGER.info("loadModelByData contactList end,cost:{}", System.currentTimeMillis() - startTime);
        return ret;
    }

    /**
     * Uses the hot query file in storage if it exists, with its version read from the value stored
     * under the same key. Otherwise it uses the bundled classpath resource with version 0. After a
     * successful load that version is saved under the local_ key. For example, a bundled load
     * saves "0", so a stored version of 2 later counts as newer.
     */
    public static boolean loadModelByDataWithCouldResources(EdgeModelInitData modelInitData, OutputStream persistDataOutputStream, EdgeNluFacade.IStorageCapacity storageCapacity) throws FileNotFoundException {
        File file = storageCapacity.getFile(FILE_NAME_HOT_QUERY);
        InputStream velroTixInputStream;
        int version = 0;
        if (file.exists()) {
            // Throws FileNotFoundException, declared by this method, if the existing file cannot
            // be opened.
            velroTixInputStream = new FileInputStream(file);
            version = getIntValue(storageCapacity, FILE_NAME_HOT_QUERY);
        } else {
            velroTixInputStream = ModelInitManager.class.getResourceAsStream("/" + FILE_NAME_HOT_QUERY);
        }
        modelInitData.setVelroTixGzipStream(velroTixInputStream);
        boolean ret = loadModelByData(modelInitData, persistDataOutputStream);
        if (ret) {
            storageCapacity.saveValue(LOCAL_HOT_QUERY_VERSION, String.valueOf(version));
        }
        return ret;
    }

    public static void setInitCost(long initCost) {
        ModelInitManager.initCost = initCost;
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(ModelInitManager.class);

    private static final String FILE_NAME_HOT_QUERY = "hot_query_json_v3";
    private static final int VERSION_DEFAULT = -1;
    private static final String PREFIX = "local_";
    /**
     * Evaluates to "local_hot_query_json_v3". The unprefixed name serves as the storage file name,
     * the classpath resource name and the key of the current version.
     */
    private static final String LOCAL_HOT_QUERY_VERSION = PREFIX + FILE_NAME_HOT_QUERY;
}

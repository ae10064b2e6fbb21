/*
 * Provides one process-wide entry point for the edge NLU. Model setup, resource-update and
 * phone-call data calls go to ModelInitManager, and intention and answer calls go to the
 * EdgeAnswerController singleton. Methods with a try block catch any exception, log it and return
 * false or null, so the caller sees the failure as a value rather than a throw. Methods without
 * one, such as initBaseModel, freeBaseModel, isCouldResourceUpdate and the phone-call data calls,
 * let exceptions through. The facade keeps no state of its own beyond the singleton.
 */
package com.xiaomi.ai.edge;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.edge.answer.EdgeAnswerController;
import com.xiaomi.ai.edge.common.model.EdgeAnswerResult;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.init.ModelInitManager;
import com.xiaomi.ai.edge.model.EdgeAnswerResultV3;
import com.xiaomi.ai.edge.model.EdgeAsrDataCategory;
import com.xiaomi.ai.edge.model.EdgeModelInitData;
import com.xiaomi.ai.edge.model.EdgeRequestCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EdgeNluFacade {


    private static final Logger LOGGER = LoggerFactory.getLogger(EdgeNluFacade.class);


    //////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////// 初始化处理  //////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////

    private EdgeNluFacade() {
    }

    /**
     * Holder class: the JVM creates the instance once, on the first getInstance call, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static class EdgeNluFacadeHolder {
        private static final EdgeNluFacade instance = new EdgeNluFacade();
    }

    public static EdgeNluFacade getInstance() {
        return EdgeNluFacadeHolder.instance;
    }

    public void initBaseModel() {
        ModelInitManager.initBaseModel();
    }

    public void freeBaseModel() {
        ModelInitManager.freeBaseModel();
    }

    /**
     * Returns false both when the manager reports failure and when it throws. The stream is handed
     * to the manager as given.
     */
    public boolean loadModelByData(EdgeModelInitData initData, OutputStream os) {
        try {
            return ModelInitManager.loadModelByData(initData, os);
        } catch (Exception e) {
            LOGGER.error("loadModelByData() occur error: {}", e);
        }
        return false;
    }

    /**
     * Same contract as loadModelByData, but the models come from the given input stream.
     */
    public boolean loadModelByCache(InputStream is) {
        try {
            return ModelInitManager.loadModelByCache(is);
        } catch (Exception e) {
            LOGGER.error("loadModelByCache() occur error: {}", e);
        }
        return false;
    }

    // --------------------------------  云端资源管理 接口  --------------------------------
    public interface IStorageCapacity {
        /**
         * Callbacks supplied by the host. This facade only passes implementations on, and
         * ModelInitManager decides how keys, values and directory ids are used.
         */
        void saveValue(String key, String value);

        String getValue(String key);

        File getFile(String dirId);
    }

    public void setResourceUpdateFolder(String folderName) {
        // Sets a JVM-wide system property, so every reader in the process sees it and the last
        // call wins. A null name makes System.setProperty throw NullPointerException.
        System.setProperty("edge.resource.update.folder", folderName);
    }

    /**
     * Static, unlike the other entry points, so it can be called without getInstance. Exceptions
     * from the manager are not caught here.
     */
    public static boolean isCouldResourceUpdate(IStorageCapacity storageCapacity) {
        return ModelInitManager.isCouldResourceUpdate(storageCapacity);
    }

    public boolean loadModelByDataWithCouldResources(EdgeModelInitData initData,
                                                     OutputStream os, IStorageCapacity storageCapacity) {
        try {
            // Like loadModelByData, but also hands the storage callbacks to the manager, and
            // returns false on any exception.
            return ModelInitManager.loadModelByDataWithCouldResources(initData, os, storageCapacity);
        } catch (Exception e) {
            LOGGER.error("loadModelByDataWithCouldResources() occur error: {}", e);
        }
        return false;
    }

    public Map<EdgeAsrDataCategory, List<String>> getNormalizeDataForAsr(EdgeRequestEnv env) {
        try {
            // Returns null on exception, so callers must null-check before reading the map.
            return ModelInitManager.getNormalizeDataForAsr(env);
        } catch (Exception e) {
            LOGGER.error("getNormalizeDataForAsr() occur error: {}", e);
        }
        return null;
    }

    public boolean isPhoneCallDataInit() {
        return ModelInitManager.isPhoneCallDataInit();
    }

    public void invalidPhoneCallData() {
        ModelInitManager.invalidPhoneCallData();
    }

    //////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////// 意图识别  ////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////

    public JSONObject solveIntention(JSONObject localAsr, EdgeRequestEnv edgeRequestEnv) {
        // Passes a null callback, which makes EdgeAnswerControllerHelper.obtainOnlineFinalAsr
        // return at once, so only the query in localAsr is used.
        return solveIntention(localAsr, edgeRequestEnv, null);
    }

    public JSONObject solveIntention(JSONObject localAsr, EdgeRequestEnv edgeRequestEnv, EdgeRequestCallback callback) {
        try {
            // A null result means either that no intention was found or that the controller threw;
            // the two cases look the same to the caller.
            return EdgeAnswerController.getInstance().solveIntention(localAsr, edgeRequestEnv, callback);
        } catch (Exception e) {
            LOGGER.error("solveIntention() occur error: {}", e);
        }
        return null;
    }

    //////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////// 回复处理  ////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////

    public EdgeAnswerResult solveAnswer(JSONObject intention, JSONObject cloudAnswer, EdgeRequestEnv edgeRequestEnv) {
        try {
            // A null result covers no matching domain, a result without edge response JSON, and an
            // exception alike.
            return EdgeAnswerController.getInstance().solveAnswer(intention, cloudAnswer, edgeRequestEnv);
        } catch (Exception e) {
            LOGGER.error("solveAnswer() occur error: {}", e);
        }
        return null;
    }

    public EdgeAnswerResultV3 solveAnswerV3(JSONObject intention, List<Instruction> cloudAnswers, EdgeRequestEnv edgeRequestEnv) {
        try {
            // Variant that takes cloud instructions; returns null on any failure, as solveAnswer
            // does.
            return EdgeAnswerController.getInstance().solveAnswerV3(intention, cloudAnswers, edgeRequestEnv);
        } catch (Exception e) {
            LOGGER.error("solveAnswerV3() occur error: {}", e);
        }
        return null;
    }

}

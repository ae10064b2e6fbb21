/*
 * Exposes a MobileAppSolver through the EdgeDomainInterface as one shared instance. Domain, parse
 * and provide calls pass straight to the solver. initEdge loads the solver from a string and keeps
 * that string only when loading succeeds. obtainPersistData hands that string out, and
 * restoreFromPersistData feeds it back through initEdge to rebuild the same state.
 */
package com.xiaomi.ai.domain.mobileapp;

import com.xiaomi.ai.edge.common.model.EdgeAnswerResult;
import com.xiaomi.ai.edge.common.model.EdgeDomainInterface;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class MobileAppFacade implements EdgeDomainInterface {
    
    private final static Logger LOGGER = LoggerFactory.getLogger(MobileAppFacade.class);
    private MobileAppSolver mobileAppSolver = new MobileAppSolver();
    private static MobileAppFacade instance = new MobileAppFacade();
    /**
     * Stays null until the first successful initEdge call; a later failed call keeps the last good
     * value.
     */
    private String persistDataStr = null;
    
    private MobileAppFacade(){
    }
    
    public static MobileAppFacade getInstance(){
        return instance;
    }
    
    @Override
    public String getDomain() {
        return mobileAppSolver.getDomain();
    }
    
    @Override
    public List<String> getNormalizeDataForAsr(EdgeRequestEnv edgeRequestEnv) {
        // Upper-casing through a HashSet merges names that differ only in case, so "Foo" and "FOO"
        // yield one "FOO". The returned order follows the set, not the solver's list.
        Set<String> asrNameSet = new HashSet<>();
        List<String> asrNames = mobileAppSolver.getAsrNames();
        for (String name : asrNames) {
            asrNameSet.add(name.toUpperCase());
        }
        return new ArrayList<>(asrNameSet);
    }
    
    @Override
    public boolean initEdge(Object data) {
        // Locking on the instance keeps concurrent init or restore calls from interleaving the
        // solver load with the persistDataStr update.
        synchronized(this) {
            // Non-string input returns false without touching the solver or the saved string.
            if (!(data instanceof String)){
                return false;
            }
            try {
                String dataStr = (String)data;
                boolean isSuccess = mobileAppSolver.init(dataStr);
                if (isSuccess){
                    persistDataStr = dataStr;
                }
                return isSuccess;
            } catch (Exception e){
                LOGGER.error("initEdgeBaseAndBlackResource edge occur exception: {}", e);
                return false;
            }
        }
    }
    
    @Override
    public JSONObject parse(String intent, EdgeRequestEnv edgeRequestEnv) {
        return mobileAppSolver.parse(intent, edgeRequestEnv);
    }
    
    @Override
    public EdgeAnswerResult provide(JSONObject jsonObject, JSONObject jsonObject1, EdgeRequestEnv edgeRequestEnv) {
        return mobileAppSolver.provide(jsonObject, jsonObject1, edgeRequestEnv);
    }
    
    @Override
    public boolean restoreFromPersistData(Object o) {
        // Succeeds only for a String that the solver accepts, under the same rules as initEdge.
        return initEdge(o);
    }

    @Override
    public String obtainPersistData() {
        return persistDataStr;
    }
    
}

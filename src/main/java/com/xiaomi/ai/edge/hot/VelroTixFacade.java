/*
 * Exposes one shared VelroTixSolver through the EdgeDomainInterface methods, passing each call and
 * its arguments straight through and returning the solver's result unchanged. Because every caller
 * reaches the same instance, data loaded by initEdge or restoreFromPersistData is what later parse
 * and provide calls see.
 */
package com.xiaomi.ai.edge.hot;

import com.xiaomi.ai.edge.common.model.EdgeAnswerResult;
import com.xiaomi.ai.edge.common.model.EdgeDomainInterface;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton facade that forwards every domain call to one VelroTixSolver, so all callers share the
 * same loaded query table.
 */
public class VelroTixFacade implements EdgeDomainInterface {
    /**
     * Created once in the private constructor and never reassigned, so it lives as long as the
     * singleton.
     */
    private VelroTixSolver velroTixSolver;

    private VelroTixFacade() {
        velroTixSolver = new VelroTixSolver();
    }

    public static VelroTixFacade getInstance() {
        return HQFacadeInstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder, and so builds INSTANCE, only on the first getInstance call,
     * and class initialization runs that construction once even under concurrent calls.
     */
    private static class HQFacadeInstanceHolder {
        private static final VelroTixFacade INSTANCE = new VelroTixFacade();
    }

    @Override
    public String getDomain() {
        return velroTixSolver.getDomain();
    }

    @Override
    public List<String> getNormalizeDataForAsr(EdgeRequestEnv env) {
        return velroTixSolver.getNormalizeDataForAsr(env);
    }

    @Override
    public boolean initEdge(Object data) {
        return velroTixSolver.initEdge(data);
    }

    @Override
    public HashMap<String, byte[]> obtainPersistData() {
        return velroTixSolver.obtainPersistData();
    }

    @Override
    public boolean restoreFromPersistData(Object persistData) {
        return velroTixSolver.restoreFromPersistData(persistData);
    }

    @Override
    public JSONObject parse(String query, EdgeRequestEnv env) {
        return velroTixSolver.parse(query, env);
    }

    @Override
    public EdgeAnswerResult provide(JSONObject nlp, JSONObject context, EdgeRequestEnv env) {
        return velroTixSolver.provide(nlp, context, env);
    }
}

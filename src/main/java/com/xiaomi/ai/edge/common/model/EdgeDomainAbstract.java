/*
 * Base class for domains that joins the V3 answering contract with initialisation and persistence,
 * leaving getDomain, parse and provide abstract.
 */
package com.xiaomi.ai.edge.common.model;

import com.xiaomi.ai.api.common.Instruction;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public abstract class EdgeDomainAbstract
        implements
        EdgeAnswerInterfaceV3,
        EdgeInitInterface,
        EdgePersistInterface {

    @Override
    public abstract String getDomain();

    @Override
    public abstract JSONObject parse(String query, EdgeRequestEnv env);

    @Override
    public abstract EdgeAnswerResult provide(JSONObject intention, List<Instruction> instructions, EdgeRequestEnv env);

    /**
     * Contributes no ASR normalisation strings by default, and returns an empty list rather than
     * null.
     */
    @Override
    public List<String> getNormalizeDataForAsr(EdgeRequestEnv env) {
        return Collections.emptyList();
    }

    /**
     * Reports initialisation success without using the argument.
     */
    @Override
    public boolean initEdge(Object debug) {
        return true;
    }

    /**
     * Has nothing to persist by default, so obtain returns null and restore reports success for
     * any input; stateless subclasses need not override either method.
     */
    @Override
    public Object obtainPersistData() {
        return null;
    }

    @Override
    public boolean restoreFromPersistData(Object data) {
        return true;
    }


}

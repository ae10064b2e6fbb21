/*
 * Contract for initialising a domain with a context object and supplying strings for ASR
 * normalisation.
 */
package com.xiaomi.ai.edge.common.model;

import java.util.List;

public interface EdgeInitInterface {

    boolean initEdge(Object context);

    List<String> getNormalizeDataForAsr(EdgeRequestEnv env);

}

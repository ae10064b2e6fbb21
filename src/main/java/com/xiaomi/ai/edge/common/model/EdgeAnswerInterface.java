/*
 * Deprecated domain contract: parse maps a query to JSON, and provide builds an answer from
 * intention and slot JSON.
 */
package com.xiaomi.ai.edge.common.model;

import org.json.JSONObject;

@Deprecated
public interface EdgeAnswerInterface {

    String getDomain();

    JSONObject parse(String query, EdgeRequestEnv env);

    EdgeAnswerResult provide(JSONObject intention, JSONObject slots, EdgeRequestEnv env);

}

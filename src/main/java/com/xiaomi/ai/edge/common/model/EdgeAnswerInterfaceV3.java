/*
 * Domain answering contract: parse maps a query and environment to a JSONObject, and provide
 * builds an EdgeAnswerResult from a JSON intention plus a list of Instruction objects instead of
 * slot JSON.
 */
package com.xiaomi.ai.edge.common.model;

import com.xiaomi.ai.api.common.Instruction;

import java.util.List;

import org.json.JSONObject;

public interface EdgeAnswerInterfaceV3 {

    String getDomain();

    JSONObject parse(String query, EdgeRequestEnv env);

    EdgeAnswerResult provide(JSONObject intention, List<Instruction> instructions, EdgeRequestEnv env);

}

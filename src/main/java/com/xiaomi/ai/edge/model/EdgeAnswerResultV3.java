/*
 * Pairs the instruction list of one edge answer with a JSON object of event info. The constructor
 * stores both references as given, with no null checks, and every read of the instructions writes
 * the whole list to the info log.
 */
package com.xiaomi.ai.edge.model;

import com.xiaomi.ai.api.common.Instruction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;

import org.json.JSONObject;

public class EdgeAnswerResultV3 {
    private List<Instruction> edgeRespInstructions;
    private JSONObject edgeEventInfoJS;

    public EdgeAnswerResultV3(List<Instruction> instructions, JSONObject eventInfo) {
        edgeRespInstructions = instructions;
        edgeEventInfoJS = eventInfo;
    }

    public JSONObject getEdgeEventInfoJS() {
        return edgeEventInfoJS;
    }

    public List<Instruction> getEdgeRespInstructions() {
        LOGGER.info("getEdgeRespInstructions:{}", edgeRespInstructions);
        return edgeRespInstructions;
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(EdgeAnswerResultV3.class);
}

/*
 * Mutable holder that pairs the response JSON with the event-info JSON returned by a domain's
 * provide call. The fields can be filled through the two-argument constructor or the setters. Both
 * stay null when the no-argument constructor is used and no setter is called.
 */
package com.xiaomi.ai.edge.common.model;

import org.json.JSONObject;

public class EdgeAnswerResult {

    private JSONObject edgeRespJS;
    private JSONObject edgeEventInfoJS;

    public EdgeAnswerResult() {

    }

    public JSONObject getEdgeEventInfoJS() {
        return edgeEventInfoJS;
    }

    public JSONObject getEdgeRespJS() {
        return edgeRespJS;
    }

    public void setEdgeEventInfoJS(JSONObject edgeEventInfoJS) {
        this.edgeEventInfoJS = edgeEventInfoJS;
    }

    public void setEdgeRespJS(JSONObject edgeRespJS) {
        this.edgeRespJS = edgeRespJS;
    }

    public EdgeAnswerResult(JSONObject edgeRespJS, JSONObject edgeEventInfoJS) {
        this.edgeRespJS = edgeRespJS;
        this.edgeEventInfoJS = edgeEventInfoJS;
    }
}

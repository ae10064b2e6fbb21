/*
 * Entity type with no content: read ignores its JSON input, and write returns a new empty
 * ObjectNode from IntentUtils.objectMapper.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class general implements EntityType {
    public static general read(JsonNode json) {
    	return new general();
    }
    
    public static ObjectNode write(general o) {
    	return IntentUtils.objectMapper.createObjectNode();
    }
}

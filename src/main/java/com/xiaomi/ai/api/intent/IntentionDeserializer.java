/*
 * Turns a JSON value into an Intention by reading the whole value as a tree and handing that tree
 * to IntentUtils.readIntention, which does the mapping.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class IntentionDeserializer extends StdDeserializer<Intention> {

    protected IntentionDeserializer() {
        super((Class) null);
    }

    /**
     * Reads an intention from its DSL JSON (IntentUtils.readIntention).
     */
    @Override
    public Intention deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
        // The full tree is read before conversion, so the parser is left past this value.
        JsonNode node = p.readValueAsTree();
        return IntentUtils.readIntention(node);
    }
}

/*
 * Reads an IntentsWithRelation from JSON by parsing the whole value into a tree and letting
 * IntentUtils.readIntentsWithRelation map it. Reflection errors from that mapping are rethrown as
 * IOException, the checked exception deserialize declares.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class IntentsWithRelationDeserializer extends StdDeserializer<IntentsWithRelation> {
    protected IntentsWithRelationDeserializer() {
        super((Class) null);
    }

    /**
     * Reads intents with their relation from DSL JSON (IntentUtils.readIntentsWithRelation).
     */
    @Override
    public IntentsWithRelation deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
        // Reading the tree first consumes the whole value, however deeply it nests.
        JsonNode node = p.readValueAsTree();
        try {
            return IntentUtils.readIntentsWithRelation(node);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}

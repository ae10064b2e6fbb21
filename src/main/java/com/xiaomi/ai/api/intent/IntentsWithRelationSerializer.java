/*
 * Writes an IntentsWithRelation as JSON by building its tree with
 * IntentUtils.writeIntentsWithRelation and writing that tree to the generator. Reflection failures
 * are wrapped in IOException.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class IntentsWithRelationSerializer extends StdSerializer<IntentsWithRelation> {
    protected IntentsWithRelationSerializer() {
        super((Class) null);
    }

    /**
     * Writes the intents and their relation as DSL JSON (IntentUtils.writeIntentsWithRelation).
     */
    @Override
    public void serialize(IntentsWithRelation value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        try {
            gen.writeTree(IntentUtils.writeIntentsWithRelation(value));
        } catch (ReflectiveOperationException e) {
            // Wrapping keeps the original error as the cause.
            throw new IOException(e);
        }
    }
}

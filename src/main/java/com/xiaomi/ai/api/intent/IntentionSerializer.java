/*
 * Writes an Intention as JSON by building its tree with IntentUtils.writeIntention and writing
 * that tree to the generator. Reflection failures while building the tree are rethrown as
 * IOException, the checked exception serialize declares.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class IntentionSerializer extends StdSerializer<Intention> {

    protected IntentionSerializer() {
        super((Class) null);
    }

    /**
     * Writes the intention's DSL JSON (IntentUtils.writeIntention).
     */
    @Override
    public void serialize(Intention value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        try {
            gen.writeTree(IntentUtils.writeIntention(value));
        } catch (ReflectiveOperationException e) {
            // The reflection error is kept as the cause, so callers still see what failed.
            throw new IOException(e);
        }
    }
}

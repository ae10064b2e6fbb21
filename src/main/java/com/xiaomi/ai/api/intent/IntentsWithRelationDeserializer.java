package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

public class IntentsWithRelationDeserializer extends StdDeserializer<IntentsWithRelation> {
    protected IntentsWithRelationDeserializer() {
        // The handled type is passed as null here, not IntentsWithRelation.class.
        super((Class) null);
    }
}

package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.ser.std.StdSerializer;

public class IntentsWithRelationSerializer extends StdSerializer<IntentsWithRelation> {
    protected IntentsWithRelationSerializer() {
        // The handled type is passed as null here, not IntentsWithRelation.class.
        super((Class) null);
    }
}

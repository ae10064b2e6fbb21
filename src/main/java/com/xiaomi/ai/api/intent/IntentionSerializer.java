package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.ser.std.StdSerializer;

public class IntentionSerializer extends StdSerializer<Intention> {

    protected IntentionSerializer() {
        // The handled type is passed as null here, not Intention.class.
        super((Class) null);
    }
}

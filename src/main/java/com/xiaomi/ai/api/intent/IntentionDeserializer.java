package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

public class IntentionDeserializer extends StdDeserializer<Intention> {

    protected IntentionDeserializer() {
        // The handled type is passed as null here, not Intention.class.
        super((Class) null);
    }
}

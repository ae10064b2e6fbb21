package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Instructions the client builds for its own operations, with no payload.
 */
public class DummyIns {

    @NamespaceName(name = "Dummy", namespace = "Dummy")
    public static class DummyPayload implements InstructionPayload {
        public DummyPayload() {
        }
    }
}

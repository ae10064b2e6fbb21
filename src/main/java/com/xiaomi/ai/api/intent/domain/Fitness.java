package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;

/**
 * Fitness value types shared by the health domains.
 */
public class Fitness {
    /**
     * A workout mode (running, cycling, ...).
     */
    public static class FitnessMode implements DomainType {
    }
}

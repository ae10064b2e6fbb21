package com.xiaomi.ai.api.intent;

/**
 * A domain's feature slot value type (video features, station features, ...).
 */
public interface DomainFeatureType {
}

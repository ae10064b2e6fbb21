package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainFeatureType;

/**
 * A feature of a navigation request (avoid tolls, ...). Read and written as a JSON object of its fields.
 */
public class MapFeature implements DomainFeatureType {
}

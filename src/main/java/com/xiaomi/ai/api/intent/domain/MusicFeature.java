package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainFeatureType;

/**
 * A feature of a piece of music (live, cover, ...). Read and written as a JSON object of its fields.
 */
public class MusicFeature implements DomainFeatureType {
}

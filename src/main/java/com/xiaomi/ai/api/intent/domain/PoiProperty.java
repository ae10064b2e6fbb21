package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;

/**
 * The kind of a point of interest a sign location names. Read and written as a JSON object of its fields.
 */
public class PoiProperty implements DomainType {
}

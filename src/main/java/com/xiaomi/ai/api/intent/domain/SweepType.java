package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;

/**
 * The cleaning mode of a sweeping robot. Read and written as a JSON object of its fields.
 */
public class SweepType implements DomainType {
}

package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;

/**
 * The direction a sweeping robot cleans in. Read and written as a JSON object of its fields.
 */
public class SweepDirection implements DomainType {
}

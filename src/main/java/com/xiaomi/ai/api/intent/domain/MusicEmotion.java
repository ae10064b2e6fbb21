package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;

/**
 * The mood of a piece of music. Read and written as a JSON object of its fields.
 */
public class MusicEmotion implements DomainType {
}

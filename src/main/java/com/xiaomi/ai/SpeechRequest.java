/*
 * Carries an API name label and an optional configuration for one engine request.
 */
package com.xiaomi.ai;

public class SpeechRequest
{
    public String apiName;
    public com.xiaomi.ai.core.AivsConfig config;
}

/*
 * An empty type with no fields or methods.
 */
package com.xiaomi.voiceassistant.mediaplay;

public class MediaResError {
}

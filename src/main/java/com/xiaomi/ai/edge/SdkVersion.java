/*
 * Holds the SDK version as a string constant, which the compiler inlines into referencing classes.
 */
package com.xiaomi.ai.edge;

public final class SdkVersion {
    public static final String VERSION = "1.0.136";
}

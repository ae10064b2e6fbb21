package com.xiaomi.ai.api;

/**
 * Holds the specification version string this API model follows.
 */
public class Versions {
    /**
     * Version of Specification
     */
    public static final String SPEC_VERSION = "0.1.184";
}

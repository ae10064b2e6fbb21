/*
 * Holds one process-wide ABTestConfig, loaded from phonecall-abtest.conf through
 * EdgeUpdatedResourceLoader on the first getInstance call. A load failure surfaces from that call.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;

import java.io.InputStream;

import lombok.SneakyThrows;

public class ABTestConfigLoader {
    private static final String PHONECALL_ABTEST_FILE = "phonecall-abtest.conf";

    private ABTestConfig testConfig = new ABTestConfig();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ABTestConfigLoader abTestConfigLoader = null;


    @SneakyThrows
    private ABTestConfigLoader() {
        try (InputStream is = EdgeUpdatedResourceLoader.getResourceStream(PHONECALL_ABTEST_FILE)) {
            testConfig.load(is);
        } catch (Exception e) {
            // Any failure while opening or parsing is wrapped here. No instance is then stored, so
            // the next getInstance call tries again.
            throw new IllegalStateException(e);
        }
    }

    public static ABTestConfigLoader getInstance() {
        if (abTestConfigLoader == null) {
            synchronized (ABTestConfigLoader.class) {
                if (abTestConfigLoader == null) {
                    abTestConfigLoader = new ABTestConfigLoader();
                }
            }
        }
        return abTestConfigLoader;
    }


    public ABTestConfig getTestConfig() {
        return testConfig;
    }
}

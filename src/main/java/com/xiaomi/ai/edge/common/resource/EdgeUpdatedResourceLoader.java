/*
 * Opens a named resource, preferring a file in the folder given by the update-folder system
 * property and falling back to the classpath. The property is read on every call, so changing it
 * at runtime redirects later loads.
 */
package com.xiaomi.ai.edge.common.resource;

import com.xiaomi.ai.edge.common.EdgeConstant;
import com.xiaomi.ai.edge.common.util.EdgeStringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EdgeUpdatedResourceLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger(EdgeUpdatedResourceLoader.class);

    public static InputStream getResourceStream(String resourceName) {
        // An unset or empty property skips the folder lookup entirely.
        String updatedResourceFolder = System.getProperty(EdgeConstant.RESOURCE_UPDATE_FOLDER_PROP, null);
        if (!EdgeStringUtils.isEmpty(updatedResourceFolder)) {
            // For example, folder /data/edge and name dict.txt give /data/edge/dict.txt.
            File file = new File(updatedResourceFolder + File.separator + resourceName);
            if (file.exists()) {
                try {
                    LOGGER.info("load resource[updated]: " + resourceName);
                    return new FileInputStream(file);
                } catch (IOException e) {
                    // If the file exists but cannot be opened, the failure is only logged and the
                    // classpath copy is tried instead.
                    LOGGER.info("load resource[updated]: FAIL: " + resourceName);
                }
            }
        }

        // getResourceAsStream returns null when the resource is not on the classpath, so callers
        // must handle a null stream.
        return EdgeUpdatedResourceLoader.class.getClassLoader().getResourceAsStream(resourceName);
    }
}

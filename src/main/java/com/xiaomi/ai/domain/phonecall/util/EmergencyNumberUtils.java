/*
 * Holds a set of emergency numbers loaded once from a resource file when the class initializes,
 * and answers exact-membership lookups against it.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class EmergencyNumberUtils {

    private static final String EMERGENCY_NUMBER_FILE = "phonecall-emergency.dat";

    private static Set<String> emergencyNumbersSet;
    static {
        try {
            emergencyNumbersSet = new HashSet<String>();
            readNamesFile(EMERGENCY_NUMBER_FILE, emergencyNumbersSet);
        } catch (Exception e) {
            throw new RuntimeException("failed to load emergency numbers", e);
        }
    }

    /**
     * Exact, case-sensitive string match; lines are stored untrimmed, so spacing and formatting
     * must match the file.
     */
    public static boolean isEmergencyNumber(String number) {
        return emergencyNumbersSet.contains(number);
    }
    
    /**
     * Adds each line that is non-empty and does not start with #. An IOException is printed and
     * swallowed, leaving the set with whatever was read so far. The reader decodes with the
     * platform default charset.
     */
    private static void readNamesFile(String fileName, Set<String> names) {
        try (InputStream in = EdgeUpdatedResourceLoader.getResourceStream(fileName)) {
            // try with resource
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.startsWith("#") && !line.isEmpty()) {
                        names.add(line);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

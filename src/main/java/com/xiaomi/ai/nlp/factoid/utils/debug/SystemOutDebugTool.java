/*
 * Writes each debug string as one line to standard output.
 */
package com.xiaomi.ai.nlp.factoid.utils.debug;

public class SystemOutDebugTool implements DebugTool {
    @Override
    public void outputDebugInfo(String debugInfo) {
        System.out.println(debugInfo);
    }
}

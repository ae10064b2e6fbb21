/*
 * Defines one method that takes a debug text for output.
 */
package com.xiaomi.ai.nlp.factoid.utils.debug;

public interface DebugTool {
    // 输出debug信息
    void outputDebugInfo(String debugInfo);
}

/*
 * Contract for tagged logging at error, debug and info levels.
 */
package app.logging;

/**
 * 打日志的接口
 */
public interface Logger {
    void error(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);
}

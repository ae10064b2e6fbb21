/*
 * Declares debug, info, warn and error logging, each taking a tag and message.
 */
package logwriter;

public abstract interface LogWriter {
    public void logDebug(String tag, String msg);

    public void logInfo(String tag, String msg);

    public void logWarn(String tag, String msg);

    public void logError(String tag, String msg);
}

// Stand-in for the speech SDK's log manager: where the SDK sends its log lines, and at what level.
package logwriter;

public class LogManager {
    private static LogWriter listener;
    private static int level;

    public static void setListener(LogWriter writer) {
        listener = writer;
    }

    public static void setLevel(int logLevel) {
        level = logLevel;
    }
}

/*
 * Dumps the current logcat buffer on a background thread, keeps only lines whose process id
 * belongs to this app, trims them to the newest maxLines and hands the newline-joined text to the
 * callback on the main thread. doInBackground calls joinLogs, which gets the process ids from
 * getProcessFilters and passes them to filterLogcat. onPostExecute then passes the result to
 * deliverResult. The application context, callback and limit are fixed at construction.
 */
package logupload;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects the logcat lines written by this app's processes, keeping only the last maxLines of
 * them.
 */
public class LogReadTask extends AsyncTask<Void, Void, String> {

    /**
     * Called from deliverResult without a null check, so it must be non-null when the task
     * finishes.
     */
    public final LogReadCallback callback;

    public final Context context;

    /**
     * Upper bound on the lines passed on. With zero, the subList keeps no lines.
     */
    public final int maxLines;

    // "-v time" lines look like "MM-DD HH:MM:SS.mmm P/Tag(  pid): message".
    private static final Pattern PID_PATTERN =
            Pattern.compile("^\\S+\\s+\\S+\\s+\\S/.*?\\(\\s*(\\d+)\\):");

    /**
     * 读取logcat转换为字符串，以换行符连接,
     * 如果是异步操作， 请在异步方法中执行读取，结果通过回调通知
     *
     * @return logcat string
     */
    public String joinLogs(Void... params) {

        // Logcat prints oldest first, so trimming from the front keeps the newest lines; for
        // example, 500 matches with maxLines 200 keep subList(300, 500).
        List<String> logs = filterLogcat(getProcessFilters());
        if (logs != null && logs.size() > maxLines) {
            logs = logs.subList(logs.size() - maxLines, logs.size());
        }

        return TextUtils.join("\n", logs);
    }

    public final ArrayList<String> filterLogcat(final String[] filters) {
        final ArrayList<String> result = new ArrayList<String>();
        try {
            // -d dumps the buffer and exits, so readLine reaches end of stream instead of
            // blocking; -v time gives the prefix PID_PATTERN expects.
            final Process process = Runtime.getRuntime().exec("logcat -d -v time");
            final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = PID_PATTERN.matcher(line);
                    // Lines without that prefix, such as buffer separator lines, are dropped.
                    if (!matcher.find()) {
                        continue;
                    }
                    // The \s* in the pattern keeps padding out of the group, so "(  1234):" yields
                    // "1234" and compares equal to String.valueOf(1234).
                    String pid = matcher.group(1);
                    for (String filter : filters) {
                        // The pid field of the line must equal the filter exactly.
                        if (pid.equals(filter)) {
                            result.add(line);
                            break;
                        }
                    }
                }
            } finally {
                // In finally, so the child process and its stream are released even when reading
                // throws.
                process.destroy();
                reader.close();
            }
        } catch (IOException ignored) {
        }
        // An IOException from exec or reading is swallowed, and the lines collected before it are
        // returned, possibly none.
        return result;
    }

    public void deliverResult(String result) {

        callback.onLogReady(result);
        super.onPostExecute(result);
    }

    public LogReadTask(Context context, LogReadCallback callback, int maxLines) {
        // Keeps the application context, not the caller's, so the task does not hold an Activity
        // for its whole run.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.maxLines = maxLines;
    }

    public final String[] getProcessFilters() {

        // Used as a substring match, so processes named like "package:suffix" are included.
        String tag = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        HashSet<String> pids = new HashSet<String>();

        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
            if (processList != null) {
                for (ActivityManager.RunningAppProcessInfo info : processList) {
                    if (info.processName != null && info.processName.contains(tag)) {
                        pids.add(String.valueOf(info.pid));
                    }
                }
            }
        }

        // Adds this process's own id, so the filter has at least one entry even when the
        // ActivityManager lookup finds nothing; the set drops it if it was already listed.
        pids.add(String.valueOf(android.os.Process.myPid()));
        return pids.toArray(new String[0]);
    }

    @Override
    public String doInBackground(Void... params) {
        return joinLogs(params);
    }

    @Override
    public void onPostExecute(String result) {
        deliverResult(result);
    }

    public interface LogReadCallback {
        void onLogReady(String logcat);
    }
}

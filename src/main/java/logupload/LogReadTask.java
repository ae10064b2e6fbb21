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

/**
 * Collects logcat lines that mention this app's process ids, keeping only the last maxLines of
 * them.
 */
public class LogReadTask extends AsyncTask<Void, Void, String> {

    public final LogReadCallback callback;

    public final Context context;

    public final int maxLines;

    /**
     * 读取logcat转换为字符串，以换行符连接,
     * 如果是异步操作， 请在异步方法中执行读取，结果通过回调通知
     *
     * @return logcat string
     */
    public String joinLogs(Void... params) {

        List<String> logs = filterLogcat(getProcessFilters());
        // A negative maxLines makes the subList start past the end and throws.
        if (logs != null && logs.size() > maxLines) {
            logs = logs.subList(logs.size() - maxLines, logs.size());
        }

        // An empty list joins to "". filterLogcat never returns null.
        return TextUtils.join("\n", logs);
    }

    public final ArrayList<String> filterLogcat(final String[] filters) {
        final ArrayList<String> result = new ArrayList<String>();
        try {
            // -d dumps the buffer and exits, so the read loop ends. -v time adds a timestamp to
            // each line.
            final Process process = Runtime.getRuntime().exec("logcat -d -v time");
            final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                for (String filter : filters) {
                    // This is a plain substring match, so a pid like "12" also matches "123" or
                    // any timestamp digits.
                    if (line.contains(filter)) {
                        result.add(line);
                        // Stops at the first matching filter, so a line is added only once.
                        break;
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return result;
    }

    public void deliverResult(String result) {

        callback.onLogReady(result);
        super.onPostExecute(result);
    }

    public LogReadTask(Context context, LogReadCallback callback, int maxLines) {
        // The application context is held so the task cannot keep an Activity alive.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.maxLines = maxLines;
    }

    public final String[] getProcessFilters() {

        String tag = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        HashSet<String> pids = new HashSet<String>();

        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
            if (processList != null) {
                for (ActivityManager.RunningAppProcessInfo info : processList) {
                    // Matches every process whose name contains the package name, including
                    // ":remote"-style subprocesses.
                    if (info.processName != null && info.processName.contains(tag)) {
                        pids.add(String.valueOf(info.pid));
                    }
                }
            }
        }

        // Ensures the current pid is present even when ActivityManager returns nothing.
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

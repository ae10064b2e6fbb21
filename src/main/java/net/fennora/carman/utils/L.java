/*
 * Writes app logs to logcat and to per-process files on disk, plus a separate panic file that only
 * panic() writes to. Callers run init() first to create the two LogEntry targets, which open their
 * files lazily. The level helpers go through log() or error(), which echo to logcat and then hand
 * the record to writeToEntry under the class lock. Once about 20 MiB of text has been written,
 * writeToEntry rotates the normal file or trims the panic file. Maintenance helpers delete dated
 * files older than three days, clear or read back the panic file, and close both writers.
 */
package net.fennora.carman.utils;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class L {
    /**
     * Shared timestamp formatter; it is used only inside writeToEntry, which holds the class lock,
     * so calls on it never overlap.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("", Locale.US);

    /**
     * Threshold for file output through log(): 6 equals Log.ERROR, so by default only ERROR and
     * ASSERT records from log() reach the file, while error() and panic() write regardless of it.
     */
    public static int logLevel = 6;
    /**
     * Both stay null until init() runs; until then every write returns early in writeToEntry.
     */
    public static LogEntry normalEntry, panicEntry;

    /**
     * When true, log() echoes each non-empty message to logcat even below logLevel, but the file
     * still gets only messages at or above it.
     */
    public static boolean logcatEnabled;

    /**
     * Uses the application context so the entries do not hold a shorter-lived context; repeated
     * calls keep the entries already created.
     */
    public static void init(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        if(normalEntry == null) {
            normalEntry = new LogEntry(appContext, false);
        }
        if(panicEntry == null) {
            panicEntry = new LogEntry(appContext, true);
        }
    }

    public static void d(String tag, String mes) {
        log(Log.DEBUG, tag, mes);
    }

    /**
     * Unlike log(), this ignores logLevel: it always echoes to logcat and writes to the normal
     * file, and it forces a flush whenever a throwable is given. With neither a throwable nor a
     * non-empty message it does nothing.
     */
    public static void error(String tag, Thread thread, Throwable throwable, String message, boolean forceFlush) {
        if (throwable == null && (message == null || message.length() == 0)) {
            return;
        }
        if (message != null && message.length() > 0) {
            Log.e(tag, message);
        }
        if (throwable != null) {
            throwable.printStackTrace();
        }
        writeLog(tag, levelTag(Log.ERROR), thread, throwable, message, throwable != null || forceFlush);
    }

    public static void e_tolong(String tag, String mes) {
        tolong(Log.ERROR, tag, mes);
    }

    public static void d_tolong(String tag, String mes) {
        tolong(Log.DEBUG, tag, mes);
    }

    public static void tolong(int level, String tag, String msg) {
        // Chunk size is 2001 minus the tag length: with tag "Net" it is 1998, so a 4000-character
        // message goes out as 1998, 1998 and 4 characters. Levels other than ERROR and DEBUG still
        // loop but emit nothing.
        int fullLength = (2000 + 1) - tag.length();
        while(msg.length() > fullLength) {
            if(level == Log.ERROR) {
                error(tag, Thread.currentThread(), null, msg.substring(0, fullLength), false);
            }
            if(level == Log.DEBUG) {
                log(Log.DEBUG, tag, msg.substring(0, fullLength));
            }
            msg = msg.substring(fullLength);
        }
        if(level == Log.ERROR) {
            error(tag, Thread.currentThread(), null, msg, false);
        }
        if(level == Log.DEBUG) {
            log(Log.DEBUG, tag, msg);
        }
    }

    public static void e(String tag, String mes) {
        error(tag, Thread.currentThread(), null, mes, false);
    }

    public static void e(String tag, String mes, boolean forceFlush) {
        error(tag, Thread.currentThread(), null, mes, forceFlush);
    }

    public static void e(String tag, Throwable throwable) {
        error(tag, Thread.currentThread(), throwable, null, false);
    }

    public static void e(String tag, Throwable throwable, String message) {
        error(tag, Thread.currentThread(), throwable, message, false);
    }

    public static void e(String tag, Thread thread, Throwable throwable) {
        error(tag, thread, throwable, null, false);
    }

    public static void i(String tag, String mes) {
        log(Log.INFO, tag, mes);
    }

    /**
     * True only at Log.VERBOSE (2), the lowest threshold.
     */
    public static boolean isDebug() {
        return logLevel == Log.VERBOSE;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void enableLogcat(boolean enabled) {
        logcatEnabled = enabled;
    }

    public static void v(String tag, String mes) {
        log(Log.VERBOSE, tag, mes);
    }

    /**
     * Known Android levels and Integer.MAX_VALUE, which panic() uses, map to fixed tags; any other
     * level is written as its number, so 42 gives "42".
     */
    public static String levelTag(int level) {
        switch (level) {
            case Log.ASSERT:
                return "";
            case Log.DEBUG:
                return "";
            case Log.VERBOSE:
                return "";
            case Log.INFO:
                return "";
            case Log.ERROR:
                return "";
            case Log.WARN:
                return "";
            case Integer.MAX_VALUE:
                return "";
        }
        return Integer.toString(level);
    }

    /**
     * The parameter shadows the field, so L.logLevel is the threshold here. Null or empty messages
     * are dropped. Logcat gets the message when logcat is enabled or the level passes, and the
     * file gets it only when the level passes.
     */
    public static void log(int logLevel, String tag, String mes) {
        if ((L.logcatEnabled || logLevel >= L.logLevel)
                && mes != null && !mes.isEmpty()) {
            Log.println(logLevel, tag, mes);

            if(logLevel >= L.logLevel) {
                writeLog(tag, levelTag(logLevel), Thread.currentThread(), null, mes, false);
            }
        }
    }

    public static void p(String tag, String mes) {
        w(tag, mes);
    }

    public static void w(String tag, String mes) {
        log(Log.WARN, tag, mes);
    }

    /**
     * Logs at WARN (5), so under the default threshold of 6 these lines reach logcat only when
     * logcatEnabled is set, and they never reach the file.
     */
    public static void ps(String tag, String message) {
        w(tag, message);
        // Element 0 of this trace is ps itself, so the loop starts at 1 and prints from the caller
        // upward.
        StackTraceElement[] traceElements = new Error().getStackTrace();
        StringBuilder builder = new StringBuilder();
        for(int i = 1; i < traceElements.length; i++) {
            builder.append(traceElements[i].toString());
            builder.append("\n");
        }
        w(tag, builder.toString());
    }

    /**
     * Goes to the normal entry only; panic output reaches the panic file through
     * writeToAllEntries.
     */
    public static synchronized void writeLog(String tag, String levelTag, Thread thread, Throwable throwable, String message, boolean forceFlush) {
        writeToEntry(normalEntry, tag, levelTag, thread, throwable, message, forceFlush);
    }

    // Returns true once the size limit has been reached and the file was rotated.
    public static synchronized boolean writeToEntry(LogEntry entry, String tag, String levelTag, Thread thread, Throwable throwable, String message, boolean forceFlush) {
        // With nothing to record, or with no entry or writer available, this returns false without
        // touching any file.
        if ((message == null || message.length() == 0) && throwable == null) {
            return false;
        }
        if (entry == null) {
            // log not initialized!
            return false;
        }

        // getWriter opens the file on demand and reopens it if the file has vanished; it returns
        // null once the entry is disabled or the open fails.
        OutputStreamWriter writer = entry.getWriter();
        // log not initialized!
        if (writer == null) return false;

        if (thread == null) {
            thread = Thread.currentThread();
        }
        long threadId = thread.getId();
        // Thread ids 1 and 2 are replaced by the process id in the record.
        if (threadId == 1 || threadId == 2) {
            threadId = Process.myPid();
        }
        try {
            if (message != null && message.length() > 0) {
                String value = String.format(Locale.ENGLISH, "",
                        timeFormat.format(new Date()), threadId, levelTag, tag, thread.getName(), message);
                writer.write(value);
                // bytesWritten counts characters of the formatted text, not encoded bytes, and it
                // was seeded with the file length when the writer opened.
                entry.bytesWritten += value.length();
            }
            if (throwable != null) {
                StringWriter errors = new StringWriter();
                throwable.printStackTrace(new PrintWriter(errors));
                String value = String.format(Locale.ENGLISH, "",
                        timeFormat.format(new Date()), threadId, levelTag, tag, thread.getName(),
                        errors.toString());
                writer.write(value);
                entry.bytesWritten += value.length();
            }
            if (forceFlush) {
                writer.flush();
            }
            // Rotation starts once the count passes 20 * 1024 * 1024 = 20971520. A panic entry is
            // trimmed in place; a normal entry is renamed aside.
            if (entry.getFile() != null && entry.bytesWritten > 20 * 1024 * 1024) {
                if (entry.isPanic()) {

                    // Closing the writer first lets the file be renamed. The next getWriter call
                    // sees the old path missing and opens a fresh file at the same path.
                    entry.destroy();

                    String fileName = entry.getFile().getAbsolutePath();

                    try {
                        File tempFile = new File(fileName + ".tmp");
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        entry.getFile().renameTo(tempFile);

                        BufferedReader reader = new BufferedReader(new FileReader(tempFile));

                        // Drops roughly the oldest 10 MiB (10485760 characters, counting one per
                        // newline) and copies the remaining lines into the new panic.log, so about
                        // the newer half of the file survives.
                        long bytesToSkip = 10 * 1024 * 1024;

                        String line;
                        while ((line = reader.readLine()) != null) {
                            if(bytesToSkip > 0) {
                                bytesToSkip -= (line.length() + 1);
                            } else {
                                // The first getWriter call here opens the missing path as a new
                                // panic.log, and later calls reuse that writer.
                                entry.getWriter().write(line);
                                entry.getWriter().write("\n");
                            }
                        }

                        tempFile.delete();
                        return true;
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                } else {

                    entry.destroy();

                    String fileName = entry.getFile().getAbsolutePath();
                    try {
                        // Picks the first free numeric suffix: if log_X.log.1 and .2 exist, the
                        // file becomes .3, and the next write starts a new file under the original
                        // name.
                        int num = 1;
                        while (true) {
                            File f = new File(fileName + "." + num);
                            if (!f.exists()) {
                                entry.getFile().renameTo(f);
                                return true;
                            }
                            num++;
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                // Returns true even when the rotation threw, because the writer is already closed
                // and the next write reopens the file.
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A write error closes the writer, and the next call tries to reopen it.
            entry.destroy();
        }
        return false;
    }

    public static File getLogDirectory() {
        return resolveLogDirectory();
    }

    @NonNull
    public static File resolveLogDirectory() {
        return FileStorageManager.getLogDir();
    }

    /**
     * One append target that opens lazily; panic selects the fixed panic/panic.log path instead of
     * a daily file. file stays null until openWriter has run.
     */
    public static class LogEntry {
        public final Context context;
        public final boolean panic;
        public File file;
        public long bytesWritten;
        public OutputStreamWriter writer;
        /**
         * Once set, openWriter returns null for the life of this object, so this entry writes
         * nothing more.
         */
        public boolean disabled = false;

        public LogEntry(Context context, boolean panic) {
            this.context = context;
            this.panic = panic;
        }

        public boolean isPanic() {
            return panic;
        }

        public File getFile() {
            return file;
        }

        public OutputStreamWriter getWriter() {
            return openWriter();
        }

        public void destroy() {
            if (writer != null) {
                try {
                    writer.close();
                    writer = null;
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }

        public final OutputStreamWriter openWriter() {
            // If the file was deleted or renamed since it was opened, the stale writer is dropped
            // so that a new file is created below.
            if(file != null && !file.exists()) {
                destroy();
            }
            if (writer != null) return writer;
            if(disabled) return null;

            // Removes the package name and colons from the process name, so a process named
            // "<package>:remote" yields "remote"; that result then picks the subfolder.
            String myProcessName = Application.getProcessName();

            if (myProcessName != null && myProcessName.length() > 0) {
                myProcessName = myProcessName.replace(context.getPackageName(), "");
                myProcessName = myProcessName.replace(":", "");
            }

            // A matching process name turns logging off for this entry instead of opening a file.
            if ("".equalsIgnoreCase(myProcessName)
                    || "channel".equalsIgnoreCase(myProcessName)
                    || "filedownloader".equalsIgnoreCase(myProcessName)
                    || "server".equalsIgnoreCase(myProcessName)
                    || myProcessName.startsWith("")
                    || myProcessName.startsWith("native")) {
                //disable logs for this process!
                disabled = true;
                return null;
            }

            // The date is read only when the writer opens, so a writer kept open past midnight
            // keeps appending to the earlier day's file until something reopens it.
            String timeStr = new SimpleDateFormat("yyyy_MM_dd", Locale.ENGLISH).format(new Date());

            String dirStr = getLogDirectory().getAbsolutePath() + "/";
            if (myProcessName.length() > 0) {
                dirStr = dirStr + myProcessName + "/";
            }

            // The resulting path is <logDir>/[process/]panic/panic.log or
            // <logDir>/[process/]log_yyyy_MM_dd.log.
            if (panic) {
                dirStr = dirStr + "panic/";
                file = new File(dirStr, "panic.log");
            } else {
                file = new File(dirStr, "log_" + timeStr + ".log");
            }

            if (!file.getParentFile().exists()) {
                // A failed mkdirs is only logged; the open below then throws FileNotFoundException
                // and disables the entry.
                if(!file.getParentFile().mkdirs()) {
                    Log.e("LOG", "" + file.getParentFile());
                }
            }

            try {
                // Opens in append mode and seeds bytesWritten with the current length, so rotation
                // counts earlier output too.
                FileOutputStream fileWriter = new FileOutputStream(file, true);
                writer = new OutputStreamWriter(fileWriter);
                this.bytesWritten = file.length();
                return writer;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                disabled = true;
            }
            return null;
        }

    }

    /**
     * Like error(), but it writes to both the normal and the panic file with the Integer.MAX_VALUE
     * level tag, and it flushes only when a throwable is given.
     */
    public static void panic(String tag, Throwable throwable, String message) {
        if (throwable == null && (message == null || message.length() == 0)) {
            return;
        }
        if (message != null && message.length() > 0) {
            Log.e(tag, message);
        }
        if (throwable != null) {
            throwable.printStackTrace();
        }
        writeToAllEntries(tag, levelTag(Integer.MAX_VALUE), Thread.currentThread(), throwable, message, throwable != null);
    }
    /**
     * Holding the class lock across both calls keeps other writes from landing between the two
     * copies of a record.
     */
    public static synchronized void writeToAllEntries(String tag, String levelTag, Thread thread, Throwable throwable, String message, boolean forceFlush) {
        writeToEntry(normalEntry, tag, levelTag, thread, throwable, message, forceFlush);
        writeToEntry(panicEntry, tag, levelTag, thread, throwable, message, forceFlush);
    }

    /**
     * Cleans the log root and each of its direct subfolders. panic.log never matches the log_
     * prefix, so it is left alone.
     */
    public static void deleteOldFiles() {
        File root = resolveLogDirectory();

        deleteExpiredLogs(root, "log_");

        if (root.isDirectory()) {
            File[] files;
            files = root.listFiles(File::isDirectory);
            if(files != null) {
                for (File dir : files) {
                    deleteExpiredLogs(dir, "log_");
                }
            }
        }
    }

    /**
     * Deletes the panic file and closes the panic writer, so the next panic() opens a new, empty
     * panic.log.
     */
    public static void deletePanicLog() {
        File root = resolveLogDirectory();
        File panicFolder = new File(root, "panic");
        if(!panicFolder.exists()) {
            panicFolder.mkdir();
        }
        File panicFile = new File(panicFolder, "panic.log");
        if(panicFile.exists()) {
            panicFile.delete();
        }
        if(panicEntry != null) {
            panicEntry.destroy();
        }
    }

    public static boolean isLogFileFor(String prefix, File dir, String name) {
        name = name.toLowerCase();
        // Tests the lower-cased name, so it accepts log_ names ending in .log or a rotated suffix
        // such as .log.3, and rejects names such as .log.tmp.
        if(name.startsWith(prefix) && name.matches(".*\\.log(\\.\\d+)?$")) {
            return true;
        }
        return false;
    }


    public static void deleteExpiredLogs(@NonNull File file, @NonNull String prefix) {
        String[] files =
                file.list((dir, name) -> isLogFileFor(prefix, dir, name));
        if(files != null && files.length > 0) {
            DateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.ENGLISH);

            Date today = new Date();

            for(String name : files) {
                // The 10 characters after the prefix hold the yyyy_MM_dd date written by
                // openWriter, and rotated copies keep it, so they age out together; a date that
                // fails to parse is skipped.
                String dateStr = name.substring(prefix.length(), prefix.length() + 10);
                try {
                    Date fileDate = format.parse(dateStr);
                    long days = daysBetween(fileDate, today);
                    // Because today includes the current time, a file dated exactly three days
                    // back gives 3 days plus some hours, truncated to 3, and is kept; four days
                    // back gives 4 and is deleted.
                    if(days > 3) {
                        new File(file, name).delete();
                    }
                } catch (ParseException ignored) {}
            }
        }
    }

    public static long daysBetween(@NonNull Date date1, @NonNull Date date2){
        long diffInMillis = date2.getTime() - date1.getTime();
        // TimeUnit.convert truncates toward zero, so 71 hours gives 2 days; the result is negative
        // when date1 is later.
        return TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
    }


    public static String readPanicLog() {
        File root = resolveLogDirectory();
        File panicFolder = new File(root, "panic");
        // Creates the panic folder if absent, just as deletePanicLog does.
        if(!panicFolder.exists()) {
            panicFolder.mkdir();
        }
        File panicFile = new File(panicFolder, "panic.log");

        // The initial capacity, 1048576 characters, serves as the budget for how much of the
        // file's tail is returned.
        final StringBuilder builder = new StringBuilder(1024 * 1024);

        if(panicFile.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(panicFile));
                try {
                    String value;
                    long bytesToSkip;
                    // Skips the head of the file so reading starts near its last 1 MiB: for a 3
                    // MiB file, lines are dropped until about 2 MiB have passed, counting one per
                    // newline. The file length is in bytes while line lengths are in characters.
                    if(panicFile.length() > builder.capacity()) {
                        bytesToSkip = panicFile.length() - builder.capacity();
                    } else {
                        bytesToSkip = 0;
                    }
                    while ((value = reader.readLine()) != null) {
                        if(bytesToSkip > 0) {
                            bytesToSkip -= (value.length() + 1);
                        } else if (builder.length() + value.length() > builder.capacity()) {
                            break;
                        } else {
                            builder.append(value);
                            builder.append("\n");
                            if(builder.length() > 5227520) {
                                break;
                            }
                        }
                    }
                } finally {
                    reader.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * Closes both writers; the entries stay in place and reopen on the next write unless disabled.
     */
    public static void destroy() {
        if(normalEntry != null) {
            normalEntry.destroy();
        }
        if(panicEntry != null) {
            panicEntry.destroy();
        }
    }
}

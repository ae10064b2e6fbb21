/*
 * Gathers the ".log" files in the log directory plus the current log file, zips them under a
 * generated name, uploads the zip with the user id and deletes local files. doInBackground runs
 * uploadLogs, which returns the random name prefix on success and null otherwise. onPostExecute
 * hands that value to notifyResult, which turns it into a success flag for the callback. The zip
 * name joins the prefix, channel, encoded device model, locale tag and epoch seconds.
 */
package logupload;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.infra.galaxy.fds.android.model.PutObjectResult;

import app.diagnosis.DiagnosisController;
import app.diagnosis.LogPaths;

import util.FileUtils;
import util.LocaleUtils;
import util.LogFiles;
import util.ZipUtils;

import upload.FdsUploader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class LogUploadTask extends AsyncTask<Void, Void, String> {

    public final UploadCallback callback;
    /**
     * When true, the upload goes ahead even when the user id is null or empty.
     */
    public final boolean allowEmpty;
    public Random random = new Random();

    public interface UploadCallback {
        void onUploadFinished(boolean success, String fileName);
    }

    public LogUploadTask(UploadCallback callback, boolean allowEmpty) {
        this.callback = callback;
        this.allowEmpty = allowEmpty;
    }

    /**
     * 把日志文件压缩并上传至Fds,
     * 成功时返回文件名的随机前缀, 失败返回null
     */
    public String uploadLogs(Void... params) {

        final String userId = DiagnosisController.getInstance().getUserId();
        // With no user id and allowEmpty false, this returns null before any file is touched, so
        // the callback reports failure.
        if (TextUtils.isEmpty(userId) && !allowEmpty) {
            return null;
        }

        File logFile = LogFiles.getLogFile();

        File logDir = LogPaths.getLogDir();

        ArrayList<File> filesToZip = new ArrayList<File>();

        // listFiles returns null if the directory is missing or unreadable; the loop then sees
        // no files.
        File[] files = logDir.listFiles();
        for (File file : files != null ? files : new File[0]) {
            // Only regular files directly inside logDir are taken; subdirectories are not
            // searched.
            if (file.isFile() && file.getName().endsWith(".log")) {
                filesToZip.add(file);
            }
        }

        // The current log file is added whether or not the directory scan matched it.
        filesToZip.add(logFile);

        String suffix = nextSuffix();
        // Yields a name such as "48213-channel-encodedModel-localeTag-1700000000"; only the first
        // part is returned to the caller.
        final String fileName = buildFileName(suffix);

        File zipFile = new File(LogPaths.getZipDir(), fileName + ".zip");

        final File zipDir = zipFile.getParentFile();
        // Creates the zip directory before ZipUtils writes into it.
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }

        PutObjectResult result = null;
        try {
            ZipUtils.zip(filesToZip.toArray(new File[0]), zipFile);
            // Upload runs only after zipping completes; an IOException from either leaves result
            // null.
            result = FdsUploader.upload(zipFile, userId);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // 清理掉文件
        try {
            // Deletes the whole zip directory and, after a successful upload, the current log's
            // directory, including files other than this zip.
            FileUtils.delete(zipFile.getParentFile());
            if (result != null) FileUtils.delete(logFile.getParentFile());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Success returns the suffix alone, not the full file name.
        return result == null ? null : suffix;
    }

    public final String nextSuffix() {
        // nextInt(1000000) gives 0 to 999999 without zero padding, so the prefix has one to six
        // digits.
        return String.valueOf(random.nextInt(100_0000));
    }

    public final String getEncodedModel() {
        // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP omits line breaks; padding is
        // kept.
        return Base64.encodeToString(Build.MODEL.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public void notifyResult(String value) {
        String fileName = value;
        // A null from a failed upload gives false; a suffix from nextSuffix is never empty.
        boolean success = !TextUtils.isEmpty(fileName);
        callback.onUploadFinished(success, fileName);
    }

    @Override
    public String doInBackground(Void... params) {
        return uploadLogs(params);
    }

    public final String buildFileName(String value) {
        StringBuilder builder = new StringBuilder()
                .append(value).append("-")
                .append(DiagnosisController.getChannel()).append("-")
                //设备型号字段
                .append(getEncodedModel()).append("-")
                .append(LocaleUtils.toTag(Locale.getDefault())).append("-")
                .append(System.currentTimeMillis() / 1000);
        return builder.toString();
    }

    @Override
    public void onPostExecute(String value) {
        notifyResult(value);
    }
}

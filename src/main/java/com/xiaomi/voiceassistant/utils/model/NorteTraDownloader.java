/*
 * Fetches and stores trigger-word audio files for custom TTS vendors. prefetchCustomTriggers runs
 * on the thread pool and asks the injected TriggerSource for URLs for three fixed phrases. It
 * passes each URL, with its list position, to downloadIfNeeded, which derives the save path from
 * the config and that index. A file counts as done only when it exists and a boolean preference
 * keyed by its path is true; otherwise a chain of retry tasks is queued. Until setTriggerSource is
 * called, prefetching is skipped with a log line.
 */
package com.xiaomi.voiceassistant.utils.model;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;

import app.common.FileUtils;
import app.common.PreferenceHelper;
import app.intent.NorteTraFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class NorteTraDownloader {
    /** Server call that returns the trigger-word file URLs of a vendor (the trigger API at the edge). */
    public interface TriggerSource {
        List<String> fetchTriggers(String vendorId, List<String> words) throws Exception;
    }

    /**
     * Volatile so that a source set on one thread is visible to pool threads. run() copies it into
     * a local once, so a later setTriggerSource(null) cannot take effect between the null check
     * and the call.
     */
    private static volatile TriggerSource triggerSource;

    public static void setTriggerSource(TriggerSource source) {
        triggerSource = source;
    }

    public static void prefetchCustomTriggers(final TtsVendorConfig config) {
        // Returns without work for a null config, an empty vendor id or the built-in default id,
        // so only custom vendors reach the network.
        if (config == null || TextUtils.isEmpty(config.getVendorId()) || TextUtils.equals(config.vendorId, TtsVendorSettings.TTS_VENDOR_DEFAULT_ID)) {
            return;
        }
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // The phrases go out as one ordered list, and the returned URLs are matched to
                // files by position.
                final List<String> src = new ArrayList<>();
                src.add("你好");
                src.add("哎");
                src.add("我在");
                TriggerSource source = triggerSource;
                if (source == null) {
                    LogUtils.logInfo(" VoiceFileNetworkUtils", "no trigger source, skip prefetch");
                    return;
                }
                try {
                    List<String> data = source.fetchTriggers(config.vendorId, src);
                    // A null or empty result downloads nothing.
                    if (isNotEmpty(data)) {
                        downloadEach(config, data);
                    }
                } catch (Exception e) {
                    LogUtils.logError(" VoiceFileNetworkUtils", "fetchTriggers failed " + e);
                }
            }

            private boolean isNotEmpty(List<String> list) {
                return list != null && !list.isEmpty();
            }

            private void downloadEach(TtsVendorConfig config, List<String> data) {
                // The loop index becomes the file index, so the URL at position 0 is saved to the
                // path for index 0, and so on.
                for (int i = 0; i < data.size(); i++) {
                    String it = data.get(i);
                    downloadCustomTrigger(config, i, it);
                }
            }
        });
    }

    public static void downloadCustomTrigger(TtsVendorConfig config, int index, String url) {
        downloadIfNeeded(config, index, url);
    }


    public static void downloadIfNeeded(final TtsVendorConfig config, final int index, final String url) {
        LogUtils.d(" VoiceFileNetworkUtils", "downloadCoustomNorteTraIfNeed url = " + url);
        // An empty path means nothing is downloaded for this index.
        final String saveFile = NorteTraFileUtils.getCustomNorteTraPath(config, index);
        if (!TextUtils.isEmpty(saveFile)){
            boolean downloadSuccess = PreferenceHelper.getPrefs().getBoolean(saveFile, false);
            File file = new File(saveFile);
            LogUtils.logDetail(" VoiceFileNetworkUtils", "downloadCoustomNorteTraIfNeed saveFile.exists = " + file.exists() + " downloadSuccess = " + downloadSuccess);
            // Either a missing file or an unset flag starts the download, so a file left from an
            // earlier attempt without the flag is written again.
            if (!file.exists() || !downloadSuccess) {

                downloadFileWithRetry(url, saveFile, 3);
            }
        }
    }

    /**
     * The flag is keyed by the full save path and reads false when it was never written.
     */
    public static boolean isDownloadSuccess(String saveFile) {
        return PreferenceHelper.getPrefs().getBoolean(saveFile, false);
    }

    public static void downloadTriggerFile(String url, String saveFile, int retryTimes) {
        downloadFileWithRetry(url, saveFile, retryTimes);
    }

    // Recreates the target file, then retries while the success flag for it is not set
    public static void downloadFileWithRetry(String url, String saveFile, int retryTimes) {
        // Zero or negative counts do nothing; this check is also what ends the chain.
        if (retryTimes <= 0) {
            return;
        }
        final int tryDownTimes = retryTimes - 1;
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {

                long startTime = System.currentTimeMillis();
                File file = new File(saveFile);
                FileOutputStream outputStream = null;
                try {
                    // Opening the stream creates the file or truncates it to empty. If opening
                    // fails, the error is logged and the flag check below still runs.
                    outputStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    LogUtils.logError(" VoiceFileNetworkUtils", "FileNotFoundException  " + e);
                }
                if (outputStream != null) {
                    FileUtils.closeQuietly(outputStream);
                }

                boolean downloadSuccess = isDownloadSuccess(saveFile);
                if (!downloadSuccess) {
                    downloadTriggerFile(url, saveFile, tryDownTimes);
                }
                // The time covers only this attempt, because the next attempt is queued, not
                // awaited.
                LogUtils.logInfo(" VoiceFileNetworkUtils", "downloadNorteTraFile finish  cost time " + (System.currentTimeMillis() - startTime));

            }
        });
    }
}

/*
 * Requests trigger audio URLs for a custom TTS vendor and prepares one local file per URL.
 * downloadCustomVoiceTriggers filters out unusable vendors, then on the IO pool queries
 * TriggerRequestClient with three fixed phrases. It maps the reply to a URL list, drops null or
 * empty lists and passes each URL on with its list index. For each URL, a file path is derived
 * from the config and index. File work is scheduled unless the file exists and a preference flag
 * keyed by that path is set; the same flag ends the retry chain.
 */
package com.xiaomi.voiceassistant.utils.model;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;

import app.common.FileUtils;
import app.common.PreferenceHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.helper.TriggerFileUtils;

import th.TriggerRequestClient;
import va.Schedulers;
import wa.ResponseMapper;
import xa.ErrorHandlers;

public class VoiceFileDownloader {
    /**
     * Returns early for a null config, for an empty id from getVendorId(), or when the vendorId
     * field equals "Default".
     */
    public static void downloadCustomVoiceTriggers(TtsVendorConfig config) {
        if (config == null || TextUtils.isEmpty(config.getVendorId())
                || TextUtils.equals(config.vendorId, "Default")) {
            return;
        }

        ThreadPoolManager.executeIo(new Runnable() {
            @Override
            public void run() {

                List<String> params = new ArrayList<>();
                params.add("\u4f60\u597d");
                params.add("\u54ce");
                params.add("\u6211\u5728");

                // List position i becomes the file index, so the order of the response decides
                // which trigger file each URL fills; errors go to ErrorHandlers.DEFAULT.
                TriggerRequestClient.INSTANCE.getTriggerUrls(config.vendorId, params)
                        .compose(Schedulers.ioToMain())
                        .map(ResponseMapper::toUrlList)
                        .filter(urls -> isNotEmptyUrl(urls))
                        .subscribe(downloadUrlList -> downloadAll(config, downloadUrlList),
                                ErrorHandlers.DEFAULT::handle);
            }

          private boolean isNotEmptyUrl(List<String> urls) {
            return urls != null && !urls.isEmpty();
         }
       private void downloadAll(TtsVendorConfig config, List<String> downloadUrlList) {
                    for (int i = 0; i < downloadUrlList.size(); i++) {
                        String url = downloadUrlList.get(i);
                        downloadCustomNorteTra(config, i, url);
                    }
       }
        });

    }

    public static void downloadCustomNorteTra(TtsVendorConfig config, int index, String url) {
        downloadCustomNorteTraIfNeeded(config, index, url);
    }

    public static void downloadCustomNorteTraIfNeeded(TtsVendorConfig config, int index, String url) {
        LogUtils.logDebug(" VoiceFileNetworkUtils", "downloadCoustomNorteTraIfNeed url = " + url);

        // An empty path ends the call without any file work.
        String filePath = TriggerFileUtils.getTriggerFilePath(config, index);

        if (!TextUtils.isEmpty(filePath)) {
            boolean downloadSuccess = isDownloaded(filePath);
            File saveFile = new File(filePath);

            LogUtils.logTrace(" VoiceFileNetworkUtils",
                    "downloadCoustomNorteTraIfNeed saveFile.exists = " +
                            saveFile.exists() + " downloadSuccess = " + downloadSuccess);
            // Either a missing file or an unset flag starts a chain of three attempts.
            if (!saveFile.exists() || !downloadSuccess) {
                int retryTime = 3;
                downloadNorteTraFile(url, filePath, retryTime);
            }
        }
    }

    /**
     * The flag key is the full file path, and an absent key reads as false.
     */
    public static boolean isDownloaded(String fileName) {
        return PreferenceHelper.getPrefs().getBoolean(fileName, false);
    }

    public static void downloadNorteTra(String url, String filePath, int retryTime) {
        downloadNorteTraFile(url, filePath, retryTime);
    }

    /**
     * Each run schedules the next one with time - 1 while the flag is unset, so time 3 gives at
     * most three runs, and the call with 0 returns at once.
     */
    public static void downloadNorteTraFile(final String url, final String filePath, final int time) {
        if (time <= 0) return;
        ThreadPoolManager.executeIo(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                File file = new File(filePath);
                FileOutputStream outputStream = null;
                try {
                    // Opening the stream creates the file or truncates it to zero length; a
                    // failure is only logged, and the run continues.
                    outputStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    LogUtils.logError(" VoiceFileNetworkUtils", "FileNotFoundException  " + e);
                }
                if (outputStream != null) {
                    FileUtils.closeQuietly(outputStream);
                }

                // retry with one attempt less until the file is marked as downloaded
                if (!isDownloaded(filePath)) {
                    downloadNorteTra(url, filePath, time - 1);
                }
                // The elapsed time covers this run only, because the next attempt runs separately
                // on the pool.
                LogUtils.logInfoRaw(" VoiceFileNetworkUtils", "downloadNorteTraFile finish  " +
                        "cost time " + (System.currentTimeMillis() - startTime));
            }
        });
    }
}

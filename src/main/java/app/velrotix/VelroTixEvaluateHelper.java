/*
 * Drives an automated speech evaluation run over numbered .wav files in a directory on external
 * storage. prepareDataSet loads and sorts the file indexes, advanceToNextFile pops indexes in
 * ascending order until one whose file exists, and handleEvaluateResult writes one tab-separated
 * line per file with the online and offline recognition results, then moves on or ends the run.
 */
package app.velrotix;

import android.os.Environment;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.AiResult;
import com.xiaomi.ai.LocalSpeechResult;
import com.xiaomi.voiceassist.evaluate.EvaluateHelper;

import debug.DebugUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class VelroTixEvaluateHelper extends EvaluateHelper<AiResult> {
    public static String TAG = "AiClientDemo:VelroTixEvaluateHelper";

    public String wavDirectory =
            Environment.getExternalStorageDirectory().getPath() + "/autotest/velrotix/wav/";

    @Override
    public void prepareDataSet() {
        // Going through a Set and then sorting drops duplicate indexes and processes files in
        // ascending numeric order, e.g. {10, 2, 7} becomes [2, 7, 10].
        Set<Integer> set = loadDataSet(new File(wavDirectory));
        List<Integer> list = new ArrayList<>(set);
        Collections.sort(list);
        this.dataSetIndexes = list;
    }

    @Override
    public boolean advanceToNextFile() {
        // Each index is removed before its file is checked, so a missing file is skipped for good;
        // once the list is empty the method returns false on every call.
        while (!dataSetIndexes.isEmpty()) {
            this.index = dataSetIndexes.remove(0);
            LogUtils.logDebug(TAG, "check data set: #" + index + "  remainNum="
                    + dataSetIndexes.size());

            String evaluateWavPath = wavDirectory + index + ".wav";
            File file = new File(evaluateWavPath);

            if (file.exists()) {
                LogUtils.logDebug(TAG, "return true. evaluateWavFile path exist: " + evaluateWavPath);
                return true;
            } else {
                LogUtils.logDebug(TAG, "continue  evaluateWavFile path not exist: " + evaluateWavPath);
            }
        }
        LogUtils.logInfoMessage(TAG, "return false.  not find contact after retry 100 times");
        return false;
    }

    @Override
    public boolean handleEvaluateResult(AiResult onlineR, LocalSpeechResult offlineR) {
        StringBuilder log = new StringBuilder();
        log.append(index).append("\t");
        log.append("isUseOnlineResult@@" + this.useOnlineResult).append("\t");
        // OnlineRecognizeResult
        log.append("onlineResult@@");
        // A null result and an empty query are both recorded as MATCH_MISS.
        if (onlineR == null || TextUtils.isEmpty(onlineR.getQuery())) {
            LogUtils.logDebug(TAG, "handleEvaluateResult: " + "onlineR match-miss");
            log.append("MATCH_MISS");
        } else {
            LogUtils.logDebug(TAG, "handleEvaluateResult: " + "onlineR match");

            log.append(onlineR.getQuery());
        }
        log.append("\t");
        // OfflineRecognizeResult
        log.append("offlineResult@@");
        if (offlineR == null||TextUtils.isEmpty(offlineR.getQuery())) {
            LogUtils.logDebug(TAG, "handleEvaluateResult: " + "offlineR  match-miss");
            log.append("MATCH_MISS");
        } else {
            LogUtils.logDebug(TAG, "handleEvaluateResult: " + "offlineR match");

            // The offline column also carries the local confidence, written as query@@confidence.
            log.append(offlineR.getQuery() + "@@" + offlineR.getLocalAsrConfidence());
        }
        log.append("\t");
        // appendLog runs before the newline is added, so anything it appends lands on the same
        // line.
        appendLog(log);

        log.append("\n");

        LogUtils.logDebug(TAG, "mEvaluateIndex: " + this.index);
        DebugUtil.FileLogger.appendAutotestLog(log.toString());

        // Advancing here chains the run: true means index now names the next file to evaluate,
        // while false ends evaluation and quits the auto test.
        if (!advanceToNextFile()) {
            evaluating = false;

            quitAutoTest();
            return false;
        }
        return true;
    }

}

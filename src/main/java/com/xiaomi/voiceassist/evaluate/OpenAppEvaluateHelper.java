/*
 * Runs an app-opening evaluation over numbered .wav files in wavDir, in ascending order.
 * prepareDataSet builds the sorted queue, and advanceToNextFile moves index to the next number
 * that has a .wav file. handleEvaluateResult writes one tab-separated line per file to the
 * autotest log and then advances. When no file remains it clears the evaluating flag, and
 * quitAutoTest writes the end marker.
 */
package com.xiaomi.voiceassist.evaluate;

import android.os.Environment;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.LocalSpeechResult;
import com.xiaomi.ai.AiResult;

import debug.DebugUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class OpenAppEvaluateHelper extends EvaluateHelper<AiResult> {
    public static String logTag2 = "AiClientDemo:OpenAppEvaluateHelper";
    public String wavDir = Environment.getExternalStorageDirectory().getPath() + "/autotest/openapp/wav/";
    public boolean firstRun = true;

    @Override
    public void prepareDataSet() {
        // Any name with a leading number counts here, e.g. 7.txt adds 7, but advanceToNextFile
        // later skips 7 if 7.wav is missing.
        Set<Integer> dataSet = loadDataSet(new File(wavDir));
        List<Integer> orderedDatSet = new ArrayList<>(dataSet);
        Collections.sort(orderedDatSet);
        this.dataSetIndexes = orderedDatSet;
    }

    @Override
    public boolean advanceToNextFile() {
        // The first call clears the flag and goes on to the file loop, as in the ASR/VAD helper.
        if (firstRun) {
            firstRun = false;
            JSONObject payload = new JSONObject();
            // getStub() returns null here, so its result is not used
            EvaluateHelperProxy.INSTANCE.getStub();
        }

        // Only the .wav extension is accepted; numbers without one are dropped and the next is
        // tried.
        while (!this.dataSetIndexes.isEmpty()) {
            index = this.dataSetIndexes.remove(0);
            LogUtils.d(logTag2, "check data set: #" + index + "  remainNum=" + this.dataSetIndexes.size());

            String evaluateWavFile = wavDir + index + ".wav";
            File mEvaluateAudioFile = new File(evaluateWavFile);
            if (mEvaluateAudioFile.exists()) {
                LogUtils.d(logTag2, "return true. evaluateWavFile path exist: " + evaluateWavFile);
                return true;
            }
            LogUtils.d(logTag2, "continue  evaluateWavFile path not exist: " + evaluateWavFile);
        }
        LogUtils.info(logTag2, "return false.  not find contact after retry 100 times");
        return false;
    }


    @Override
    public boolean handleEvaluateResult(AiResult onlineResult, LocalSpeechResult result) {
        // With both results missing the line begins
        // "3\tisUseOnlineResult@@true\tonlineResult@@MATCH_MISS\tofflineResult@@MATCH_MISS\t",
        // followed by the appendLog fields.
        StringBuilder sb = new StringBuilder();
        // The line starts with the current file number, so it must be built before
        // advanceToNextFile changes index.
        sb.append(index + "\t");
        sb.append("isUseOnlineResult@@" + this.useOnlineResult + "\t");
        sb.append("onlineResult@@");

        // An empty query counts as a miss, just like a null result.
        if (onlineResult != null && !TextUtils.isEmpty(onlineResult.getQuery())) {
            LogUtils.d(logTag2, "handleEvaluateResult: onlineR match");
            sb.append(onlineResult.getQuery());
        } else {
            LogUtils.d(logTag2, "handleEvaluateResult: onlineR match-miss");
            sb.append("MATCH_MISS");
        }
        sb.append("\t");

        sb.append("offlineResult@@");
        if (result != null && !TextUtils.isEmpty(result.getQuery())) {
            LogUtils.d(logTag2, "handleEvaluateResult: offlineR match");
            // An offline hit carries the query and the local ASR confidence joined by @@.
            sb.append(result.getQuery() + "@@" + result.getLocalAsrConfidence());
        } else {
            LogUtils.d(logTag2, "handleEvaluateResult: offlineR  match-miss");
            sb.append("MATCH_MISS");

        }
        sb.append("\t");
        // intention
        appendLog(sb);
        sb.append("\n");
        LogUtils.d(logTag2, "mEvaluateIndex: " + this.index);
        // auto-test result file
        DebugUtil.FileLogger.appendAutotestLog(sb.toString());
        // Advancing only after the write keeps each line tied to the file it describes.
        if (advanceToNextFile()) {
            return true;
        } else {
            evaluating = false;
            quitAutoTest();
            return false;
        }
    }
}

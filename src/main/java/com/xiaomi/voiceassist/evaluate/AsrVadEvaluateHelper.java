/*
 * Runs an ASR/VAD evaluation over numbered audio files in pcmDir, taking them in ascending number
 * order. prepareDataSet must run first: it builds the sorted queue of numbers and hands
 * resultItems to asrEvaluate. Each successful advanceToNextFile sets the shared index and
 * registers a fresh ResultItem for that file. The onAsrResult, onAsrFinalTime, onRequestId and
 * onVadEnd callbacks then fill that item by looking it up under the same index.
 * handleEvaluateResult closes the current item and moves on, writing the whole evaluation as JSON
 * through Gson after every step and once more when the queue runs dry.
 */
package com.xiaomi.voiceassist.evaluate;

import android.os.Environment;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.google.gson.Gson;
import com.xiaomi.ai.LocalSpeechResult;
import com.xiaomi.voiceassistant.fastjson.asrevaluate.AsrEvaluate;
import com.xiaomi.voiceassistant.fastjson.asrevaluate.ResultItem;

import debug.DebugUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AsrVadEvaluateHelper extends EvaluateHelper<String> {
    /**
     * Audio files are expected here as <number>.wav or <number>.pcm, under external storage as
     * resolved when the helper is created.
     */
    public String pcmDir = Environment.getExternalStorageDirectory().getPath()
            + "/vad_evaluation/pcm/";

    public AsrEvaluate asrEvaluate = new AsrEvaluate();
    public List<ResultItem> resultItems = new ArrayList();
    /**
     * Maps each picked file number to its ResultItem so the callbacks can reach the item of the
     * current index; the same items are also appended to resultItems.
     */
    public ConcurrentHashMap<Integer, ResultItem> resultItemsByIndex = new ConcurrentHashMap();

    /**
     * Lets advanceToNextFile run its one-time block only on its first call.
     */
    public boolean firstRun = true;

    @Override
    public void prepareDataSet() {
        // loadDataSet keeps only names whose text before the first dot parses as an integer, so
        // 3.wav and 3.pcm both give 3 and count once.
        Set<Integer> dataSet = loadDataSet(new File(pcmDir));
        List<Integer> orderedDatSet = new ArrayList<>(dataSet);
        // Ascending order matters because advanceToNextFile removes from the front: {10, 2, 7}
        // becomes [2, 7, 10] and 2 is visited first.
        Collections.sort(orderedDatSet);
        this.dataSetIndexes = orderedDatSet;
        this.asrEvaluate.setResult(this.resultItems);

    }

    @Override
    public boolean advanceToNextFile() {
        // On the first call the flag is cleared and the method goes on to the file loop.
        if (this.firstRun) {
            this.firstRun = false;
            JSONObject payload = new JSONObject();
            // getStub() returns null here, so its result is not used
            EvaluateHelperProxy.INSTANCE.getStub();
        }
        // A number with no matching audio is dropped and the loop tries the next, so one call may
        // skip several entries. Example: queue [1, 2, 3] with only 1.pcm and 3.wav on disk picks 1
        // on this call and 3 on the next, and 2 is discarded.
        while (!this.dataSetIndexes.isEmpty()) {

            this.index = this.dataSetIndexes.remove(0);
            LogUtils.d("AiClientDemo:AsrVadEvaluateHelper", "check data set: #" + this.index + "  remainNum=" + this.dataSetIndexes.size());

            //检查音频文件是否存在
            String evaluateWavFile = null;
            // .wav wins when both extensions exist for the same number.
            if (new File(this.pcmDir + this.index + ".wav").exists()) {
                evaluateWavFile = this.pcmDir + this.index + ".wav";
            } else if (new File(this.pcmDir + this.index + ".pcm").exists()) {
                evaluateWavFile = this.pcmDir + this.index + ".pcm";
            } else {
                evaluateWavFile = null;
            }
            if (evaluateWavFile != null && new File(evaluateWavFile).exists()) {
                LogUtils.d("AiClientDemo:AsrVadEvaluateHelper", "return true. evaluateWavFile path exist: " + evaluateWavFile);
                // The item is registered before returning so this file's callbacks find it; its
                // file field holds only the number, e.g. "3".
                ResultItem resultItem = new ResultItem();
                resultItem.setFile(this.index + "");
                this.resultItemsByIndex.put(this.index, resultItem);
                this.resultItems.add(resultItem);
                return true;
            }
            LogUtils.d("AiClientDemo:AsrVadEvaluateHelper", "continue  evaluateWavFile path not exist: " + evaluateWavFile);
        }
        LogUtils.info("AiClientDemo:AsrVadEvaluateHelper", "return false.  not find contact after retry 100 times");
        return false;
    }


    @Override
    public void onAsrResult(String asrResult) {
        // The null check covers callbacks that arrive while no item exists for index, such as
        // index -1 before the first file.
        if (this.resultItemsByIndex.get(this.index) != null) {
            this.resultItemsByIndex.get(this.index).setAsr(asrResult);

        }
    }

    @Override
    public void onAsrFinalTime(long asrFinalResponseTime) {
        if (this.resultItemsByIndex.get(this.index) != null) {
            // Stored as a string holding the difference from the item's start-request time: start
            // 1000 and final 1850 give "850".
            this.resultItemsByIndex.get(this.index).setAsrFinalTime("" + (asrFinalResponseTime - this.resultItemsByIndex.get(this.index).getStartRequestTime()));
        }
    }

    @Override
    public void onRequestId(String mRequestId) {
        if (this.resultItemsByIndex.get(this.index) != null) {
            this.resultItemsByIndex.get(this.index).setRequestId(mRequestId);
        }
    }

    @Override
    public void onVadEnd(long mVadEndTime) {
        if (this.resultItemsByIndex.get(this.index) != null) {
            // -1 marks a missing VAD end and is sticky: once the item holds "-1", later calls keep
            // it even with a real time. Otherwise the value is the offset from the start-request
            // time, e.g. 1300 with start 1000 gives "300".
            if (mVadEndTime == -1 || "-1".equalsIgnoreCase(this.resultItemsByIndex.get(this.index).getVadEndTime())) {
                this.resultItemsByIndex.get(this.index).setVadEndTime("-1");
            } else {
                this.resultItemsByIndex.get(this.index).setVadEndTime("" + (mVadEndTime - this.resultItemsByIndex.get(this.index).getStartRequestTime()));
            }
        }
    }

    @Override
    public boolean handleEvaluateResult(String errorString, LocalSpeechResult result) {
        LogUtils.d("AiClientDemo:AsrVadEvaluateHelper", "mEvaluateIndex: " + this.index + " errorString: " + errorString);
        // A non-empty error string replaces any ASR text already stored for the current item.
        if (!TextUtils.isEmpty(errorString) && this.resultItemsByIndex.get(this.index) != null) {

            this.resultItemsByIndex.get(this.index).setAsr(errorString);
        }
        // advanceToNextFile registers the next file's item before this write, so the snapshot
        // already holds that entry with only its file set.
        if (advanceToNextFile()) {
            DebugUtil.FileLogger.writeVadEvaluation(new Gson().toJson(this.asrEvaluate));
            return true;
        } else {
            // Clear the flag first so isForEvaluate reports false once evaluation ends.
            this.evaluating = false;
            LogUtils.info("AiClientDemo:AsrVadEvaluateHelper", "Quit auto test!: " + new Gson().toJson(this.asrEvaluate));
            DebugUtil.FileLogger.writeVadEvaluation(new Gson().toJson(this.asrEvaluate));
            // getStub() returns null here, so its result is not used
            EvaluateHelperProxy.INSTANCE.getStub();
            return false;
        }
    }

}

/*
 * Base for evaluation runs that feed numbered data files through the assistant and record the
 * results; T is the type of online result given to handleEvaluateResult. start resets index, marks
 * the run as evaluating and, on a pool thread, calls prepareDataSet to fill dataSetIndexes and
 * then advanceToNextFile to pick the first file. Subclasses set index as they consume
 * dataSetIndexes, and the per-file callbacks and handleEvaluateResult act on that index.
 * handleEvaluateResult advances again each time until the queue is empty. appendLog turns the
 * collected partials and intention into tab-separated log fields.
 */
package com.xiaomi.voiceassist.evaluate;

import android.content.Intent;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.LocalSpeechResult;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;

import debug.DebugUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public abstract class EvaluateHelper<T> {

    public static String logTag = "AiClientDemo:EvaluateHelper";
    /**
     * Static, so the action last started by any helper is shared by all instances.
     */
    public static String action = null;
    public JSONObject intention;
    // data set index

    public List<Integer> dataSetIndexes;
    /**
     * Stays -1 until a subclass picks its first file.
     */
    public int index = -1;
    public boolean evaluating;
    public Boolean useOnlineResult = true;
    public List<String> onlinePartials = new ArrayList<>();
    public List<String> edgePartials = new ArrayList<>();
    public JSONObject matchInfo;

    public void appendLog(StringBuilder sb) {
        sb.append("onlinePartial@@");
        for (String f : this.onlinePartials) {
            sb.append(f).append(";");
        }
        sb.append("\t");
        sb.append("edgeCallbackPartial@@");
        for (String f : this.edgePartials) {
            sb.append(f).append(";");
        }
        sb.append("\t");
        String nlpResult = "";
        if (intention == null) {
            nlpResult = "MATCH_MISS";
        } else {
            // Missing keys still print: an absent domain or query becomes "null" and an absent
            // cost becomes 0.
            nlpResult = intention.opt("domain") + "@@" + intention.optInt("nlp_edge_parse_cost")
                    + "@@" + intention
                    .optString("nlp_edge_offline_query", null)
                    + "@@" + intention
                    .optString("nlp_edge_online_query", null)
                    + "@@" + intention
                    .optString("query", null);
        }

        sb.append("offlineIntention@@" + nlpResult);
        // Cleared so the next file's line shows MATCH_MISS unless a new intention is set in
        // between.
        intention = null;
    }

    /**
     * 开始评测前准备评测环境
     *
     * @param intent
     */
    public void start(Intent intent) {
        LogUtils.d(logTag, "evaluateStart");
        setForEvaluate(true);
        this.index = -1;
        // The work runs off the caller's thread, so start returns before the data set is loaded.
        EvaluateHelper.action = intent.getAction();

        ThreadPoolManager.execute(new Runnable() {
            public void run() {
                prepareDataSet();
                if (advanceToNextFile()) {
                    // getStub() returns null, so this ends with a NullPointerException
                    EvaluateHelperProxy.INSTANCE.getStub();
                    throw new NullPointerException();
                } else {
                    // With no usable file the run ends at once.
                    setForEvaluate(false);
                }
            }
        });
    }

    public boolean isForEvaluate() {
        LogUtils.d(logTag, "isForEvaluate: " + this.evaluating);
        return this.evaluating;
    }

    /**
     * 读取数据集合
     */
    public abstract void prepareDataSet();

    /**
     * 准备下一个数据文件
     */
    public abstract boolean advanceToNextFile();

    /**
     * 读取数据集合
     */
    public Set<Integer> loadDataSet(File dir) {
        Set<Integer> result = new HashSet<>();
        // A null or missing directory yields an empty set, leaving nothing to evaluate.
        if (dir == null || !dir.exists()) {
            return result;
        }
        String[] files = dir.list();
        for (String name : files) {
            LogUtils.d(logTag, "loadDataSet-file-name: " + name);
            int index;
            try {
                // Takes the text before the first dot: "12.wav" gives 12, "a.wav" fails to parse
                // and "readme" has no dot so substring throws; both failures are logged and the
                // name is skipped.
                index = Integer.parseInt(name.substring(0, name.indexOf(".")));
                result.add(index);
            } catch (Exception e) {
                LogUtils.error(logTag, "wrong format file name: " + name, e);
            }
        }
        return result;
    }

    public void quitAutoTest() {
        LogUtils.info(logTag, "Quit auto test!");
        // Writes the end marker to the autotest log after the last result line.
        DebugUtil.FileLogger.appendAutotestLog("ENDENDEND\n");
        // getStub() returns null here, so its result is not used
        EvaluateHelperProxy.INSTANCE.getStub();
    }

    public void onRequestId(String mRequestId) {

    }

    public void onVadEnd(long mVadEndTime) {

    }

    public void onAsrResult(String asrResult) {

    }

    public void onAsrFinalTime(long asrFinalResponseTime) {

    }

    public void setForEvaluate(boolean useHotWordPlayer) {
        LogUtils.d(logTag, "setForEvaluate: " + useHotWordPlayer);
        this.evaluating = useHotWordPlayer;

    }

    /**
     * Returns true when another file is queued for evaluation and false once the run is over.
     */
    public abstract boolean handleEvaluateResult(T onlineResult, LocalSpeechResult result);

    public void setUseOnlineResult(Boolean volume) {
        this.useOnlineResult = volume;

    }

}

/*
 * Runs a phone-call evaluation in which each numbered case pairs a .contacts file of names, one
 * per line, with a .wav recording. prepareDataSet keeps only the numbers present in both
 * directories, sorted ascending. advanceToNextFile takes numbers from the front, reads the names
 * and builds a contacts JSON payload from them. It skips numbers whose files are missing,
 * unreadable or empty. handleEvaluateResult writes one tab-separated line per case, combining
 * online and offline queries with match details from matchInfo, then advances, and ends the run
 * with quitAutoTest when the queue is empty.
 */
package com.xiaomi.voiceassist.evaluate;

import android.os.Environment;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.LocalSpeechResult;
import com.xiaomi.ai.AiResult;

import app.common.FileUtils;

import debug.DebugUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCallEvaluateHelper extends EvaluateHelper<AiResult> {
    public static String logTag3 = "AiClientDemo:PhoneCallEvaluateHelper";

    /**
     * Both directories share the numbering: case 4 uses contacts/4.contacts and wav/4.wav.
     */
    public String contactsDir = Environment.getExternalStorageDirectory().getPath() + "/autotest/phonecall_permission_icon/contacts/";
    public String wavDir = Environment.getExternalStorageDirectory().getPath() + "/autotest/phonecall_permission_icon/wav/";

    @Override
    public void prepareDataSet() {
        Set<Integer> sets1 = loadDataSet(new File(contactsDir));
        Set<Integer> sets2 = loadDataSet(new File(wavDir));
        // Intersection example: contacts {1, 2, 4} and wav {2, 3, 4} leave [2, 4] after sorting.
        // Numbers come from any extension, so advanceToNextFile still checks the exact file names.
        sets1.retainAll(sets2);
        List<Integer> orderedDatSet = new ArrayList<>(sets1);
        Collections.sort(orderedDatSet);
        this.dataSetIndexes = orderedDatSet;
    }

    @Override
    public boolean advanceToNextFile() {
        JSONArray contacts = new JSONArray();
        JSONObject contactsRoot = new JSONObject();
        List<String> names = new ArrayList<>();
        while (!this.dataSetIndexes.isEmpty()) {
            // names is reused across iterations and emptied for each number.
            names.clear();
            index = this.dataSetIndexes.remove(0);
            LogUtils.d(logTag3, "check data set: #" + index + "  remainNum=" + this.dataSetIndexes.size());
            String evaluateContactFile = contactsDir + index + ".contacts";
            String evaluateWavFile = wavDir + index + ".wav";
            File mContactFile = new File(evaluateContactFile);
            if (mContactFile.exists()) {
                LogUtils.d(logTag3, "evaluateContactFile path exist: " + evaluateContactFile);
                File mEvaluateAudioFile = new File(evaluateWavFile);
                if (mEvaluateAudioFile.exists()) {
                    LogUtils.d(logTag3, "evaluateWavFile path exist: " + evaluateWavFile);
                    // read names
                    InputStreamReader in = null;
                    BufferedReader reader = null;
                    try {
                        in = new InputStreamReader(new FileInputStream(mContactFile));
                        reader = new BufferedReader(in);

                        String name = null;
                        // Every line, blank ones included, becomes one name.
                        while ((name = reader.readLine()) != null) {
                            names.add(name);
                        }

                    } catch (Exception e) {
                        LogUtils.error(logTag3, "Exception in read in prepareEnv", e);
                        // The finally block still closes both readers before the loop moves on.
                        continue;
                    } finally {
                        FileUtils.closeQuietly(in);
                        FileUtils.closeQuietly(reader);
                    }
                    // An empty contacts file gives no names, so the case is skipped.
                    if (names.isEmpty()) {
                        continue;
                    }
                    try {
                        for (int i = 0; i < names.size(); i++) {
                            JSONObject content = new JSONObject();
                            JSONObject value = new JSONObject();
                            JSONArray phoneList = new JSONArray();
                            // The object is added to the array before its fields are set; the
                            // array holds that same object, so the later puts still appear in it.
                            content.put("phone_list", phoneList);
                            contacts.put(content);
                            // Each entry gets its position as user_id plus one phone entry with a
                            // fixed number and type, so names [Ann, Bob] get user_id 0 and 1.
                            content.put("user_id", i);
                            content.put("name", names.get(i));
                            value.put("number", "284");
                            value.put("type", "FakeTest");
                            phoneList.put(value);
                        }
                        // The resulting shape is
                        // {"contacts":[{"phone_list":[{"number":...,"type":...}],"user_id":0,"name":"Ann"},
                        // ...]}.
                        contactsRoot.put("contacts", contacts);
                    } catch (JSONException e) {
                        LogUtils.error(logTag3, "JSONException in prepareEnv", e);
                        continue;
                    }

                    long injectWavStartTime = System.currentTimeMillis();
                    // getStub() returns null, so this ends with a NullPointerException
                    EvaluateHelperProxy.INSTANCE.getStub();
                    throw new NullPointerException();
                }
                // A contacts file without its recording skips the case.
                LogUtils.d(logTag3, "evaluateWavFile path not exist: " + evaluateWavFile);
                continue;
            }
            // Reached when the contacts file is missing; the loop tries the next number.
            LogUtils.d(logTag3, "evaluateContactFile path not exist: " + evaluateContactFile);

        }
        LogUtils.info(logTag3, "not find contact after retry 100 times");
        return false;
    }

    public void appendMatchInfo(AiResult onlineR, JSONObject info, StringBuilder sb) {
        try {
            sb.append("MatchInfo@@");
            // A null info, which optJSONObject gives for a missing key, throws here and lands in
            // the catch, which also appends MATCH_MISS.
            JSONArray fusionAsrRankResult = info.optJSONArray("other_infos");
            // A missing or empty other_infos array gives MATCH_MISS.
            if (fusionAsrRankResult == null || fusionAsrRankResult.length() <= 0) {
                sb.append("MATCH_MISS");
            } else {
                if (fusionAsrRankResult.length() > 0) {
                    EvaluateHelperProxy.Stub transform = EvaluateHelperProxy.INSTANCE.getStub();
                    String firstSearchResult = fusionAsrRankResult.getString(0);
                    String requestId = onlineR.getRequestId();
                    // getStub() returns null, so this always ends in the catch below
                    throw new NullPointerException();
                }

            }
        } catch (Exception e) {
            LogUtils.error(logTag3, "Exception in handleEvaluateResult", e);
            sb.append("MATCH_MISS");
        }
    }

    @Override
    public boolean handleEvaluateResult(AiResult onlineResult, LocalSpeechResult result) {
        StringBuilder sb = new StringBuilder();
        sb.append(index + "\t");
        // When matchInfo exists its use_online_query decides the flag, false if the key is absent;
        // otherwise the earlier value stays.
        if (this.matchInfo != null) {
            this.useOnlineResult = this.matchInfo.optBoolean("use_online_query");
        }
        sb.append("isUseOnlineResult@@" + this.useOnlineResult + "\t");


        // MatchInfo fields follow only a present query, so lines vary in field count: a double
        // miss gives just the two MATCH_MISS result fields before the appendLog fields.
        if (onlineResult == null || TextUtils.isEmpty(onlineResult.getQuery())) {
            sb.append("onlineResult@@" + "MATCH_MISS" + "\t");
        } else {
            sb.append("onlineResult@@" + onlineResult.getQuery() + "\t");
            // onlineR matchInfo
            if (this.matchInfo != null) {
                // online_info describes the online match, and local_info below describes the
                // offline one.
                appendMatchInfo(onlineResult, this.matchInfo.optJSONObject("online_info"), sb);
            } else {
                sb.append("MatchInfo@@" + "MATCH_MISS");
            }
            sb.append("\t");
        }
        if (result == null || TextUtils.isEmpty(result.getQuery())) {
            sb.append("offlineResult@@" + "MATCH_MISS" + "\t");
        } else {
            sb.append("offlineResult@@" + result.getQuery() + "@@" + result.getLocalAsrConfidence() + "\t");
            // offlineR matchInfo
            if (this.matchInfo != null) {
                appendMatchInfo(onlineResult, this.matchInfo.optJSONObject("local_info"), sb);
            } else {
                sb.append("MatchInfo@@" + "MATCH_MISS");
            }
            sb.append("\t");

        }
        // intention
        appendLog(sb);
        sb.append("\n");
        // auto-test result file
        DebugUtil.FileLogger.appendAutotestLog(sb.toString());
        // The line is written before advancing, since advancing replaces index.
        if (advanceToNextFile()) {
            return true;
        } else {
            // Clearing evaluating before quitAutoTest makes isForEvaluate report false by the time
            // the end marker is written.
            evaluating = false;
            quitAutoTest();
            return false;
        }
    }
}

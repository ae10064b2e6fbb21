/*
 * Base class of speech engine callbacks, covering recording and voice activity, recognition
 * results and instructions, playback and errors. Every callback has an empty body, so a subclass
 * overrides only the events it needs. The only state is two flags, set and read from outside: one
 * marks a callback coming from the main engine and one an interrupted engine, and both are false
 * at start.
 */
package engine;

import android.media.AudioTrack;

import com.xiaomi.ai.AiResult;
import com.xiaomi.ai.SelteToSpeechError;
import com.xiaomi.ai.api.common.Instruction;

public class EngineListener {

    private boolean mIsFromMainEngine = false;
    private boolean mEngineInterrupted = false;

    /**
     * 是否由语音助手主引擎调回来
     */
    public boolean isFromMainEngine() {
        return mIsFromMainEngine;
    }

    public void setFromMainEngine(boolean fromMainEngine) {
        mIsFromMainEngine = fromMainEngine;
    }

    public boolean isEngineInterrupted() {
        return mEngineInterrupted;
    }

    public void setEngineInterrupted(boolean Interrupted) {
        this.mEngineInterrupted = Interrupted;
    }

    public void onError(SelteToSpeechError error) {
    }

    /**
     * 录音开始
     *
     * @param needDelay 是否需要延时打开录音
     */
    public void onStartSpeechRecognize(boolean needDelay) {
    }

    /**
     * 引擎开始播放前调用
     */
    public void onPlayBegin(AudioTrack audioTrack) {
    }

    /**
     * 引擎播放结束后调用
     */
    public void onPlayFinish() {
    }

    public void onRequestStopped() {
    }

    /**
     * 录音结束的时候掉用
     */
    public void onVadEnd() {
    }

    /**
     * 录音开始的时候调用
     */
    public void onVadStart() {
    }

    /**
     * 语音能量
     */
    public void onRmsChanged(float rmsDB) {
    }

    /**
     * 无声音时调用
     */
    public void onNoSense() {
    }

    public void onStopEngine(boolean isNeedSaveOtherInstruction) {
    }

    /**
     * 指令回调
     */
    public void onInstruction(Instruction[] instructions, boolean isSearch) {
    }

    /**
     * 指令回调
     */
    public void onInstruction(Instruction[] instructions, boolean isSearch, boolean isInterrupt) {
    }

    /**
     * 语音识别回调
     *
     * @param recognizeResult 识别结果
     */
    public void onAsrResult(AiResult recognizeResult) {
    }

    /**
     * 识别的半结果
     */
    public void onPartial(String asr) {
    }

    /**
     * 识别的结果
     *
     * @param recognitionResult 识别结果
     */
    public void onAll(String recognitionResult) {
    }

    /**
     * Neither onAll overload calls the other, and the two onInstruction overloads do not call each
     * other either, so a subclass has to override the form its caller invokes.
     */
    public void onAll(String recognitionResult, boolean isError, String errorId) {
    }

    public void onTtsEnd() {

    }

    /**
     * Separate from onVadEnd; neither calls the other.
     */
    public void vadEnd(boolean shouldInterrupt) {

    }

}

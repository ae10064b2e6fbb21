package com.xiaomi.voiceassistant.definevendor;

/**
 * Steps of recording a sample, from waiting to start through to finished or failed recognition.
 */
public enum RecordPresenter$RecordState {
    STATE_SHOULD_RECORD,      // 应该开始录制
    STATE_SCROLL_SHOULD_RECORD,     // 列表滑动后应该开启录制
    STATE_RE_RECORD,     // 需要重新录制
    STATE_CONTINUE_LAST,    // 需要继续录制
    STATE_RECORD_START,   // 录制中
    STATE_ASR_DETECTION_FAILED,  //  录音识别失败
    STATE_RECORD_END      // 录制结束
}

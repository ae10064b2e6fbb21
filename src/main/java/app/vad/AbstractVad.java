/*
 * Base for voice activity detectors that receive audio in chunks of any size and cut it into fixed
 * frames of the constructor's buffer size for processFrame. feed keeps a partial frame in buffer
 * between calls (leftSize bytes) and stores each frame result in detected. Once a subclass calls
 * markEnded, further input is ignored.
 */
package app.vad;

import com.jalririx.common.utils.LogUtils;

/**
 * VAD的抽象类
 */

public abstract class AbstractVad {
    public byte[] buffer;
    public boolean ended = false;
    public boolean detected = false;
    public int leftSize = 0;

    public AbstractVad(int bufferSize) {
        buffer = new byte[bufferSize];
    }

    // for vad that can detect end itself, should make it
    // end once it detected end
    public void markEnded() {
        ended = true;
    }

    public boolean isDetected() {
        return detected;
    }

    public boolean feed(byte[] data, int length) {
        // Ignored input returns the last result unchanged.
        if (data == null || length <= 0 || ended) {
            return detected;
        }

        int index = 0;
        // A leftover partial frame is completed first: with a 640-byte buffer, 220 bytes left and
        // a 500-byte chunk, 420 bytes finish the frame and the remaining 80 are kept for the next
        // call.
        if (leftSize > 0 && length + leftSize >= buffer.length) {
            System.arraycopy(data, 0, buffer, leftSize, buffer.length - leftSize);
            detected = processFrame(buffer, buffer.length);
            index += buffer.length - leftSize;
            leftSize = 0;
        }
        // processFrame may call markEnded, so the ended flag is checked after every frame.
        if (ended) {
            return detected;
        }
        int cn = (length - index) / buffer.length;
        for (int i = 0; i < cn; i++) {
            System.arraycopy(data, index, buffer, 0, buffer.length);
            detected = processFrame(buffer, buffer.length);
            index += buffer.length;
            if (ended) {
                return detected;
            }
        }

        if (length - index > 0) {
            LogUtils.info("SeltetoVad", "length - index=" + (length - index) + " + leftSize + " + this.leftSize);
            System.arraycopy(data, index, buffer, leftSize, length - index);
            leftSize += length - index;
        }
        return detected;
    }

    public abstract int init4(int fs, int channel, int bits, float tailThreshold,
                              float moreSpeechThreshold, float vadSetBack);

    // get detected status
    public abstract boolean hasSpeech();

    // process one frame of data, and return active result
    // 返回true表示已经找到开始事件, 尚未找到语音结束事件
    // 返回false表示没有找到开始事件；或者找到了开始事件，并已经找到到了结束事件
    public abstract boolean processFrame(byte[] data, int size);

    // release resources used by vad
    public abstract void release();
}

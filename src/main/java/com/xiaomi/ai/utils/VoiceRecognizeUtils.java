/*
 * Helpers for speech requests: random request IDs, and converting raw 16-bit PCM bytes to samples
 * to measure their mean loudness.
 */
package com.xiaomi.ai.utils;

import com.jalririx.common.utils.LogUtils;

import java.util.UUID;

public  class VoiceRecognizeUtils {

    public static String TAG = "MiSpeechSDK:VoiceRecognizeUtils";

    public static String generateUuid(boolean withDash) {
        UUID requestId = UUID.randomUUID();
        if (withDash) {
            return requestId.toString();
        }
        // Leading zeros of each 64-bit half are not kept, so the dashless ID can be shorter than
        // 32 characters.
        return Long.toHexString(requestId.getMostSignificantBits()) +
                Long.toHexString(requestId.getLeastSignificantBits());
    }

    public static short[] toShortArray(byte[] src, int dataLen) {
        if(dataLen % 2 != 0){
            LogUtils.e(TAG,"toShortArray error ,len % 2 != 0 !!!");
            return null;
        }

        int count = dataLen / 2;
        short[] dst = new short[count];

        // E.g. bytes 0x34, 0x12 give 0x1234; a high byte of 0xFF sign-extends, so the sample is
        // negative.
        for (int i = 0; i < count; i++) {
            // Little-endian 16-bit samples; the low byte is masked to its unsigned value before
            // being combined with the high part.
            dst[i] = (short) ((src[i * 2 + 0] & 0xFF) | (src[i * 2 + 1] << 8));
        }

        return dst;
    }

    public static float getAverageAmplitude(byte[] bytes, int dataLen) {
        short[] wave = toShortArray(bytes, dataLen);
        // 数组为空 返回-1
        if (wave == null) {
            return -1;
        }
        long sum = 0;
        int length = wave.length;
        // 分别取绝对值求和。
        for (int i = 0; i < length; i++) {
            sum += Math.abs(wave[i]);
        }

        // The mean absolute sample; a dataLen of 0 divides 0 by 0 and gives NaN.
        return (float) sum / length;
    }

}

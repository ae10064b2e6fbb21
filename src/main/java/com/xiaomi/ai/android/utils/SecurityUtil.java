/*
 * Pads a byte message with spaces up to a whole number of 16-byte blocks and passes the padded
 * copy to the native routine, returning its output, or null for null or empty input.
 */
package com.xiaomi.ai.android.utils;

import com.jalririx.common.utils.LogUtils;

public final class SecurityUtil {

    public static byte[] aesEncrypt(byte[] msg) {
        if (msg == null || msg.length == 0) {
            LogUtils.log("SecurityUtil", "aesEncrypt: msg is empty");
            return null;
        }
        // Pad to a multiple of 16 bytes with spaces
        int length = ((msg.length - 1) / 16 + 1) * 16;
        // With a 20-byte message, length is (19/16+1)*16 = 32, so 12 bytes are padded. A 16-byte
        // message stays 16, so no extra block is added.
        byte[] padMsg = new byte[length];
        System.arraycopy(msg, 0, padMsg, 0, msg.length);
        for (int i = msg.length; i < length; i++) {
            padMsg[i] = 32;
        }
        return native_aes(padMsg);
    }

    private static native byte[] native_aes(byte[] msg);

}

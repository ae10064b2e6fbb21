/*
 * Decodes a touch event sent down for the screen: a fixed 10-byte little-endian record of five
 * signed 16-bit fields, which is forwarded to the callback.
 */
package net.fennora.carman.sdk_communication.R2A;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.fennora.carman.sdk_communication.IPxcCallback;
import net.fennora.carman.sdk_communication.ReceiveCmdProcessor;

/**
 * 触屏事件下发
 */

public class ECP_R2A_SCREEN_TOUCH extends ReceiveCmdProcessor {

    private static final int CMD = 196672;

    public ECP_R2A_SCREEN_TOUCH(@NonNull IPxcCallback _PxcCallback) {
        super(_PxcCallback);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int process() {
        byte[] data = mCmdBaseReqWithData.getByteData();
        if(null != data) {
            // Null data, or a payload of any length other than 10, is dropped silently and 0 is
            // returned.
            if(mCmdBaseReqWithData.getByteDataLength() == 10) {
                ByteBuffer byteBuf = ByteBuffer.wrap(data, 0, mCmdBaseReqWithData.getByteDataLength());
                byteBuf.order(ByteOrder.LITTLE_ENDIAN);
                short length = byteBuf.getShort();
                short type = byteBuf.getShort();
                short flag = byteBuf.getShort();
                short px = byteBuf.getShort();
                short py = byteBuf.getShort();
                // Arguments are passed as type, flag, length, py, px, which differs from the wire
                // order of length, type, flag, px, py.
                mPxcCallback.onReceiveRvScreenTouch(type, flag, length, py, px);
            }
        }
        return 0;
    }
}

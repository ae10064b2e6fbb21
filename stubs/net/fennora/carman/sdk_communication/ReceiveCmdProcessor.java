// Stand-in for the partner head unit SDK's base of car-to-phone commands (net.fennora.carman),
// written from its subclasses (C2P/R2A/mcu ECP_*/MCU_* commands): the SDK hands a received frame to
// receive(), the command's process() reads mCmdBaseReqWithData, calls the app's IPxcCallback and may
// fill mCmdResp with the reply to the car.
package net.fennora.carman.sdk_communication;

import androidx.annotation.NonNull;

import java.util.Arrays;

public abstract class ReceiveCmdProcessor {
    protected final IPxcCallback mPxcCallback;
    protected final CmdBaseReq mCmdBaseReqWithData = new CmdBaseReq();
    protected final CmdBaseReq mCmdResp = new CmdBaseReq();
    protected Exception mProcessException;

    public ReceiveCmdProcessor(@NonNull IPxcCallback callback) {
        mPxcCallback = callback;
    }

    public abstract int getCMD();

    public abstract int process();

    /** Runs the command on one received frame; returns process()'s result (0 = handled). */
    public int receive(byte[] data, int length) {
        mCmdBaseReqWithData.setByteData(data, length);
        mProcessException = null;
        return process();
    }

    /** The reply to send back to the car, or null when the command has none. */
    public byte[] getResponse() {
        return mCmdResp.getByteData();
    }

    /** The valid part of a frame's data, as the protobuf parsers take it. */
    protected byte[] getWrappedData(byte[] data, int length) {
        return length == data.length ? data : Arrays.copyOf(data, length);
    }
}

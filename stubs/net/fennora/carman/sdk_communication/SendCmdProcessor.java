// Stand-in for the partner head unit SDK's base of phone-to-car commands (net.fennora.carman),
// written from its subclasses (P2C ECP_* commands): preRequest() fills mCmdBaseReq's bytes; the
// SDK sends request() to the car under getCMD().
package net.fennora.carman.sdk_communication;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class SendCmdProcessor {
    protected final Context mContext;
    protected final CmdBaseReq mCmdBaseReq = new CmdBaseReq();

    public SendCmdProcessor(@NonNull Context context) {
        mContext = context;
    }

    public abstract int getCMD();

    public abstract int preRequest();

    /** The frame body to send: preRequest()'s bytes, or null when it failed. */
    public byte[] request() {
        return preRequest() == 0 ? mCmdBaseReq.getByteData() : null;
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "(0x" + Integer.toHexString(getCMD()) + ")";
    }
}

// Stand-in for the partner head-unit SDK's phone-to-car command "voice recognition state"
// (net.fennora.carman.sdk_communication.P2C.ECP_P2C_VR_STATUS).
package net.fennora.carman.sdk_communication.P2C;

import android.content.Context;

public class ECP_P2C_VR_STATUS {
    public enum VR_STATUS_SOURCE {
        VR
    }

    private VR_STATUS_SOURCE source;
    private boolean status;

    public ECP_P2C_VR_STATUS(Context context) {
    }

    public void setSource(VR_STATUS_SOURCE source) {
        this.source = source;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public VR_STATUS_SOURCE getSource() {
        return source;
    }

    public boolean getStatus() {
        return status;
    }
}

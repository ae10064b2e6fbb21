// Stand-in for the partner head unit SDK's command body (net.fennora.carman): the bytes of one
// command frame as the processors read and fill them (data and its valid length).
package net.fennora.carman.sdk_communication;

public class CmdBaseReq {
    private byte[] byteData;
    private int byteDataLength;

    public byte[] getByteData() {
        return byteData;
    }

    public int getByteDataLength() {
        return byteDataLength;
    }

    public void setByteData(byte[] data) {
        setByteData(data, data != null ? data.length : 0);
    }

    public void setByteData(byte[] data, int length) {
        byteData = data;
        byteDataLength = length;
    }
}

// Stand-in for the car transport SDK (the maker's): the car's certificate frame on the CERT
// channel (payload: UCarProto.CarCertificate).
package message;

public final class CertPackets {
    public static final int TYPE_CERTIFICATE = 1;

    private CertPackets() {
    }

    public static boolean isCertificate(DataPacket packet) {
        return packet.getMessageType() == TYPE_CERTIFICATE;
    }
}

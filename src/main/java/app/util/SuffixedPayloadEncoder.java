/*
 * Encodes a payload by turning its bytes into a string, appending the marker ||1 and converting
 * back to bytes, so data reading abc becomes abc||1.
 */
package app.util;

public final class SuffixedPayloadEncoder extends PayloadEncoder {
    public SuffixedPayloadEncoder(PayloadEncoder payloadEncoder) {
        super(payloadEncoder);
    }

    @Override // app.util.PayloadEncoder
    public final byte[] encode(byte[] data) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringCodec.bytesToString(data));
        sb.append("||1");
        return StringCodec.getBytes(sb.toString());
    }
}

/*
 * Encodes a payload by taking the string CompressionUtils.encodeToString produces for it and
 * returning that string's bytes from StringCodec.getBytes.
 */
package app.util;

public final class ExtendedPayloadEncoder extends PayloadEncoder {
    public ExtendedPayloadEncoder(PayloadEncoder payloadEncoder) {
        super(payloadEncoder);
    }

    @Override // app.util.PayloadEncoder
    public final byte[] encode(byte[] data) {
        return StringCodec.getBytes(CompressionUtils.encodeToString(data));
    }
}

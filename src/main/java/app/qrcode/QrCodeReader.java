package app.qrcode;

import common.BitMatrix;
import common.DecoderResult;
import common.DetectorResult;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.List;
import java.util.Map;

import decoder.Decoder;
import decoder.PointsConsumer;

import detector.Detector;

/** This implementation can detect and decode QR Codes in an image. */
public class QrCodeReader implements Reader {

    /**
     * Shared zero-length array used as the points of every pure-barcode result. Being empty, it
     * cannot be altered through any caller.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    /**
     * One decoder per reader, reused by every decode call on this instance.
     */
    public final Decoder decoder = new Decoder();

    /** {@inheritDoc} */
    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        // Null hints always take the detector path below.
        return decode(image, null);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, FormatException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of PURE_BARCODE matters; its mapped value is never read. No finder
        // patterns are located on this path, so the result carries no points.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = extractPureBits(image.a());
            decoderResult = decoder.decode(bits, hints);
            points = NO_POINTS;
        } else {
            // The detector locates the code and resamples it to a module grid; its points become
            // the result points.
            Detector detector = new Detector(image.a());
            DetectorResult detectorResult = detector.detect(hints);
            decoderResult = decoder.decode(detectorResult.getBits(), hints);
            points = detectorResult.getPoints();
        }
        // Hands the points to decoder-attached data before the Result is built from them.
        if (decoderResult.getOther() instanceof PointsConsumer) {
            ((PointsConsumer) decoderResult.getOther()).accept(points);
        }

        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        // Metadata entries are added only when the decoder supplied a value, so callers must treat
        // each key as optional.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getEcLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // Sequence number and parity are always stored together, and only for structured-append
        // symbols.
        if (decoderResult.hasStructuredAppend()) {
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.getStructuredAppendSequenceNumber());
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.getStructuredAppendParity());
        }
        return result;
    }

    /**
     * The reader keeps no per-image state, so there is nothing to clear.
     */
    @Override
    public void reset() {
    }

    /**
     * This method detects a code in a "pure" image -- that is, pure monochrome image
     * which contains only an unrotated, unskewed, image of a code, with some white border
     * around it.
     *
     */
    public static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {

        // Either corner is null when the image has no set bit, which counts as no code found.
        int[] leftTopBlack = image.getTopLeftOnBit();
        int[] rightBottomBlack = image.getBottomRightOnBit();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Measured along the diagonal from the top-left black pixel, so that pixel must be a
        // finder pattern corner.
        float moduleSize = moduleSize(leftTopBlack, image);

        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];

        if (left >= right || top >= bottom) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (bottom - top != right - left) {
            // Special case, where bottom-right module wasn't black so we found something else in the last row
            // Assume it's a square, so use height as the width
            right = left + (bottom - top);
            if (right >= image.getWidth()) {
                // Abort if that would not make sense -- off image
                throw NotFoundException.getNotFoundInstance();
            }
        }

        // Rounding absorbs small size errors. Example: a span of 210 pixels at a module size of 10
        // gives 21 modules.
        int matrixWidth = Math.round((right - left + 1) / moduleSize);
        int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (matrixHeight != matrixWidth) {
            // Only handle square "pure" barcodes
            throw NotFoundException.getNotFoundInstance();
        }

        // Push in the "border" by half the module width so that we start
        // sampling in the middle of the module. Just in case the image is a
        // little off, this will help recover.
        int nudge = (int) (moduleSize / 2.0f);
        // Example: module size 10 gives a nudge of 5, so samples land at offsets 5, 15, 25 and so
        // on.
        top += nudge;
        left += nudge;

        // If the last sampled column would fall past the right edge, pull the grid back
        int overshootRight = left + (int) ((matrixWidth - 1) * moduleSize) - right;
        if (overshootRight > 0) {
            // Pulling back by more than the nudge would move samples out of their modules, so the
            // image is rejected instead.
            if (overshootRight > nudge) {
                throw NotFoundException.getNotFoundInstance();
            }
            left -= overshootRight;
        }
        // Same for the last sampled row and the bottom edge
        int overshootBottom = top + (int) ((matrixHeight - 1) * moduleSize) - bottom;
        if (overshootBottom > 0) {
            if (overshootBottom > nudge) {
                throw NotFoundException.getNotFoundInstance();
            }
            top -= overshootBottom;
        }

        // Now just read off the bits
        BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            // The truncating cast puts each sample at the floor of its pixel offset; columns
            // follow the same rule.
            int iOffset = top + (int) (y * moduleSize);
            for (int x = 0; x < matrixWidth; x++) {
                if (image.get(left + (int) (x * moduleSize), iOffset)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Crossing a finder pattern diagonally gives black, white, black, white, black in a 1:1:3:1:1
     * ratio. The fifth colour change lands just past its 7-module width. Example: 70 pixels to
     * that point gives a module size of 10.
     */
    public static float moduleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
        int height = image.getHeight();
        int width = image.getWidth();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        boolean inBlack = true;
        int transitions = 0;
        while (x < width && y < height) {
            if (inBlack != image.get(x, y)) {
                if (++transitions == 5) {
                    break;
                }
                inBlack = !inBlack;
            }
            x++;
            y++;
        }
        // Reaching an image edge first means a full finder pattern was never crossed.
        if (x == width || y == height) {
            throw NotFoundException.getNotFoundInstance();
        }
        return (x - leftTopBlack[0]) / 7.0f;
    }
}

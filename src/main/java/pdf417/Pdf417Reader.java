/*
 * Turns a binary image into PDF417 results behind the zxing Reader interface. The static decode
 * gets a b_2 from a_2.c, calls j_2.i for each ResultPoint array in its b() list with b_2.a(),
 * points 4 to 7 and a width range from minWidth and maxWidth, and wraps each outcome in a Result.
 * The instance methods return only the first Result, and the class keeps no state, so reset has
 * nothing to clear.
 */
package pdf417;

import b8.d_2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import o8.j_2;
import q8.a_2;
import q8.b_2;

public final class Pdf417Reader implements Reader {

  /**
   * Shared zero-length array passed to toArray, which then allocates an array of the right size;
   * an empty list returns this very array.
   */
  public static final Result[] EMPTY_RESULT_ARRAY = new Result[0];


  /**
   * Locates and decodes a PDF417 code in an image.
   *
   * @return the first decoded result
   * @throws NotFoundException if a PDF417 code cannot be found
   */
  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException, ChecksumException {
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException, ChecksumException, FormatException {
    // Runs the static decode with multiple set to false and keeps index 0; an empty array or a
    // null first entry both become NotFoundException.
    Result[] results = decode(image, hints, false);
    if (results.length == 0 || results[0] == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    return results[0];
  }

  @Override
  public void reset() {
    // nothing needs to be reset
  }

  public static Result[] decode(BinaryBitmap image, Map<DecodeHintType,?> hints, boolean multiple)
      throws NotFoundException, FormatException, ChecksumException {

    List<Result> results = new ArrayList<>(); // 专门要定义 一个list 保存代码扫描结果

    //检测二维码码点位置
    b_2 detectorResult = a_2.c(image, hints, multiple);

    //PDF41 图像 的各个点
    for (ResultPoint[] points : detectorResult.b()) {

      d_2 decoderResult = j_2.i(
              detectorResult.a(),
              points[4],
              points[5],
              points[6],
              points[7],
              minWidth(points),
              maxWidth(points));

      /**
       * 把 ResultPoint 转换为 Result
       */
      Result result = new Result(decoderResult.h(),
              decoderResult.e(),
              points,
              BarcodeFormat.PDF_417);
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.b());
      // A null from d() is skipped, so a Result may have no PDF417_EXTRA_METADATA entry; an object
      // of any other type fails the cast.
      Pdf417ResultMetadata pdf417ResultMetadata = (Pdf417ResultMetadata) decoderResult.d();
      if (null != pdf417ResultMetadata) {
        result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
      }
      results.add(result);
    }

    return results.toArray(EMPTY_RESULT_ARRAY);
  }

  /**
   * Largest of four distances between paired points, with pairs 6-2 and 7-3 scaled by 17/18;
   * multiplying before the integer division turns 90 into 85, so an unscaled 100 on pair 0-4 wins.
   */
  public static int maxWidth(ResultPoint[] points) {
    return Math.max(Math.max(pointDistance(points[0], points[4]),
                             pointDistance(points[6], points[2]) * 17 / 18),
                    Math.max(pointDistance(points[1], points[5]),
                             pointDistance(points[7], points[3]) * 17 / 18));
  }

  public static int pointDistance(ResultPoint a, ResultPoint b) {
    return null == a || null == b ? 0 : (int) Math.abs(a.c() - b.c());
  }

  public static int minWidth(ResultPoint[] points) {
    return Math.min(Math.min(pointDistanceOrMax(points[0], points[4]),
                             pointDistanceOrMax(points[6], points[2]) * 17 / 18),
                    Math.min(pointDistanceOrMax(points[1], points[5]),
                             pointDistanceOrMax(points[7], points[3]) * 17 / 18));
  }

  /**
   * A null end yields Integer.MAX_VALUE, the counterpart of pointDistance's 0, so in minWidth's
   * unscaled pairs a missing point can never be the minimum.
   */
  public static int pointDistanceOrMax(ResultPoint a, ResultPoint b) {
    return null == a || null == b ? Integer.MAX_VALUE : (int) Math.abs(a.c() - b.c());
  }

}

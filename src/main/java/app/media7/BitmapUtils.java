/*
 * Shrinks a bitmap toward a byte limit, measured as the bitmap's in-memory size from getByteCount.
 * compressToLimit chooses one of two steps to run first: scaleBitmap shrinks the pixel dimensions,
 * and compressJpeg re-encodes the bitmap as JPEG and decodes it again. If the result is still
 * above the limit, it runs the other step. Both helpers aim at about 1 MiB based on the size
 * passed in, not at the limit itself.
 */
package app.media7;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalririx.common.utils.BitmapUtil;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 *
 */
public class BitmapUtils {

    /**
     * Null counts as 0 bytes, so a missing bitmap always fits any non-negative limit.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getByteCount();
    }

    @Nullable
    @WorkerThread
    public static Bitmap compressToLimit(Bitmap bitmap, long limit) {
        if (bitmap == null) {
            return null;
        }
        int originSize = getBitmapSize(bitmap);
        if (originSize <= limit) {
            // Even when the bitmap already fits, the result goes through BitmapUtil.scaleBitmap at
            // factor 1 rather than returning the input object.
            return BitmapUtil.scaleBitmap(bitmap, 1f);
        }

        // Scale down if compression ratio less than 0.3
        float qualityRatio = limit / (float) originSize;
        if (qualityRatio < 0.3f) {
            bitmap = scaleBitmap(bitmap, originSize);
            int scaledSize = getBitmapSize(bitmap);
            if (scaledSize > limit) {
                return compressJpeg(bitmap, scaledSize);
            }
        } else {
            bitmap = compressJpeg(bitmap, originSize);
            int compressedSize = getBitmapSize(bitmap);
            if (compressedSize > limit) {
                return scaleBitmap(bitmap, compressedSize);
            }
        }
        return bitmap;
    }

    /**
     * 图片质量压缩
     *
     * @param bitmap 原始图片
     * @param size   图片大小
     * @return 压缩后的图片
     */
    @Nullable
    @WorkerThread
    public static Bitmap compressJpeg(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        // (1MB/size) 为压缩后应该保持的大小比例
        final float DEFAULT_SUFFIX = 90f;
        final int MIN_LIMIT = 50;
        final int KILO = 1024;
        // Quality is 90 times 1 MiB over the size, kept between 50 and 100: an 8 MiB bitmap gives
        // 11, raised to 50, and a 400 KB bitmap gives 230, lowered to 100.
        int quality = Math.min(Math.max((int) (DEFAULT_SUFFIX * (KILO * KILO / (float) size)), MIN_LIMIT), 100);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] bytes = baos.toByteArray();
        // The encoded bytes are decoded back into a Bitmap, so the byte count of the result
        // depends on its dimensions; decodeByteArray returns null if the bytes cannot be decoded.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * @param bitmap 原始图片
     * @param size   图片大小
     * @return 压缩后的图片
     */
    @Nullable
    @WorkerThread
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        // (1MB/size) 为压缩后应该保持的大小比例
        final int KILO = 1024;
        final int MIN_SIZE = 480;
        // A square root is used because scaling both sides shrinks the area by the square: a 4 MiB
        // bitmap gives 0.5 per side, a quarter of the pixels.
        float sizeRatio = (float) Math.sqrt(KILO * KILO / (double) size);
        // Each side is floored at 480, so an 800x600 bitmap at ratio 0.5 becomes 480x480 instead
        // of 400x300, and a small bitmap can be enlarged.
        int targetWidth = Math.max((int) (bitmap.getWidth() * sizeRatio), MIN_SIZE);
        int targetHeight = Math.max((int) (bitmap.getHeight() * sizeRatio), MIN_SIZE);

        // 两个数字分别为scale的长和宽
        Matrix matrix = new Matrix();
        matrix.postScale(targetWidth / (float) bitmap.getWidth(),
                targetHeight / (float) bitmap.getHeight());
        // The final true enables filtering while the matrix resamples the whole source.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }
}

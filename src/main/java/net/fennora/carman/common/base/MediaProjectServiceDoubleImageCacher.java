/*
 * Holds the latest screen-capture frame as RGBA bytes and as converted YUV, with one pair for the
 * normal image and one for a cover image. It feeds whichever pair the service's overlay type
 * selects into a hardware encoder, the native soft encoder or a JPEG stream. setImage is the
 * producer: it copies pixels in, sizes the buffers, runs the native RGB-to-YUV conversion and then
 * notifies mNotifyLock. encodeFrame and getFFMPEGEncodeData are the consumers: after queuing a
 * frame they wait on mNotifyLock for up to 300 ms, which paces encoding to incoming frames unless
 * the deadline in mFirstFrameTime is still ahead. Each YUV array has its own lock, while the RGB
 * arrays and dimensions are guarded by the instance monitor.
 */
package net.fennora.carman.common.base;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

import net.fennora.carman.HardCodec;
import net.fennora.carman.JAdbd;
import net.fennora.carman.JNICodec;
import net.fennora.carman.common.MediaBitmapCache;
import net.fennora.carman.common.debug.DebugManager;
import net.fennora.carman.utils.ChannelUtil;
import net.fennora.carman.utils.CodecTypeUtil;
import net.fennora.carman.utils.L;
import net.fennora.carman.utils.Protocol;

/**
 *
 * 缓存投屏图像及其 YUV 数据，供编码器使用
 *
 */
public class MediaProjectServiceDoubleImageCacher {

    public static final String TAG = "ImageCacher";
    /**
     * Frame size in pixels, written only by setImage when the RGB buffer length changes;
     * encodeFrame compares it with the codec size and clears the cache on mismatch.
     */
    public int mWidth;
    public int mHeight;
    /**
     * Pixels per RGB row including padding, width + rowPadding / pixelStride; each RGB array holds
     * mStride * mHeight * 4 bytes.
     */
    public int mStride;
    /**
     * Main-image YUV of mWidth * mHeight * 3 / 2 bytes, guarded by mImage1Lock; it is set to null
     * by clear or after a failed conversion, and encoders treat null as "no frame yet".
     */
    @Nullable
    public byte[] mImage1YUV;
    /**
     * Last main RGBA frame, kept so the YUV can be rebuilt in another color format and so
     * getCurrentJpegImage can snapshot it.
     */
    @Nullable
    public byte[] mRgbImage;
    /**
     * Cover-image YUV, guarded by mCoverImageLock and selected instead of mImage1YUV whenever the
     * overlay type is 3 or above.
     */
    @Nullable
    public byte[] mCoverImageYUV;
    /**
     * Cover RGBA frame, written only when setImage is called with illegalCamera true.
     */
    @Nullable
    public byte[] mCoverRgbImage;
    /**
     * JPEG output reused across frames; it is replaced only when its minimum capacity is below the
     * needed size.
     */
    @Nullable
    public ByteArrayOutputStreamExt mMemoryStream;
    @NonNull
    public MediaProjectService mService;
    public int mProjectIndex;
    /**
     * mImage1Lock and mCoverImageLock guard the two YUV arrays so conversion and encoder reads
     * never overlap on the same buffer.
     */
    public final Object mImage1Lock = new Object();
    public final Object mCoverImageLock = new Object();
    /**
     * Wakes an encoder thread parked in waitAndComputePresentationTime when a new frame is
     * converted, the cache is cleared or the cover image is skipped.
     */
    public final Object mNotifyLock = new Object();
    /**
     * Despite its name this holds a deadline: while the current time is at or before it, encoders
     * skip the 300 ms frame wait.
     */
    public final AtomicLong mFirstFrameTime = new AtomicLong(0);

    public MediaProjectServiceDoubleImageCacher(@NonNull MediaProjectService service, int projectIndex) {
        mService = service;
        mProjectIndex = projectIndex;
    }

    /**
     * Steps JPEG quality down by 5 from 100 until the output fits in size bytes; for example, it
     * compresses at 100, 95, … 5 and then at 0, after which quality becomes -5 and the loop ends
     * even if the result is still too big.
     */
    public final void compressToSize(@NonNull Bitmap bitmap, int size, @NonNull ByteArrayOutputStream outputStream) {
        long now = SystemClock.uptimeMillis();
        int quality = 100;
        int len;
        do {
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            quality -= 5;
            len = outputStream.toByteArray().length;
        } while (len > size && quality >= 0);
        long cost = SystemClock.uptimeMillis() - now;
        L.d(TAG, "bitmap compress end len: " + len + ", cost: " + cost);
    }

    /**
     * Returns a fresh array as long as the current RGBA frame, or null before any frame has been
     * stored.
     */
    @Nullable
    public byte[] allocImageData() {
        synchronized (this) {
            if (mRgbImage == null) {
                return null;
            }
            return new byte[mRgbImage.length];
        }
    }

    /**
     * Paces the encoder: it blocks up to 300 ms for the next frame notification, records the time
     * spent in waitSystemCost and then lets the codec derive the presentation time.
     */
    public void waitAndComputePresentationTime(HardCodec encode, @NonNull RVLogInfo logInfo) {
        if (DebugManager.get().showEncodeFps() && ChannelUtil.isYQHQ02Channel()) {
            logInfo.waitSystemCost = 0;
        } else {
            long waitStartMs = System.currentTimeMillis();
            try {
                // The wait is skipped while mFirstFrameTime lies in the future, for example during
                // the 10 s after onFirstFrame2.
                if (waitStartMs - mFirstFrameTime.get() > 0) {
                    synchronized (mNotifyLock) {
                        mNotifyLock.wait(300);
                    }
                }
                logInfo.waitSystemCost = System.currentTimeMillis() - waitStartMs;
            } catch (InterruptedException e) {
                logInfo.waitSystemCost = System.currentTimeMillis() - waitStartMs;
                // Restores the interrupt flag so callers further up can still see the
                // interruption.
                Thread.currentThread().interrupt();
            }
        }
        encode.computePresentationTime(logInfo);
    }

    /**
     * 将缓存的 YUV 帧送入硬编码器
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean encodeFrame(@Nullable HardCodec encode, @NonNull RVLogInfo logInfo, long s) {
        // Returns false when there is no usable encoder, no frame to send or a size mismatch, and
        // also when an IllegalStateException switches to the soft encoder; otherwise it returns
        // true, even if no input buffer could be dequeued.
        if (encode == null) {
            L.d(TAG, "encode is null");
            return false;
        } else if (encode.isRelease()) {
            L.d(TAG, "encode is released");
            return false;
        }
        int overlayType = mService.getCurrentOverlayType();
        // Overlay type 3 or above means the cover frame must be sent, so the method stops early
        // until setImage has produced it.
        if (overlayType >= 3) {
            if (mCoverImageYUV == null) {
                // 可能还没初始化好
                L.d(TAG, "encode  cover image  not ready");
                return false;
            }
        }
        Point codecSize = encode.getCodecSize();
        // A codec reconfigured to a new resolution makes the cached buffers stale; clearing them
        // forces the next setImage to rebuild them at the new size.
        if (codecSize.x != mWidth || codecSize.y != mHeight) {
            L.d(TAG, "cached image not match current request! " + codecSize
                    + "!=(" + mWidth + "," + mHeight + ")");
            clear();
            return false;
        }

        // The codec lock is taken before any buffer operation and released in finally; isRelease
        // is checked again inside because another thread may have released the codec while this
        // one waited.
        encode.lockCodec(TAG);
        try {
            if (encode.isRelease()) {
                L.d(TAG, "encode is released!!");
                return false;
            }
            // Timestamp in microseconds from the frame counter; for example, frame 60 at 30 fps
            // gives 2,000,000.
            long timeUs = logInfo.frameIndex * 1000000L / encode.getFrameRate();
            long queueStartTimestamp = System.currentTimeMillis();
            boolean isCoverImage;
            // Flexible-YUV codecs expose an Image whose planes are filled one by one; the else
            // branch copies one contiguous array into a ByteBuffer.
            if (encode.isSrcFlexYUV()) {
                int inIndex = encode.dequeueInputBuffer(200000);
                if (inIndex >= 0) {
                    Image image = encode.getInputImage(inIndex);
                    if (image != null) {
                        if (image.getFormat() == ImageFormat.YUV_420_888) {
                            Image.Plane[] planes = image.getPlanes();
                            isCoverImage = mService.getCurrentOverlayType() >= 3;
                            if (planes != null && planes.length == 3) {
                                final int width = image.getWidth();
                                final int height = image.getHeight();
                                final Rect cropRect = image.getCropRect();
                                Image.Plane Y = planes[0];
                                Image.Plane U = planes[1];
                                Image.Plane V = planes[2];
                                final int byteStride = U.getPixelStride();
                                // A U pixel stride of 2 means interleaved chroma, which selects
                                // color index 4; any other stride selects 3.
                                final int colorIndex = byteStride == 2 ? 4 : 3;
                                // 编码器仍为 COLOR_FormatYUV420Flexible 时，按平面布局重新选择颜色格式并重新转换
                                if (encode.getColorIndex() == 2135033992) {
                                    encode.setColorIndex(colorIndex);
                                    L.e(TAG, "reset color index " + colorIndex + ",byteStride " + byteStride);
                                    // Rebuilds the cached YUV from the stored RGBA in the newly
                                    // chosen layout before it is copied into this first buffer.
                                    int ret = convertCurrentImageToYUV(colorIndex, isCoverImage);
                                    if (ret != 0) {
                                        L.e(TAG, "convertCurrentImageToYUV " + ret);
                                        // Failure still queues the dequeued index with zero length
                                        // so the codec gets the buffer back.
                                        encode.queueInputBuffer(inIndex, 0, 0, timeUs, 0);
                                        return false;
                                    }
                                }
                                ByteBuffer yBB = Y.getBuffer();
                                ByteBuffer uBB = U.getBuffer();
                                ByteBuffer vBB = V.getBuffer();
                                // The buffer and its lock are chosen together so the copy reads
                                // under the lock that setImage writes under.
                                byte[] YUV = isCoverImage ? mCoverImageYUV : mImage1YUV;
                                if (YUV != null) {
                                    Object lock = isCoverImage ? mCoverImageLock : mImage1Lock;
                                    synchronized (lock) {
                                        // 改变首字节，使每帧数据不同
                                        YUV[0] += YUV[0] % 2 == 0 ? 1 : -1;
                                        final int ySize = (mWidth * mHeight);
                                        final int uvSize = ySize / 4;
                                        final int vPos = uvSize + ySize;
                                        // Planar layout: Y, then U, then V are copied as three
                                        // blocks at offsets 0, ySize and ySize + ySize / 4.
                                        if (U.getPixelStride() != 2) {
                                            yBB.put(YUV, 0, mWidth * mHeight);
                                            uBB.put(YUV, ySize, uvSize);
                                            vBB.put(YUV, vPos, uvSize);
                                        } else {
                                            // Rows in the Y plane are wider than the image, so
                                            // each row is copied separately and the buffer
                                            // position jumps over the padding, except after the
                                            // last row, where no padding follows.
                                            final int padding = Y.getRowStride() - width;
                                            if (padding > 0) {
                                                int LEN = width * height;
                                                L.v(TAG, String.format("width:%s, height:%s, cropRect:%s, Y:(pixelStride:%s, rowStride:%s, remaining:%s), UV:(pixelStride:%s, rowStride:%s, remaining:%s)", width, height, cropRect, Y.getPixelStride(), Y.getRowStride(), yBB.remaining(), U.getPixelStride(), U.getRowStride(), uBB.remaining()));
                                                for (int i = 0, pos = 0; i < height; i++, pos += width) {
                                                    yBB.put(YUV, pos, width);
                                                    if (i < height - 1) yBB.position(yBB.position() + padding);
                                                }
                                                // The source chroma here is interleaved, so U reads
                                                // start at LEN and V reads start one byte later at
                                                // LEN + 1; each pass copies width bytes, so the
                                                // buffers hold rows of interleaved chroma.
                                                int u = LEN + 1;
                                                int uvPadding = U.getRowStride() - width;
                                                int iL = height / 2;
                                                for (int i = 0; i < iL; i++) {
                                                    // On the last chroma row only width - 1 bytes are
                                                    // written to each plane; every other row also
                                                    // advances both planes by uvPadding.
                                                    if (i == iL - 1) {
                                                        int size = width - 1;
                                                        uBB.put(YUV, LEN, size);
                                                        vBB.put(YUV, u, size);
                                                    } else {
                                                        uBB.put(YUV, LEN, width);
                                                        vBB.put(YUV, u, width);
                                                        uBB.position(uBB.position() + uvPadding);
                                                        vBB.position(vBB.position() + uvPadding);
                                                    }
                                                    LEN += width;
                                                    u += width;
                                                }
                                            } else {
                                                // Unpadded interleaved case: the U plane takes
                                                // uvSize * 2 - 1 bytes and the V plane gets only its
                                                // final byte; for a 4x2 frame, ySize is 8, U
                                                // receives bytes 8 to 10 and V receives byte 11.
                                                yBB.put(YUV, 0, mWidth * mHeight);
                                                uBB.put(YUV, ySize, uvSize * 2 - 1);
                                                vBB.position(vBB.limit() - 1);
                                                vBB.put(YUV[vPos + uvSize - 1]);
                                            }
                                        }
                                    }
                                    // The whole YUV length is reported as the queued size,
                                    // whichever copy branch filled the planes.
                                    encode.queueInputBuffer(inIndex, 0, YUV.length, timeUs, 0);
                                    logInfo.queueIndex = inIndex;
                                    logInfo.queueCost = System.currentTimeMillis() - queueStartTimestamp;
                                } else {
                                    L.e(TAG, "wait image!");
                                    // A dequeued index is always queued back, empty if no frame is
                                    // ready, so the codec does not run out of input buffers.
                                    encode.queueInputBuffer(inIndex, 0, 0, timeUs, 0);
                                }
                            } else {
                                L.e(TAG, "image planes length is not 3");
                                encode.queueInputBuffer(inIndex, 0, 0, timeUs, 0);
                            }
                        } else {
                            L.e(TAG, "image format is not YUV_420_888");
                            encode.queueInputBuffer(inIndex, 0, 0, timeUs, 0);
                        }
                    } else {
                        L.e(TAG, "image is null!!!");
                        encode.queueInputBuffer(inIndex, 0, 0, timeUs, 0);
                    }
                } else {
                    L.e(TAG, "dequeueInputBuffer:" + inIndex);
                }
            } else {
                // ByteBuffer path: it returns before dequeuing when no frame exists, so no input
                // buffer is taken and left unused.
                isCoverImage = mService.getCurrentOverlayType() >= 3;
                byte[] YUV = isCoverImage ? mCoverImageYUV : mImage1YUV;
                if (YUV == null) {
                    L.d(TAG, "wait image!");
                    return false;
                }
                int inIndex = encode.dequeueInputBuffer(200000);
                if (inIndex >= 0) {
                    ByteBuffer inputBuffer = encode.getInputBuffer(inIndex);
                    if (inputBuffer != null) {
                        // The overlay type is read again here, so the buffer and lock used are
                        // those current at this moment, and the null check repeats inside the
                        // lock.
                        boolean IMAGE2 = mService.getCurrentOverlayType() >= 3;
                        byte[] buffer = IMAGE2 ? mCoverImageYUV : mImage1YUV;
                        synchronized (IMAGE2 ? mCoverImageLock : mImage1Lock) {
                            if (buffer != null) {
                                // 改变首字节，使每帧数据不同
                                buffer[0] += buffer[0] % 2 == 0 ? 1 : -1;
                                inputBuffer.put(buffer, 0, buffer.length);
                                encode.queueInputBuffer(inIndex, 0, buffer.length, timeUs, 0);
                                logInfo.queueIndex = inIndex;
                                logInfo.queueCost = System.currentTimeMillis() - queueStartTimestamp;
                            } else {
                                L.e(TAG, "buffer null, isCoverImage " + IMAGE2);
                                encode.queueInputBuffer(inIndex, 0, 0, timeUs, 0);
                            }
                        }
                    } else {
                        L.e(TAG, "inputBuffer is null!");
                        encode.queueInputBuffer(inIndex, 0, 0, timeUs, 0);
                    }
                } else {
                    L.e(TAG, "dequeueInputBuffer:" + inIndex);
                }
            }
            // encodeCost is measured from the caller's start time s, before the pacing wait is
            // added.
            logInfo.encodeCost = System.currentTimeMillis() - s;
            waitAndComputePresentationTime(encode, logInfo);
            return true;
        } catch (IllegalStateException e) {
            L.e(TAG, e);
            if (JNICodec.supportJNICodec()) {
                mService.setUseSoftEncode(true);
                CodecTypeUtil.setHardCoded(MainApplication.getInstance(), false);
            }
            MediaProjectServerCtrlExecuteThread executeThread = MediaProjectService.getInstance().getCtrlExecuteThread(mProjectIndex);
            if (executeThread != null) {
                Protocol.ReqConfigCapture reqConfigCapture = MediaProjectService.getInstance().getReqConfigCapture(mProjectIndex);
                executeThread.initCodec(reqConfigCapture);
            }
            L.e(TAG, "MediaCodec.CodecException switch to soft encoder! " + executeThread);
        } finally {
            encode.unlockCodec();
        }
        return false;
    }

    /**
     * Drops every cached frame so encoders see null and wait for new data; the notify stops an
     * encoder from sleeping the full 300 ms on a frame that no longer exists.
     */
    public synchronized void clear() {
        synchronized (mImage1Lock) {
            if (mImage1YUV != null) {
                mImage1YUV = null;
                L.d(TAG, "clear() mImage1YUV");
            }
        }

        synchronized (mCoverImageLock) {
            if (mCoverImageYUV != null) {
                mCoverImageYUV = null;
                L.d(TAG, "clear() mCoverImageYUV");
            }
        }
        mCoverRgbImage = null;
        mRgbImage = null;
        synchronized (mNotifyLock) {
            mNotifyLock.notify();
        }
    }

    /**
     * Re-converts the stored RGBA into YUV using format; it returns -1 when the cover RGBA is
     * missing or has the wrong size and -2 for the main RGBA, without touching the YUV buffers.
     */
    public int convertCurrentImageToYUV(int format, boolean image2) {
        synchronized (this) {
            int ret;
            final int rgb_width = mWidth;
            final int rgb_height = mHeight;
            final int rgb_stride = mStride;
            // For example, 1080x1920 gives a YUV size of 3,110,400 bytes, while an RGBA stride of
            // 1088 gives 8,355,840 bytes.
            final int yuvSize = rgb_width * rgb_height * 3 / 2;
            final int rgbSize = rgb_stride * rgb_height * 4;
            if (image2) {
                if (mCoverRgbImage != null && mCoverRgbImage.length == rgbSize) {
                    if (mCoverImageYUV == null || mCoverImageYUV.length != yuvSize) {
                        synchronized (mCoverImageLock) {
                            mCoverImageYUV = new byte[yuvSize];
                        }
                    }
                    synchronized (mCoverImageLock) {
                        ret = JAdbd.convertRGBFormatToYUV(rgb_width, rgb_height, rgb_stride, mCoverRgbImage, 1, mCoverImageYUV, format);
                    }
                    L.v(TAG, "encode CoverImage");
                } else {
                    return -1;
                }
            } else {
                if (mRgbImage != null && mRgbImage.length == rgbSize) {
                    synchronized (mImage1Lock) {
                        if (mImage1YUV == null || mImage1YUV.length != yuvSize) {
                            mImage1YUV = new byte[yuvSize];
                            L.d(TAG, "new2 mImage1YUV " + yuvSize);
                        }
                        ret = JAdbd.convertRGBFormatToYUV(rgb_width, rgb_height, rgb_stride, mRgbImage, 1, mImage1YUV, format);
                    }
                } else {
                    return -2;
                }
            }
            // Success wakes a waiting encoder; failure clears every cache so no half-converted
            // frame is encoded.
            if (ret == 0) {
                synchronized (mNotifyLock) {
                    mNotifyLock.notify();
                }
                L.v(TAG, " convertCurrentImageToYUV ");
            } else {
                clear();
                L.e(TAG, " convertFormat " + format + " fail:" + ret);
            }
            return ret;
        }
    }

    /**
     * Sets a 10 s window after the first frame during which encoders skip the frame wait.
     */
    public void onFirstFrame2() {
        long now = System.currentTimeMillis();
        mFirstFrameTime.set(now + 10 * 1000);
        L.d(TAG, "onFirstFrame()");
    }

    /**
     * Both postpone methods reset the deadline to 3 s from now, replacing any longer window still
     * pending.
     */
    public void postponeEncodeWait() {
        long now = System.currentTimeMillis();
        mFirstFrameTime.set(now + 3 * 1000);
    }

    public void postponeCaptureWait() {
        long now = System.currentTimeMillis();
        mFirstFrameTime.set(now + 3 * 1000);
    }

    /**
     * When JPEG output is requested, compresses the frame into mMemoryStream within the capture
     * request's size cap, and builds a bitmap from the raw buffer if none was given.
     */
    public final void encodeBitmapToJpeg(
            @Nullable Bitmap bitmap,
            @Nullable ByteBuffer buffer,
            int rgbSize,
            int width,
            int height,
            int rowPadding,
            int pixelStride
    ) {
        // The stream is sized to the larger of the buffer capacity and the RGBA size, so one JPEG
        // of a full frame fits without growing.
        int maxSize = buffer != null && buffer.capacity() > rgbSize ? buffer.capacity() : rgbSize;
        if (mMemoryStream == null || mMemoryStream.getMinCapacity() < maxSize) {
            mMemoryStream = new ByteArrayOutputStreamExt(maxSize);
        }
        if (bitmap == null) {
            if (buffer != null) {
                // 兼容不赋值bitmap的方案
                final DisplayMetrics metrics = MainApplication.getInstance().getResources().getDisplayMetrics();
                // The bitmap is as wide as the padded row, width + rowPadding / pixelStride, so
                // the raw buffer can be copied in without conversion.
                bitmap = MediaBitmapCache.getBitmapFromCache(metrics, width + rowPadding / pixelStride, height);
                bitmap.copyPixelsFromBuffer(buffer.duplicate());
            } else {
                L.d(TAG, "buffer is null!");
            }
        }

        if (bitmap != null) {
            Bitmap bmp = null;
            try {
                mMemoryStream.lock();
                mMemoryStream.reset();
                // maxQuality acts as the byte limit passed to compressToSize, and 25000 is used
                // when no request gives a positive value.
                short maxQuality = 0;
                Protocol.ReqConfigCapture reqConfigCapture = MediaProjectService.getInstance().getReqConfigCapture();
                if (reqConfigCapture != null) {
                    maxQuality = reqConfigCapture.getMaxQuality();
                }
                if (maxQuality <= 0) {
                    maxQuality = 25000;
                }
                L.d(TAG, "maxQuality: " + maxQuality + ", rowPadding: " + rowPadding);
                // Padding columns are cut off by copying only width x height into a new bitmap
                // before compression.
                if (rowPadding > 0) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, null, false);
                }
                bmp = bitmap;
                compressToSize(bmp, maxQuality, mMemoryStream);
            } finally {
                if (bmp != null) {
                    L.v(TAG, "encode jpeg bitmap + " + bmp);
                    MediaBitmapCache.pushBackBitmaptoCache(bmp);
                } else {
                    L.e(TAG, "encode jpeg bitmap error");
                }
                mMemoryStream.unlock();
            }
        } else {
            L.d(TAG, "bitmap is null!");
        }
    }

    /**
     * Snapshots the main RGBA frame as a quality-80 JPEG at the padded width mStride, or returns
     * an empty array before any frame exists.
     */
    public synchronized byte[] getCurrentJpegImage() {
        if (mRgbImage == null || mStride <= 0 || mHeight <= 0) {
            return new byte[0];
        }
        final DisplayMetrics metrics = MainApplication.getInstance().getResources().getDisplayMetrics();
        Bitmap bitmap = MediaBitmapCache.getBitmapFromCache(metrics, mStride, mHeight);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(mRgbImage));
        ByteArrayOutputStream jpegImage = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpegImage);
        MediaBitmapCache.pushBackBitmaptoCache(bitmap);
        return jpegImage.toByteArray();
    }

    /**
     * Sends the cover or main YUV, with its first byte toggled, to the native encoder along with
     * the prepend bytes and returns the encoded size; it returns 0 when no frame is cached, and it
     * always waits for the next frame afterwards.
     */
    public int getFFMPEGEncodeData(byte[] prepend, int prependLen, @NonNull RVLogInfo logInfo) {
        int size = 0;
        try {
            int overlayType = mService.getCurrentOverlayType();
            if (overlayType >= 3) {
                synchronized (mCoverImageLock) {
                    if (mCoverImageYUV != null) {
                        mCoverImageYUV[0] += mCoverImageYUV[0] % 2 == 0 ? 1 : -1;
                        size = JNICodec.encodeYUVFrameWithCheck(mCoverImageYUV, mCoverImageYUV.length, prepend, prependLen);
                    }
                }
            } else {
                synchronized (mImage1Lock) {
                    if (mImage1YUV != null) {
                        mImage1YUV[0] += mImage1YUV[0] % 2 == 0 ? 1 : -1;
                        size = JNICodec.encodeYUVFrameWithCheck(mImage1YUV, mImage1YUV.length, prepend, prependLen);
                    }
                }
            }
        } catch (IllegalStateException e) {
        }
        HardCodec encode = HardCodec.getInstance(mProjectIndex);
        waitAndComputePresentationTime(encode, logInfo);
        return size;
    }

    // 该 stream 方法请慎用
    @Nullable
    public synchronized ByteArrayOutputStreamExt getMemoryStream() {
        // This is the same stream encodeBitmapToJpeg resets and fills under its own lock.
        return mMemoryStream;
    }

    /**
     * VD投影
     * @param image 投影内容的图片
     * @param buffer 图像像素数据，image 为空时使用
     * @param width 可展示内容宽度，实际buffer比展示内容更大
     * @param height 展示内容高度
     * @param rowPadding 行宽的补充，行实际所占像素宽 width + rowPadding
     * @param pixelStride 每个像素的占用字节
     * @param imageFormat 转换 YUV 时使用的颜色格式索引
     * @param illegalCamera 是否为覆盖图像
     * @param index mediaProject投影的index
     * @param fileHeader 日志前缀
     */
    public synchronized void setImage(@Nullable Bitmap image, @Nullable ByteBuffer buffer, final int width, final int height, final int rowPadding, final int pixelStride, final int imageFormat, final boolean illegalCamera, int index, String fileHeader) {
        // pixelStride is a divisor in the stride calculation, so zero is rejected before anything
        // is stored.
        if (pixelStride == 0) {
            L.e(TAG, "pixelStride is zero!");
            return;
        }
        long queueStartTimestamp = System.currentTimeMillis();
        // For example, width 1080, rowPadding 32 and pixelStride 4 give a stride of 1088 pixels
        // and an RGBA length of 1088 * height * 4.
        int stride_width = width + rowPadding / pixelStride;
        int rgbLen = stride_width * height * 4;
        Protocol.ReqConfigCapture reqConfigCapture = mService.getReqConfigCapture(index);
        // Requests with getWantEncoder equal to 1 take the JPEG path and leave the RGB and YUV
        // caches untouched.
        final boolean wantJpg = reqConfigCapture != null && reqConfigCapture.getWantEncoder() == 1;
        if (wantJpg) {
            encodeBitmapToJpeg(image, buffer, rgbLen, width, height, rowPadding, pixelStride);
        } else {
            // Dimensions are updated only together with a new main RGBA array, so cover frames of
            // a new size do not change mWidth, mHeight or mStride.
            if (mRgbImage == null || mRgbImage.length != rgbLen) {
                mRgbImage = new byte[rgbLen];
                mWidth = width;
                mHeight = height;
                mStride = stride_width;
                L.d(TAG, "set size:" + mWidth + " " + mHeight);
            }
            byte[] args = mRgbImage;
            if (illegalCamera) {
                if (mCoverRgbImage == null || mCoverRgbImage.length != rgbLen) {
                    mCoverRgbImage = new byte[rgbLen];
                }
                args = mCoverRgbImage;
            }
            if (image != null) {
                // 接受到直接复制
                image.copyPixelsToBuffer(ByteBuffer.wrap(args));
            } else {
                // A raw buffer is accepted only when its remaining bytes exactly match the RGBA
                // length; otherwise the frame is dropped without a notify.
                if (buffer != null && buffer.remaining() == args.length) {
                    buffer.get(args);
                } else {
                    L.e(TAG, "????? " + buffer + "  " + args.length);
                    return;
                }
            }
            // Software encoding always converts with color index 3, whatever format the caller
            // passes.
            int colorIndex = mService.isUseSoftEncode() ? 3 : imageFormat;
            int ret;
            int yuvSize = width * height * 3 / 2;
            if (illegalCamera) {
                synchronized (mCoverImageLock) {
                    if (mCoverImageYUV == null || mCoverImageYUV.length != yuvSize) {
                        mCoverImageYUV = new byte[yuvSize];
                    }
                    ret = JAdbd.convertRGBFormatToYUV(width, height, stride_width, args, 1, mCoverImageYUV, colorIndex);
                }
                L.v(TAG, "encode CoverImage");
            } else {
                synchronized (mImage1Lock) {
                    if (mImage1YUV == null || mImage1YUV.length != yuvSize) {
                        mImage1YUV = new byte[yuvSize];
                        L.d(TAG, "new mImage1YUV " + yuvSize);
                    }
                    ret = JAdbd.convertRGBFormatToYUV(width, height, stride_width, args, 1, mImage1YUV, colorIndex);
                }
            }
            // Only a successful conversion wakes the encoder, which then sends this frame.
            if (ret == 0) {
                synchronized (mNotifyLock) {
                    mNotifyLock.notify();
                }
                long queueEndTimestamp = System.currentTimeMillis();
                long queueCost = queueEndTimestamp - queueStartTimestamp;
                L.v(TAG, fileHeader + " encode :" + index + ",cost " + queueCost);
            } else {
                // A failed conversion with color index 3 or 4 discards both YUV buffers, so
                // encoders wait for the next good frame.
                if (colorIndex == 4 || colorIndex == 3) {
                    synchronized (mCoverImageLock) {
                        mCoverImageYUV = null;
                    }
                    synchronized (mImage1Lock) {
                        mImage1YUV = null;
                    }
                }
                L.e(TAG, fileHeader + " encode :" + index + " convertFormat " + colorIndex + " fail:" + ret);
            }
        }
    }

    /**
     * Wakes a waiting encoder without storing a frame, so the wait ends early and the currently
     * cached buffer is sent again.
     */
    public void skipCoverImage() {
        L.d(TAG, "skipCoverImage");
        synchronized (mNotifyLock) {
            mNotifyLock.notify();
        }
    }

}

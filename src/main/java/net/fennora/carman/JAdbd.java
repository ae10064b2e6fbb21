/*
 * Wraps a native library that runs a local adb daemon over a control socket and converts RGB frame
 * buffers to YUV. The library is loaded once, when the class initialises. A single shared instance
 * is used. initJAdbd stores the listener and socket, then passes the instance itself and the
 * socket's file descriptor to native code. The private onError and onUuidReceived are never called
 * from Java, and they forward events to the listener on CBThreadPoolExecutor's pool. releaseJAdbd
 * closes the socket, stops the native side and drops the listener.
 */
package net.fennora.carman;

import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import net.fennora.carman.utils.L;

/**
 * 启动本地adbd的封装工具类
 */
public class JAdbd {
    private static final String TAG = "jadbd";
    @NonNull
    private static final JAdbd sJAdbd = new JAdbd();
    @Nullable
    private ParcelFileDescriptor mParcelFileDescriptor;
    @Nullable
    private JAdbdListener mListener;

    static {
        // A load failure is only logged, so class initialisation still succeeds.
        try {
            System.loadLibrary(TAG);
        } catch (Throwable throwable) {
            L.e(TAG, throwable);
        }
    }

    private JAdbd() {
    }

    public static int convertRGBFormatToYUV(int w, int h, int srcFmt, byte[] src, int offset, byte[] dst, int dstFmt) {
        // Only destination formats 3 and 4 reach the native converter. Any other value, for
        // example dstFmt 2, logs and returns -1 without touching dst.
        if (dstFmt != 4 && dstFmt != 3) {
            L.e(TAG, "dstFmt is: " + dstFmt);
            return -1;
        } else {
            return convertFormatNeon(w, h, srcFmt, src, offset, dst, dstFmt);
        }
    }

    @NonNull
    public static JAdbd getInstance() {
        return sJAdbd;
    }

    private void onError(final int code, final String msg) {
        L.e(TAG, "onError() code=" + code + ", " + msg);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeImmediately(() -> {
            // A code of 0 is logged but never forwarded. The listener is read when the task runs,
            // so a release in between drops the callback.
            if (mListener != null && code != 0) {
                mListener.onError(code, msg);
            }
        });
    }

    private void onUuidReceived(final String uuid) {
        L.d(TAG, "onUuidReceived() uuid=" + uuid);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeImmediately(() -> {
            if (mListener != null) {
                mListener.onUuidReceived(uuid);
            }
        });
    }

    public int initJAdbd(ParcelFileDescriptor controlSocket, JAdbdListener listener, String logFileName) {
        int adb_result;
        L.d(TAG, "initJAdbd() logFile:" + logFileName + " listener:" + listener);
        try {
            this.mListener = listener;
            this.mParcelFileDescriptor = controlSocket;
            // A null socket throws here and ends in the catch, which returns -1 and clears the
            // listener. mParcelFileDescriptor still keeps the value that was passed in.
            adb_result = initAdbd(this, mParcelFileDescriptor.getFd(), logFileName);
        } catch (Exception e) {
            L.e(TAG, e);
            mListener = null;
            adb_result = -1;
        }
        return adb_result;
    }

    public void releaseJAdbd() {
        L.d(TAG, "releaseJAdbd");
        try {
            if (mParcelFileDescriptor != null) {
                mParcelFileDescriptor.close();
                mParcelFileDescriptor = null;
            }
        } catch (IOException e) {
            L.e(TAG, e);
        }
        // Native release runs even if closing the socket failed, because each step has its own try
        // block.
        try {
            releaseAdbd();
        } catch (Exception e) {
            L.e(TAG, e);
        }
        mListener = null;
    }

    public static native boolean checkself(int fd);

    public static native int convertFormatNeon(int w, int h, int srcFmt, byte[] src, int offset, byte[] dst, int dstFmt);

    private native int initAdbd(JAdbd jadbd, int fd, String logFileName);

    private native int releaseAdbd();

    public interface JAdbdListener {
        void onError(int code, String msg);
        void onUuidReceived(String uuid);
    }
}

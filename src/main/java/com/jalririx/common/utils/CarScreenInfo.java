/*
 * Keeps one lazily created, shared record of the car screen: the video size, an extra value and
 * the size of the mirrored phone window. setSizeInfo stores an underscore-separated size string
 * and parses it straight away. adjustWindowDisplaySize can later overwrite only the window size.
 * The getters read the public fields as they were last set.
 */
package com.jalririx.common.utils;

/**
 * 大屏屏幕信息类，单例
 */
public final class CarScreenInfo {
    //单例模式
    public static CarScreenInfo sCarScreenInfo = null;
    public String sizeInfo;
    //视频显示的宽高
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int windowExtra = 0;

    //手机映射窗口的真实宽高
    public int remoteWindowWidth = 0;
    public int remoteWindowHeight = 0;

    public static CarScreenInfo getInstance() {
        if (sCarScreenInfo == null) {
            sCarScreenInfo = new CarScreenInfo();
        }
        return sCarScreenInfo;
    }

    public void adjustWindowDisplaySize(int width, int height) {
        // A non-positive width or height is rejected, and the previous window size stays in place.
        if (width <= 0 || height <= 0) {
            LogUtils.d("CarScreeninfoHelper", "adjustWindowDisplaySize size error.");
        } else {
            LogUtils.d("CarScreeninfoHelper", "adjustWindDispSize width: " + width +  "height: " + height);
            remoteWindowWidth = width;
            remoteWindowHeight = height;
        }
    }

    //获取手机映射窗口的高
    public int getRemoteWindowHeight() {
        return remoteWindowHeight;
    }

    //获取手机映射窗口的宽
    public int getWindowExtra() {
        return remoteWindowWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }


    public int getVideoWidth() {
        return videoWidth;
    }

    // 格式: 宽_高_extra 或 宽_高_extra_映射窗口宽_映射窗口高
    public void parseSizeInfo() {
        // Only 5 or 3 fields are used. For example, "1920_720_0_1080_2400" sets the video to
        // 1920x720, the extra value to 0 and the window to 1080x2400, while "1920_720_0" keeps the
        // old window size. Any other field count changes nothing. A non-numeric field throws
        // NumberFormatException after the fields before it are already set, and a null sizeInfo
        // throws NullPointerException.
        String[] modInfo = sizeInfo.split("_");
        if (5 == modInfo.length) {
            videoWidth = Integer.parseInt(modInfo[0]);
            videoHeight = Integer.parseInt(modInfo[1]);
            windowExtra = Integer.parseInt(modInfo[2]);
            LogUtils.d("CarScreeninfoHelper", "mVideoDisplayWidth: " + videoWidth
                    +  ", mVideoDisplayHeight: " + videoHeight);
            remoteWindowWidth = Integer.parseInt(modInfo[3]);
            remoteWindowHeight = Integer.parseInt(modInfo[4]);
            LogUtils.d("CarScreeninfoHelper", "mRemoteWindDispWidth: "
                    + remoteWindowWidth +  ", mRemoteWindDispHeight: " + remoteWindowHeight);
        } else if (3 == modInfo.length) {
            videoWidth = Integer.parseInt(modInfo[0]);
            videoHeight = Integer.parseInt(modInfo[1]);
            windowExtra = Integer.parseInt(modInfo[2]);
            LogUtils.d("CarScreeninfoHelper", "Sink do not send small window size");
        }
    }

    public void setSizeInfo(String temSizeInfo) {
        sizeInfo = temSizeInfo;
        parseSizeInfo();
    }


}

/*
 * Reports the device's encoder limits through a lazily created singleton. queryCodecCapability
 * scans MediaCodecList for encoders whose names contain neither "android" nor "google" to find
 * HEVC support, then reports HEVC and AVC at 1920×1080, 60 fps, scaled by getScale; AVC is
 * reported as supported in every case.
 */
package com.miui.carlink.castfwk;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import app.carlink2.CarLinkProxy;
import com.jalririx.common.utils.LogUtils;

import device.CodecCapability;


public class DeviceCapability {

    private static final String TAG = "DeviceCapability";

    // 低性能SOC型号列表
    private static final String[] LOW_POWER_SOC_MODELS = {"SM6375", "SM4450", "SM4375"};

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DeviceCapability instance;

    /**
     * Once set to true it is never cleared, so later queries keep reporting HEVC.
     */
    private boolean hasHevcEncoder = false;

    public static DeviceCapability getInstance() {
        if (instance == null) {
            synchronized (DeviceCapability.class) {
                if (instance == null) {
                    instance = new DeviceCapability();
                }
            }
        }
        return instance;
    }

    /**
     * 查询编解码能力
     *
     * @return 编解码能力
     */
    public synchronized CodecCapability queryCodecCapability() {
        LogUtils.debug(TAG, "begin get codec capability");

        int mediaCodecCount = MediaCodecList.getCodecCount();
        CodecCapability result = new CodecCapability();

        for (int i = 0; i < mediaCodecCount; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder()) {
                continue;
            }

            // Encoders whose names contain "android" or "google" are skipped, so only the
            // remaining encoders count toward HEVC support.
            if (codecInfo.getName().contains("android") || codecInfo.getName().contains("google")) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(types[j])) {
                    continue;
                }
                if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(types[j])) {
                    if (!hasHevcEncoder) {
                        hasHevcEncoder = true;
                    }
                }
            }
        }


        // With a scale of 0.5, both codecs report 960×540 at 60 fps; with 1.0 they report
        // 1920×1080.
        float scale = getScale();
        if (hasHevcEncoder) {
            result.setHevcCapability(1, (int) (1920 * scale), (int) (1080 * scale), 60);
        } else {
            result.setHevcCapability(0, 0, 0, 0);
        }
        result.setAvcCapability(1, (int) (1920 * scale), (int) (1080 * scale), 60);

        LogUtils.debug(TAG, "end getCodecCapability: " + result);
        return result;
    }

    /**
     * 获取缩放比例
     * @return 缩放比例
     */
    private float getScale() {
        String hardware = android.os.SystemProperties.get("ro.soc.model", "unknown");
        LogUtils.debug(TAG, "Hardware:" + hardware);

        // A UIBC coordinate error forces full scale before the SoC list is checked.
        if (CarLinkProxy.getInstance().hasUibcCoordinateError()) {
            return 1.0F;
        }

        for (String soc : LOW_POWER_SOC_MODELS) {
            if (soc.equals(hardware)) {
                LogUtils.debug(TAG, "Current hardware: " + soc + ", using codec limit");
                return 0.5F;
            }
        }
        LogUtils.debug(TAG, "Don't use.");
        return 1.0F; // 默认返回1.0比例
    }
}

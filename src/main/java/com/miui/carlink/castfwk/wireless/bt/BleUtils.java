/*
 * Static helpers for the Bluetooth code: hex and UTF-8 conversions, a 16-bit id derived from the
 * adapter's MAC address, an overlay-permission check that may open CastingActivity, and reflective
 * reads of the system device name and market model name. getBluetoothId chains isValidMacAddress,
 * getCrc16FromMac, hexStringToBytes and crc32 to build its id. Failures are logged and turned into
 * null, "" or 0 rather than thrown.
 */
package com.miui.carlink.castfwk.wireless.bt;

import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ShaUtil;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.CastingActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.zip.CRC32;

public class BleUtils {

    public static String toHexString(byte[] bArr) {
        StringBuilder sb = new StringBuilder();
        if (bArr != null) {
            for (byte b : bArr) {
                // Each byte prints as two uppercase digits plus a space, negative bytes as their
                // unsigned value, so {0x0A, (byte) 0xFF} gives "0A FF " with a trailing space;
                // null input gives "".
                sb.append(String.format("%02X ", b));
            }
        }
        return sb.toString();
    }

    public static String bytesToUtf8String(byte[] bArr) {
        if (bArr == null) {
            LogUtils.warn(TAG, "Can't convert a null byte[] to string.");
            return "";
        }
        return new String(bArr, Charset.forName("UTF-8"));
    }

    private static final String TAG = "BleUtils";

    /**
     * 校验悬浮窗权限。 没有权限时，若顶层 activity 属于本应用，则拉起 CastingActivity。
     *
     * @return true 校验通过，反之校验失败
     */
    public static boolean checkOverlayPermission(Context context) {
        // A null context counts as passing, so callers proceed without any check.
        if (context == null) return true;
        if (!Settings.canDrawOverlays(context)) {
            ComponentName tmpCls = CastController.getTopActivity();
            LogUtils.debug(TAG, "componentName=" + tmpCls);
            // CastingActivity is opened only when the top activity belongs to the com.miui.carlink
            // package; otherwise the method only logs, and it reports failure in both cases.
            if (tmpCls != null && tmpCls.getPackageName() != null && tmpCls.getPackageName()
                    .equals("com.miui.carlink")) {
                Intent intent = new Intent(context, CastingActivity.class);
                intent.putExtra("castingType", 15);
                // Needed because the context passed in need not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                LogUtils.debug(TAG, "canDrawOverlays no activity");
            }
            return false;
        }
        return true;
    }

    public static int crc32(byte[] input) {
        if (input == null || input.length == 0) {
            return 0;
        }
        CRC32 crc32String = new CRC32();
        crc32String.update(input);
        // The 32-bit checksum is cast to int, so values above 0x7FFFFFFF come back negative; null
        // or empty input yields 0.
        return (int) crc32String.getValue();
    }

    public static int getCrc16FromMac(String mac) {
        // The string from ShaUtil.sha256 is parsed as hex, and only the low 16 bits of its CRC32
        // are kept, giving a value from 0 to 65535.
        byte[] hexBytes = BleUtils.hexStringToBytes(ShaUtil.sha256(mac));
        return (BleUtils.crc32(hexBytes)) & 0x0000FFFF;
    }

    public static byte[] stringToUtf8Bytes(String str) {
        if (str == null) {
            return new byte[0];
        }
        return str.getBytes(Charset.forName("UTF-8"));
    }

    public static String getSystemDeviceName(Context context) {
        String deviceName = null;

        try {
            // 反射获取 SystemSettings$System 类
            Class settingsClass = Class.forName("android.provider.SystemSettings$System");
            // 获取 getDeviceName 方法
            Method getDeviceNameMethod =
                    settingsClass.getDeclaredMethod(
                            "getDeviceName", android.content.Context.class);
            // 设置为可访问私有方法
            getDeviceNameMethod.setAccessible(true);
            // 调用方法获取设备名称
            deviceName = (String) getDeviceNameMethod.invoke(null, context);

            LogUtils.debug(TAG, "Device name: " + deviceName);
        } catch (ClassNotFoundException e) {
            LogUtils.errorWithThrowable(TAG, "SystemSettings class not found", e);
        } catch (NoSuchMethodException e) {
            LogUtils.errorWithThrowable(TAG, "getDeviceName method not found", e);
        } catch (IllegalAccessException e) {
            LogUtils.errorWithThrowable(TAG, "Cannot access getDeviceName method", e);
        } catch (InvocationTargetException e) {
            LogUtils.errorWithThrowable(TAG, "Error invoking getDeviceName", e);
        }
        return deviceName;
    }

    public static String getModelName() {
        String model = null;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            // Reads the market name property with "" as default; an empty result falls back to
            // Build.MODEL, while a reflection failure leaves model null.
            model = (String) clz.getDeclaredMethod(
                    "get", String.class, String.class)
                    .invoke(clz, "ro.product.marketname", "");
            if (TextUtils.isEmpty(model)) {
                model = Build.MODEL;
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException |
                ClassNotFoundException e) {
            LogUtils.error(TAG, "getModel fail, message is " + e.getMessage());
        }
        return model;
    }

    public static String getSystemDeviceNameDefault() {
        return getSystemDeviceName(BaseApplication.getAppContext());
    }

    public static int getBluetoothId(Context context) {
        if (context == null) {
            LogUtils.error(TAG, "context is null,exit!");
            return 0;
        }
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            LogUtils.error(TAG, "Failed to get BluetoothManager");
            return 0;
        }
        String deviceMacAddress = bluetoothManager.getAdapter().getAddress();
        if (!isValidMacAddress(deviceMacAddress)) {
            LogUtils.error(TAG, "Bluetooth Mac Address is invalid:" + deviceMacAddress);
            return 0;
        }
        // The failure paths above return 0, which is also a possible hash here, so 0 alone does
        // not prove failure.
        return BleUtils.getCrc16FromMac(deviceMacAddress);
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return null;
        }

        int len = hexString.length();
        byte[] data = new byte[len / 2]; // 因为每两个十六进制字符转换为一个字节

        for (int i = 0; i < len; i += 2) {
            // 将每两个字符转换为一个字节
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }

        return data;
    }

    public static boolean isValidMacAddress(String address) {
        // Accepts six two-digit hex groups split by '-', ',' or ':', e.g. "AA:bb:CC:dd:EE:ff"; the
        // separators need not match each other.
        return address != null && !address.equals("") && address.matches(
                "([A-Fa-f0-9]{2}[-,:]){5}[A-Fa-f0-9]{2}");
    }
}

/*
 * Forwards queries to the car through a single registered InvokeMethodCallback. Each query builds
 * an Intent carrying an action string, calls invokeMethod and reads one boolean from the returned
 * Bundle. Every failure path returns false: no callback set, a null Bundle (what the default
 * interface method returns) or a missing key. CallStateManager.init calls both queries, so
 * setCallback has to run first for the car's answers to take effect.
 */
package app.galdera;

import android.content.Intent;
import android.os.Bundle;

import com.jalririx.common.utils.LogUtils;

/**
 * 透传车机通路调用方法代理
 */
public class GalderaInvokeMethodProxy {

    /**
     * Not volatile, unlike CallStateManager.instance; the double-checked locking in getInstance
     * reads it outside the lock.
     */
    public static GalderaInvokeMethodProxy instance;
    public InvokeMethodCallback callback;

    public static GalderaInvokeMethodProxy getInstance() {
        if (instance == null) {
            synchronized (GalderaInvokeMethodProxy.class) {
                if (instance == null) {
                    instance = new GalderaInvokeMethodProxy();
                }
            }
        }
        return instance;
    }

    /**
     * 查询是否支持语音唤醒
     *
     * @return 是否支持语音唤醒
     */
    public boolean isWakeUpEnabled() {
        if (callback == null) {
            LogUtils.logError("GalderaInvokeMethodProxy", "GalderaInvokeMethodCallback is null");
            return false;
        }
        Intent data = new Intent();
        data.setAction("galdera_vr_hu_wake_up_enable");
        // Synchronous call; the answer and its latency depend entirely on the registered
        // implementation.
        Bundle bundle = callback.invokeMethod(data);
        if (bundle == null) {
            LogUtils.logError("GalderaInvokeMethodProxy", "bundle is null");
            return false;
        }
        boolean isSupportWakeUp = bundle.getBoolean("hu_wake_up_enable", false);
        LogUtils.logDebug("GalderaInvokeMethodProxy", "is_support_wake_up [" + isSupportWakeUp + "]");
        return isSupportWakeUp;
    }

    /**
     * 查询是否使用手机通路 MIC 拾音
     *
     * @return 是否使用手机通路 MIC
     */
    public boolean isUsePhoneMic() {
        if (callback == null) {
            LogUtils.logError("GalderaInvokeMethodProxy", "GalderaInvokeMethodCallback is null");
            return false;
        }
        Intent data = new Intent();
        data.setAction("galdera_vr_use_phone_mic");
        Bundle bundle = callback.invokeMethod(data);
        if (bundle == null) {
            LogUtils.logError("GalderaInvokeMethodProxy", "bundle is null");
            return false;
        }
        boolean isSupportFlag = bundle.getBoolean("is_use_phone_mic", false);
        LogUtils.logDebug("GalderaInvokeMethodProxy", "is_use_phone_mic [" + isSupportFlag + "]");
        return isSupportFlag;
    }

    public void setCallback(InvokeMethodCallback callback) {
        this.callback = callback;
    }

    /**
     * 透传车机通路调用方法回调
     */
    public interface InvokeMethodCallback {
        /**
         * 透传车机通路调用方法回调
         *
         * @return Bundle 数据
         */
        default Bundle invokeMethod(Intent data) {
            return null;
        }
    }
}

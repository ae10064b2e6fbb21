/*
 * Builds a ClientRequest that takes its vendor setting from the tts_vendor_settings preference
 * when constructed.
 */
package com.xiaomi.ai;

import android.text.TextUtils;

import app.common.PreferenceHelper;
import com.jalririx.common.utils.LogUtils;
import debug.DebugUtil;

import java.lang.reflect.Field;

public class SelectedVendorTtsRequest extends ClientRequest {

    public SelectedVendorTtsRequest() {
        this.loadVendorSetting();
    }

    /**
     * Staging builds write the string into ClientRequest's declared field c through reflection and
     * only log if that fails; other builds set it as the payload, where an empty string, including
     * the preference default, becomes null.
     */
    public static void setVendorField(ClientRequest request, String value) {
        if (DebugUtil.isStaging()) {
            try {
                Field field = ClientRequest.class.getDeclaredField("c");
                field.setAccessible(true);
                field.set(request, value);
            } catch (NoSuchFieldException e) {
                LogUtils.e("SelectedVendorTtsRequest", "NoSuchFieldException", e);
            } catch (IllegalAccessException e) {
                LogUtils.e("SelectedVendorTtsRequest", "IllegalAccessException", e);
            }
        } else {
            if (!TextUtils.isEmpty(value)) {
                request.setPayload(value);
            } else {
                request.setPayload(null);
            }

        }
    }

    public void loadVendorSetting() {
        String vendorConfig = PreferenceHelper.getPrefs().getString(
                "tts_vendor_settings", "");
        setVendorField(this, vendorConfig);
    }
}

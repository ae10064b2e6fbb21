/*
 * Holds map request settings with defaults of language "zh-CN", mode 1 and 20000 for both
 * timeouts, behind a lazily created shared instance. It also forwards privacy consent flags to the
 * map SDK's ServiceSettings.
 */
package config;

import android.content.Context;

import com.amap.api.services.core.ServiceSettings;

public class MapConfig {
    public static MapConfig instance;
    public int mode;
    public String language;
    public int timeout;
    public int readTimeout;

    public MapConfig() {
        language = "zh-CN";
        mode = 1;
        timeout = 20000;
        readTimeout = 20000;
    }

    public static MapConfig getInstance() {
        if (instance == null) {
            instance = new MapConfig();
        }
        return instance;
    }

    /**
     * Passes flag through unchanged as the privacy-agreement state. Both static init methods
     * synchronize on the class.
     */
    public static synchronized void init(Context context, boolean flag) {
        ServiceSettings.updatePrivacyAgree(context, flag);
    }

    public static synchronized void initWithFlags(Context context, boolean flag, boolean secondFlag) {
        ServiceSettings.updatePrivacyShow(context, flag, secondFlag);
    }

    public int getMode() {
        return mode;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getLanguage() {
        return language;
    }
}

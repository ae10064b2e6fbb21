/*
 * Gives access to a lazily created singleton controller and a shared application Context, both
 * guarded by checkInit, which throws until appContext is set. The controller resolves a user id by
 * loading a DiagnosisConfig and caching its diagnosisDomain field. It reuses that cached value
 * while it is non-empty.
 */
package app.diagnosis;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import diagnosis.DiagnosisConfig;

public class DiagnosisController {

    public String cachedUserId;

    public static class Holder {
        public static DiagnosisController instance = new DiagnosisController();
    }

    public static DiagnosisController getInstance() {
        checkInit();
        return Holder.instance;
    }

    public static Context getContext() {
        checkInit();
        return appContext;
    }

    public static String getChannel() {
        return channel;
    }

    public static volatile Context appContext;
    public static String channel;

    public static void checkInit() {
        if (appContext == null) {
            throw new RuntimeException("please call DiagnosisController.init() first!");
        }
    }

    public DiagnosisController() {
    }

    /**
     * Step: 拉取userId
     */
    public final String fetchUserId() {
        try {
            DiagnosisConfig c = IconLoader.load();
            if (c != null) {
                return cachedUserId = c.diagnosisDomain;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null or empty cache triggers a fresh load on every call, so repeated failures reload each
     * time.
     */
    public String getUserId() {
        if (!TextUtils.isEmpty(cachedUserId)) {
            return cachedUserId;
        } else {
            return fetchUserId();
        }
    }
}

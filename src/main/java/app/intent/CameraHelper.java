/*
 * Holds the camera's current module and lens as reported by broadcasts, shared through one
 * process-wide instance.
 */
package app.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;

public class CameraHelper {

    /**
     * volatile so values written in onReceive are seen by threads that read them through the
     * getters.
     */
    public volatile String module;

    public volatile String lens;

    /**
     * Both values stay null until a broadcast carries non-empty module and lens extras. If either
     * is empty, neither is updated, so the pair never mixes old and new values. The status extra
     * is only logged.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("status");
            String module = intent.getStringExtra("module");
            String lens = intent.getStringExtra("lens");
            LogUtils.logInfoMessage("CameraHelper", "module " + module + ",lens " + lens + ",status " + action);
            if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(lens)) {
                setModule(module);
                setLens(lens);
            }
        }
    };

    public CameraHelper() {

    }

    private String setModule(String module) {
        this.module = module;
        return module;
    }

    private String setLens(String lens) {
        this.lens = lens;
        return lens;
    }

    public static CameraHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    public String getLens() {
        return lens;
    }

    public String getModule() {
        return module;
    }

    /**
     * INSTANCE is created once, when the holder class is first initialized.
     */
    public static class SingletonHolder {
        public static CameraHelper INSTANCE = new CameraHelper();

        public static CameraHelper getInstance() {
            return INSTANCE;
        }
    }
}

package voiceassist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.galdera.GalderaProxy;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.accessibility.v2.FocusViewManager;
import com.jalririx.common.utils.DialogUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;

import voice.SeltetoFenbeRenChecker;

/**
 * asr显示的管理类
 */
public class AsrToastManager {
    /**
     * Singleton without volatile; the double check relies on the class lock for the first
     * creation.
     */
    public static AsrToastManager instance;
    public Context context = null;
    /**
     * Runs on the main thread, because the toast touches UI; only message 1 is handled.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what != 1) {
                LogUtils.info("ASRListener", "unknown msg");
                return;
            }

            // 在当前焦点所在的显示屏上弹出识别提示
            LogUtils.debug("ASRListener", "pop up toast");
            // Builds a context for the display that currently holds focus, then a system dialog
            // window context, and shows the tip for 3000 ms. Requires startListening to have set the
            // context first, otherwise this throws.
            DialogUtil.showMessage(context.createDisplayContext(FocusViewManager
                            .getInstance().getTargetDisplay(BaseApplication.getAppContext()))
                            .createWindowContext(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG, null),
                            R.string.toast_asr_tips, 3000);
        }
    };

    public SeltetoFenbeRenChecker.ResultListener displayListener = new SeltetoFenbeRenChecker.ResultListener() {
        @Override
        public void onResult(boolean hasOverlay) {
            // The tip is shown only when no overlay is present and Galdera is active, after a 200
            // ms delay.
            if (!hasOverlay) {
                if (GalderaProxy.getInstance().isGalderaEnabled()) {
                    Message msg = handler.obtainMessage(1);
                    handler.sendMessageDelayed(msg, 200);
                }
            }
        }
    };

    public static AsrToastManager getInstance() {
        if (instance == null) {
            synchronized (AsrToastManager.class) {
                if (instance == null) {
                    instance = new AsrToastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keep add and remove paired on the same listener object, or the checker keeps calling back.
     */
    public void stopListening() {
        SeltetoFenbeRenChecker.getInstance().removeListener(displayListener);
    }


    /**
     * The context must be set before registering, because a callback may arrive right away.
     */
    public void startListening(Context ctx) {
        context = ctx;
        SeltetoFenbeRenChecker.getInstance().addListener(displayListener);
    }
}

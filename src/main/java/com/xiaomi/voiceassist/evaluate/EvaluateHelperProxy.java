/*
 * Singleton holding the evaluation helper currently in use, starting out with a
 * VelroTixEvaluateHelper. processIntent picks a helper type from the intent action, starts it and
 * makes it current. isAutotestEvaluate reports whether that helper is mid-run, but only in an
 * autotest environment.
 */
package com.xiaomi.voiceassist.evaluate;

import android.content.Intent;

import com.jalririx.common.utils.LogUtils;

import debug.DebugUtil;

import app.velrotix.VelroTixEvaluateHelper;

public enum EvaluateHelperProxy {
    INSTANCE;

    private static final String TAG = "EvaluateHelperProxy";

    private Stub stub;
    private EvaluateHelper mEvaluateHelper = new VelroTixEvaluateHelper();

    public EvaluateHelper getEvaluateHelper() {
        return mEvaluateHelper;
    }

    public Stub getStub() {
        return null;
    }

    public boolean isAutotestEvaluate() {
        if (!DebugUtil.isAutotest()) {
            // 只在自动化环境中才触发测试相关功能
            return false;
        }
        // True needs both the autotest environment and a current helper whose evaluating flag is
        // set.
        return getEvaluateHelper() != null && getEvaluateHelper().isForEvaluate();
    }

    public void processIntent(Intent intent) {
        String action = intent.getAction();
        EvaluateHelper evaluateHelper = mEvaluateHelper;
        // A null action leaves the current helper as it is, without touching its flag.
        if (action != null) {
            switch (action) {
                case "com.xiaomi.voiceassistant.ACTION_EVALUATE_ASRVAD":
                    LogUtils.d(TAG, "ACTION_EVALUATE_ASRVAD: ");
                    evaluateHelper = new AsrVadEvaluateHelper();
                    evaluateHelper.start(intent);
                    break;
                case "com.xiaomi.voiceassistant.ACTION_EVALUATE_VELROTIX":
                    LogUtils.d(TAG, "ACTION_EVALUATE_VELROTIX: ");
                    evaluateHelper = new VelroTixEvaluateHelper();
                    evaluateHelper.start(intent);
                    break;
                case "com.xiaomi.voiceassistant.ACTION_EVALUATE_PHONE":
                    LogUtils.d(TAG, "ACTION_EVALUATE_PHONE: ");
                    evaluateHelper = new PhoneCallEvaluateHelper();
                    evaluateHelper.start(intent);
                    break;
                case "com.xiaomi.voiceassistant.ACTION_EVALUATE_OPENAPP":
                    LogUtils.d(TAG, "ACTION_EVALUATE_VELROTIX: ");
                    evaluateHelper = new OpenAppEvaluateHelper();
                    evaluateHelper.start(intent);
                    break;
                default:
                    LogUtils.d(TAG, "EVALUATE false ");
                    // An unknown action keeps the current helper but ends its run.
                    evaluateHelper.setForEvaluate(false);
                    break;
            }
        }
        // start only queues its work on the pool, and the new helper becomes current only here, so
        // until this line getEvaluateHelper still returns the previous one.
        mEvaluateHelper = evaluateHelper;
    }

    public EvaluateHelperProxy setStub(Stub stub) {
        return this;
    }

    public interface Stub {
    }

}

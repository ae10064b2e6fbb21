/*
 * Turns accelerometer shakes into an address-selection prompt on the phone display. startListening
 * stores the context and, if the stored switch is on, registers this singleton for accelerometer
 * events; onSensorChanged turns each sample into a g-force, debounces strong ones and calls
 * checkAndHandleShake, which drops shakes while the screen is off or locked or outside the allowed
 * work modes. handleShake then checks the foreground package against the whitelist, that no prompt
 * is showing and, in normal work mode, the map state, before posting a vibration and either the
 * tip dialog or the login dialog to the main thread. The two dialog fields are shared state that
 * blocks repeat prompts until each dialog is dismissed.
 */
package app.shake;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.minwindows.MinWindowsUtils;

import accessibility.WindowUtils;

import app.theme.DialogThemeHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miuix.appcompat.app.AlertDialog;

import shake.ShakeSelectAddressDialog;

public final class ShakeManager implements SensorEventListener {
    private static final String TAG = "ShakeManager";
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile ShakeManager instance;
    /**
     * Set by startListening, even when the switch is off, and cleared by stopListening;
     * handleShake drops shakes while it is null.
     */
    public Context context;
    /**
     * Counts accepted shakes, restarting from 1 after a gap of more than 3 s.
     */
    public int shakeCount;
    /**
     * Time in ms of the last accepted strong sample; starting at 0 means the first strong sample
     * passes the 500 ms check.
     */
    public long lastShakeTime;
    /**
     * Foreground packages for which a shake is acted on; a null foreground package skips this
     * check.
     */
    public static final Set<String> whitelist = new HashSet<>();

    static {
        whitelist.add("com.meituan.phoenix");
        whitelist.add("com.sankuai.meituan");
        whitelist.add("com.xingin.xhs");
        whitelist.add("com.dianping.v1");
        whitelist.add("com.ss.android.ugc.aweme");
        whitelist.add("com.ss.android.ugc.aweme.lite");
        whitelist.add("com.smile.gifmaker");
        whitelist.add("com.kuaishou.nebula");
        whitelist.add("com.tongcheng.android");
        whitelist.add("com.taobao.trip");
        whitelist.add("com.tencent.mobileqq");
        whitelist.add("com.tencent.mm");

    }

    public static String getTopPackageName(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Looks at up to 10 tasks and returns on the first whose text form contains
            // displayId=0, so later matches are never read; null when none matches or the match
            // has no top activity.
            List<ActivityManager.RunningTaskInfo> runningTasks =
                    am.getRunningTasks(10);
            if (runningTasks == null) {
                return null;
            }
            for (ActivityManager.RunningTaskInfo information : runningTasks) {
                if (information != null) {
                    String taskString = information.toString(); //获取运行中的任务信息
                    if (taskString.contains("displayId=0")) { //筛选displayId为0的任务
                        if (information.topActivity == null) {
                            return null;
                        } else { //获取包名
                            return information.topActivity.getPackageName();
                        }

                    }
                }
            }
        }
        return null;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads from each building one.
     */
    public static ShakeManager getInstance() {
        if (instance == null) {
            synchronized (ShakeManager.class) {
                if (instance == null) {
                    instance = new ShakeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Despite the name it only cancels any running vibration and starts a new 500 ms one.
     */
    public final void wakeScreen() {
        VibrateUtils.cancel();
        VibrateUtils.vibrate(500);
    }

    public final boolean isScreenLocked(Context context) {
        // A null context counts as locked.
        if (context == null) {
            return true;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOff = !powerManager.isInteractive(); // 首先检查屏幕状态

        boolean isKeyguardLocked = keyguardManager != null && keyguardManager.isKeyguardLocked();
        // Either a shown keyguard or a non-interactive device alone is enough to count as locked.
        return isKeyguardLocked || isScreenOff;
    }


    public final void checkAndHandleShake() {
        Context context = BaseApplication.getAppContext();
        if (isScreenLocked(context)) {
            return;
        }
        // 在主屏或通用模式下才响应摇一摇事件
        if (WorkModeHelper.isFullscreenUiActive() || WorkModeHelper.isDualScreenMode() || WorkModeHelper
                .getInstance().isNormalWorkMode()) {
            handleShake();
        }
    }

    public void handleShake() {
        String topPackageName = getTopPackageName(BaseApplication.getAppContext());
        // A null context means listening has stopped; a known foreground package outside the
        // whitelist also ends here.
        if (this.context == null || (topPackageName != null && !whitelist.contains(topPackageName))) {
            LogUtils.d(TAG, "[onShakeDetected]:" +
                    topPackageName + " 不在ocr应用白名单.");
            return;
        }

        // Either dialog still showing blocks a new prompt; each field is cleared when its dialog
        // is dismissed.
        if ((loginDialog != null && loginDialog.isShowing()) || (tipDialog != null && tipDialog.isShowing())) {
            LogUtils.d(TAG, "[onShakeDetected]: 正在显示对话框.");
            return;
        }

        // Only in normal work mode: no current map package, or that map navigating, shows a
        // message instead of the prompt.
        if (WorkModeHelper.getInstance().isNormalWorkMode()) {
            String packageName = MapConfigManager.getInstance().getCurrentMapPkg();
            LogUtils.d(TAG, "[onShakeDetected] pkg :" + packageName);
            if (packageName == null) {
                showMessageOnDisplay(R.string.no_used_map_hint);
                return;
            }
            if (MapConfigManager.getInstance().isNavigation(packageName)) {
                showMessageOnDisplay(R.string.nav_not_change_address);
                LogUtils.d(TAG, "[onShakeDetected]: isNavigation.");
                return;
            }
        }

        // Vibration and prompt both run later on the main thread, after all checks have passed.
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                wakeScreen();
                showTipOnDisplay();
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //判断event数据有效性
        if (event == null) {
            return;
        }
        //只检测acc类型的传感器
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Divides by standard gravity so each axis is in g. Example: (20, 15, 9.8) gives about
        // (2.04, 1.53, 1.00) and a magnitude of about 2.74, above the 2.7 threshold; a device at
        // rest gives about 1.
        float ax = x / 9.80665f;
        float ay = y / 9.80665f;
        float az = z / 9.80665f;
        float mGValue = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        if (mGValue > 2.7f) {
            long now = System.currentTimeMillis();
            // Strong samples within 500 ms of the last accepted one are dropped without moving
            // lastShakeTime. Example: accepted at 1000, a sample at 1400 is dropped, one at 1600
            // is accepted.
            if (lastShakeTime + 500 > now) {
                return;
            }
            if (lastShakeTime + 3000 < now) {
                // A gap of more than 3000 ms restarts the count before this shake is added.
                shakeCount = 0;
            }
            lastShakeTime = now;
            shakeCount++;
            checkAndHandleShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    // 对话框相关字段
    public AlertDialog loginDialog;
    public ShakeSelectAddressDialog tipDialog;


    public final void showTipDialog(Context context) {
        // Builds a new dialog on every call; handleShake's showing check keeps shakes from
        // stacking a second one.
        tipDialog = new ShakeSelectAddressDialog(context);
        tipDialog.setOnDismissListener(dialog -> releaseTipDialog(dialog));
        tipDialog.show();
    }

    /**
     * Runs on dismiss: clears the dialog's state and drops the field, re-enabling prompts; does
     * nothing if dismissDialogs already nulled it.
     */
    private void releaseTipDialog(DialogInterface dialog) {
        if (tipDialog != null) {
            tipDialog.clearState();
            tipDialog = null;
        }
    }

    public final void showLoginDialog(Context context) {
        // Not cancelable, so the back key and outside taps leave it open; the buttons or
        // dismissDialogs close it.
        loginDialog = new AlertDialog.Builder(context, R.style.LoginTipDialog)
                .setCancelable(false)
                .i(true)
                .setTitle(R.string.xiaomi_login_dialog_titile)
                .setMessage(R.string.selteto_address_sub_title)
                .setPositiveButton(R.string.xiaomi_login_go, (dialog, which) -> onLoginConfirmed(context, dialog, which))
                .setNegativeButton(R.string.casting_cancel, (dialog, which) -> onLoginCancelled(dialog, which))
                .create();
        // Any dismissal nulls the field, which lets a later shake prompt again.
        loginDialog.setOnDismissListener(dialog -> onLoginDismissed(dialog));

        // 配置对话框窗口
        if (loginDialog.getWindow() != null) {
            Window window = loginDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.setTitle("LoginTipDialog");
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The assignment replaces every flag with FLAG_NOT_TOUCH_MODAL alone, letting touches
            // outside the dialog reach the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // Same window type as the tip dialog, matching the window context built in
            // showTipOnDisplay.
            layoutParams.type = ShakeSelectAddressDialog.getWindowType();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        loginDialog.show();
    }

    private void onLoginConfirmed(Context context, DialogInterface dialog, int which) {
        // Launches the login screen, then dismisses; the dismiss listener clears loginDialog.
        UCarActivityManager.launchXiaomiLogin(context);
        loginDialog.dismiss();
    }

    private void onLoginCancelled(DialogInterface dialog, int which) {
        loginDialog.dismiss();
    }

    private void onLoginDismissed(DialogInterface dialog) {
        loginDialog = null;
    }

    //在对应display上显示toast或者对话框
    public static void showMessageOnDisplay(@StringRes int reid) {
        // Targets the display id from WindowUtils.getDisplayId and returns quietly if the context,
        // display manager or display is missing.
        if (BaseApplication.getAppContext() == null) {return;}
        DisplayManager displayManager = (DisplayManager) BaseApplication.getAppContext().getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager == null) {return;}

        Display display = displayManager.getDisplay(WindowUtils.getDisplayId());
        if (display == null) {return;}

        Context context = BaseApplication.getAppContext().createDisplayContext(display);
        if (context == null) {return;}

        // Screen code 6 gets a dialog; every other code gets a short toast.
        if (ScreenUtil.getScreenCode(BaseApplication.getAppContext()) == 6) {
            DialogThemeHelper.showDialogById(context, reid);
        } else {
            ToastUtils.showToastRes(context, reid, Toast.LENGTH_SHORT);
        }
    }

    public final void showTipOnDisplay() {
        Context context = BaseApplication.getAppContext();
        Display display = MinWindowsUtils.getPhoneDisplay(context);
        // No phone display means no prompt and no log.
        if (display != null) {
            Context displayContext;
            // On API 30 and above a window context for the dialog's window type is built on the
            // phone display; older versions use the application context as is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Context logicalDisplayContext = context.createDisplayContext(display);
                displayContext = logicalDisplayContext.createWindowContext(ShakeSelectAddressDialog.getWindowType(), null);
            } else {
                displayContext = context;
            }
            // A logged-in account gets the address tip; otherwise the login prompt appears.
            if (UCarActivityManager.isXiaomiAccountLoggedIn()) {
                showTipDialog(displayContext);
            } else {
                showLoginDialog(displayContext);
            }
        }
    }

    /**
     * Closes both dialogs and nulls the fields here, so the next shake can open a fresh prompt.
     */
    public void dismissDialogs() {
        if (tipDialog != null) {
            tipDialog.clearState();
            tipDialog.dismiss();
            tipDialog = null;
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

    public SensorManager sensorManager;
    public void startListening(Context context) {
        if (context == null) {
            LogUtils.d(TAG, "[startListening] context = null");
            return;
        }
        this.context = context;

        //添加开关控制
        boolean isOpen = SPUtils.getInstance().getBoolean("shake_address_transfer_switch", false);
        LogUtils.d(TAG, "[startListening] isOpen: " + isOpen);
        if (!isOpen) {
            return;
        }

        // The SensorManager is fetched once and reused until stopListening clears it.
        if (sensorManager == null) {
            LogUtils.d(TAG, "[startListening]  getSystemService");
            sensorManager = (SensorManager)
                    context.getSystemService(Context.SENSOR_SERVICE);
        }

        if (sensorManager != null) {
            Sensor sensorDefaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // SENSOR_DELAY_UI sets the sampling rate; the registration result is only logged.
            boolean register = sensorManager.registerListener(this, sensorDefaultSensor, SensorManager.SENSOR_DELAY_UI);
            LogUtils.d(TAG, "[startListening] register: " + register);
        } else {
            LogUtils.d(TAG, "[startListening] mSensorManager  = null");
        }
    }

    public void stopListening() {
        if (sensorManager != null) {
            // Removes this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        // Clearing the context makes handleShake drop any events that still arrive.
        context = null;
        LogUtils.d(TAG, "Stopped listening for shake event");
    }

}

/*
 * Opens the casting screen or a transparent activity on the default display, announces
 * connection-state changes on an in-process event bus and sends a reconnect broadcast limited to
 * this app's package. A start request goes from startCasting to startCastingWithDelay. That method
 * either posts startCastingNow to the main handler after 100 ms or calls startCastingActivity
 * directly. Either way the launch ends in startCastingActivity. The static castingEnabled flag is
 * shared by every caller and is what decides whether a type-8 launch gets deferred.
 */
package app.carlink4;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.jalririx.common.utils.ThreadUtils;
import com.miui.carlink.castfwk.CastingActivity;
import com.miui.carlink.castfwk.FocusNotificationHelper2;
import com.miui.carlink.castfwk.TransparentActivity;
import com.miui.carlink.castfwk.utils.ScanResultImp;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 负责启动投屏页面、广播连接状态变化等
 * */

public final class CarlinkBroadcaster {
    /**
     * Read by startCastingWithDelay: while false, a type-8 request may be deferred instead of
     * launched at once.
     */
    public static boolean castingEnabled = false;


    /**
     * Scans at most 20 running tasks and stops at the first one whose top activity name contains
     * either launcher settings-phone or driving package text; a null context or no match gives
     * false.
     */
    public static boolean isPhoneSettingsOrDrivingOnTop(Context carlinkContext) {
        if (carlinkContext == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) carlinkContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(20);
        boolean isPhoneSettingsOnTop = false;
        for (ActivityManager.RunningTaskInfo task : runningTaskInfos) {
            if (task.topActivity != null
                    && (task.topActivity.toString().contains("com.jalririx.launcher.settings.phone")
                    || task.topActivity.toString().contains("com.jalririx.launcher.phone.driving"))) {
                isPhoneSettingsOnTop = true;
                break;
            }
        }
        return isPhoneSettingsOnTop;
    }

    public static boolean getCastingEnabled() {
        return castingEnabled;
    }

    public static void startCastingNow(Context context, int castingType, ScanResultImp scanResultImp, int status) {
        startCastingActivity(context, castingType, scanResultImp, status);
    }

    /**
     * The payload is the channel name itself, so subscribers learn only that the state changed,
     * not what it changed to.
     */
    public static void notifyConnectStateChanged(Context carlinkContext) {
        LiveEventBus.get("action.phone.settings.connect_state_change", String.class)
                .post("action.phone.settings.connect_state_change");
    }

    /**
     * Looks up an extraNotification field and its setEnableKeyguard method by reflection; where
     * either is absent, the exception is printed and the notification is left as it was.
     */
    public static void setNotificationKeyguardEnabled(Notification notification, boolean enabled) {
        try {
            Field extraNotificationField = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = extraNotificationField.get(notification);
            Method setEnableKeyguard = extraNotification.getClass().getDeclaredMethod("setEnableKeyguard", boolean.class);
            setEnableKeyguard.invoke(extraNotification, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the app's own components that an automatic reconnect to the car is under way.
     */
    public static void sendReconnectBroadcast(Context context) {
        Intent intent = new Intent("com.miui.carlink.action.RECONNECT");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static boolean isServiceAlive(Context context) {
        return com.miui.carlink.castfwk.CarlinkService.isRunning();
    }

    public static void setCastingEnabled(boolean flag) {
        castingEnabled = flag;
    }

    public static void startCasting(Context context, int castingType) {
        startCasting(context, castingType, null);
    }

    public static void startCasting(Context context, int castingType, ScanResultImp scanResultImp) {
        startCastingWithDelay(context, castingType, scanResultImp, 0);
    }

    /**
     * Only castingType 8 can be deferred, and only when casting is not yet enabled and the
     * focus-notification helper asks for it; the posted task does not recheck these conditions and
     * always launches after 100 ms. Every other case launches immediately on the calling thread.
     */
    public static void startCastingWithDelay(Context context, int castingType, ScanResultImp scanResultImp, int connectStatus) {
        if (castingType == 8 && !getCastingEnabled() && FocusNotificationHelper2.getInstance(context).shouldUseFocusNotification()) {
            ThreadUtils.getMainHandler().postDelayed(
                    () -> startCastingNow(context, castingType, scanResultImp, connectStatus),
                    100
            );
        } else {
            startCastingActivity(context, castingType, scanResultImp, connectStatus);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen; zero enter and exit
     * animations plus launch display 0 open it on the default display without a transition.
     * connectStatus travels as the CASTING_STATUS extra.
     */
    public static void startCastingActivity(Context context, int castingType, ScanResultImp scanResultImp, int connectStatus) {
        Intent intent = new Intent(context, CastingActivity.class);
        intent.putExtra("ScanResult", scanResultImp);
        intent.putExtra("castingType", castingType);
        intent.putExtra("CASTING_STATUS", connectStatus);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityOptions launchOption = ActivityOptions.makeCustomAnimation(context, 0, 0);
        launchOption.setLaunchDisplayId(0);
        context.startActivity(intent, launchOption.toBundle());
    }

    /**
     * Uses the same display-0 placement as startCastingActivity but keeps the default animations
     * and adds no extras.
     */
    public static void startTransparentActivity(Context context) {
        Intent intent = new Intent(context, TransparentActivity.class);
        ActivityOptions activityOptions = ActivityOptions.makeBasic();
        activityOptions.setLaunchDisplayId(0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, activityOptions.toBundle());
    }
}

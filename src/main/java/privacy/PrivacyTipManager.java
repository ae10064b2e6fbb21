package privacy;

import android.content.Context;
import android.text.TextUtils;

import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.miui.carlink.databus.ControlChannel;

import notification.ItemModel;

/**
 * Privacy-mode tip: when a media app is left in front on the phone, the car gets a notification
 * offering to move it over; tapping that notification on the car starts the app on the car.
 */
public class PrivacyTipManager {
    private static final String TAG = "PrivacyTipManager";
    public static final int TIP_NOTIFICATION_ID = 0x7001;
    private static volatile PrivacyTipManager instance;

    private Context context;
    private String tipPackage;

    public static PrivacyTipManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyTipManager.class) {
                if (instance == null) {
                    instance = new PrivacyTipManager();
                }
            }
        }
        return instance;
    }

    public void showPrivacyTip(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        this.context = context.getApplicationContext();
        tipPackage = packageName;
        String label = AppUtils.getAppLabel(context, packageName);
        ItemModel item = new ItemModel(TIP_NOTIFICATION_ID, packageName, false,
                context.getString(R.string.privacy_mode_app_flow_title),
                (label == null ? "" : label + " ") + context.getString(R.string.privacy_mode_app_flow_action));
        boolean sent = ControlChannel.getInstance(this.context).sendNotification(item);
        LogUtils.d(TAG, "showPrivacyTip " + packageName + " sent=" + sent);
    }

    /**
     * @param id       id of the car notification that was tapped
     * @param actionId its action id, -1 for the notification itself
     */
    public void handleNotificationClick(int id, int actionId) {
        LogUtils.d(TAG, "handleNotificationClick id=" + id + " action=" + actionId);
        if (id != TIP_NOTIFICATION_ID || tipPackage == null || context == null) {
            return;
        }
        String packageName = tipPackage;
        tipPackage = null;
        UCarActivityManager.getInstance().startApp(context, packageName);
    }

    public void release() {
        tipPackage = null;
        context = null;
    }
}

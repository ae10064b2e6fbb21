package relay;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.castfwk.notify.SmartMessageMoving;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Relays the phone notifications caught by the notification listener to the car: while enabled,
 * each posted notification with a title or text becomes a {@link SmartMessageMoving} (type = the
 * posting package, topic = title, detail = text, time = HH:mm) handed to the moving listener.
 */
public class NotificationRelay {
    private static final String TAG = "NotificationRelay";
    private static final NotificationRelay instance = new NotificationRelay();

    public volatile boolean enabled;
    public volatile MovingListener movingListener;

    public interface MovingListener {
        void onMoving(SmartMessageMoving smartMessageMoving);
    }

    public static NotificationRelay getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMovingListener(MovingListener listener) {
        this.movingListener = listener;
    }

    public void handleNotification(StatusBarNotification sbn) {
        MovingListener listener = movingListener;
        Notification notification = sbn.getNotification();
        if (!enabled || listener == null || notification == null || sbn.isOngoing()) {
            return;
        }
        Bundle extras = notification.extras;
        CharSequence title = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT);
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
            return;
        }
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(sbn.getPostTime()));
        LogUtils.d(TAG, "handleNotification pkg=" + sbn.getPackageName());
        listener.onMoving(new SmartMessageMoving(sbn.getId(), sbn.getPackageName(),
                title == null ? "" : title.toString(), text == null ? "" : text.toString(), time));
    }
}

/*
 * Sends connection, failure, feature, exception, car-info and app-open analytics events to a
 * OneTrack instance. Each listener callback builds a fresh key/value map and tracks it under a
 * fixed event name. The constructor creates the OneTrack instance asynchronously on a submitted
 * task. Until that task finishes, every callback finds it null and only writes a log line, so
 * those events are dropped. The volatile fields let the background thread publish the instance and
 * context to callers on other threads.
 */
package app.tracking;

import android.content.Context;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.ThreadUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.Map;

import app.tracking.api.ConnectionType;
import app.tracking.api.TrackListener;

public class OneTrackImpl implements TrackListener {
    /**
     * Null until the task submitted by initOneTrack runs; each track method checks it and drops
     * its event with a log line while it is null.
     */
    public volatile OneTrack oneTrack;
    /**
     * Set in the same background task just before oneTrack; onClick reads it only to add the USB
     * enhance value, and skips that key while it is null.
     */
    public volatile Context context;

    public OneTrackImpl(Context context) {
        // The app id, channel and exception-capture flag are fixed here, not taken from the
        // caller.
        initOneTrack(context, "YOUR_ONETRACK_APP_ID", "DefaultChannel", true);
    }


    @Override
    public void onInit(String eventName, Map map) {
        // onInit forwards the caller's event name and map unchanged, while the other callbacks
        // each build their own map.
        if (oneTrack != null) {
            oneTrack.track(eventName, map);
        } else {
            LogUtils.i("OneTrackImpl","track - OneTrack is null");
        }
    }

    @Override
    public void onClick(String connectType, String connectAction, String hostName) {
        Map<String, Object> map = new HashMap<>();
        map.put("connect_happen_time", System.currentTimeMillis());
        map.put("connect_type", connectType);
        map.put("connect_action", connectAction);
        map.put("connect_car_name", hostName);
        // The USB enhance status is added only when the current connection is USB and the
        // background task has already stored the context.
        if (ConnectTypeUtil.isUsb() && context != null) {
            map.put("carlink_usb_enhance_status", MiuiCarReflector.getInstance(context).getUsbEnhanceStateValue(false, true));
        }
        // Putting the literal first keeps a null connectAction from throwing; any other action
        // leaves the casting-mode key out.
        if ("SUCCESS".equals(connectAction)) { //用户连接成功之后打点上报车机端投屏模式
            map.put("carlink_casting_mode", WorkModeHelper.getInstance().getWorkMode());
        }
        if (oneTrack != null) {
            oneTrack.track("connect", map);
        } else {
            LogUtils.i("OneTrackImpl","connectStatusTrack - OneTrack is null");
        }
    }

    @Override
    public void onEvent(String connectType, int connectFailureTyp) {
        final Map<String, Object> map = new HashMap<>();
        // Here the car-name key carries ConnectionType.getConnectionType() rather than a passed-in
        // name, and the failure code is stored as an int.
        map.put("connect_car_name", ConnectionType.getConnectionType());
        map.put("connect_type", connectType);
        map.put("connect_fail", connectFailureTyp);

        if (oneTrack != null) {
            oneTrack.track("connectfail", map);
        } else {
            LogUtils.i("OneTrackImpl","featureStatusTrack - OneTrack is null");
        }
    }

    @Override
    public void onEventValue(String featureName, String carName) {
        Map<String, Object> map = new HashMap<>();
        map.put("feature_happen_time", System.currentTimeMillis());
        map.put("feature_name", featureName);
        // The second parameter is stored under feature_state, with the current time as
        // feature_happen_time.
        map.put("feature_state", carName);

        if (oneTrack != null) {
            oneTrack.track("feature", map);
        } else {
            LogUtils.i("OneTrackImpl","featureStatusTrack - OneTrack is null");
        }
    }

    @Override
    public void onFlush() {
        Map<String, Object> map = new HashMap<>();
        // onFlush takes no arguments and reports the current connection snapshot as user_car_info.
        map.put("connect_car_name", ConnectionType.getConnectionType());
        map.put("connect_type", ConnectTypeUtil.getCurrentType());

        if (oneTrack != null) {
            oneTrack.track("user_car_info", map);
        } else {
            LogUtils.i("OneTrackImpl","featureStatusTrack - OneTrack is null");
        }
    }

    @Override
    public void onEventLog(String connectType, String connectAction, String exception, String carName) {
        Map<String, Object> map = new HashMap<>();
        map.put("connect_happen_time", System.currentTimeMillis());
        map.put("connect_type", connectType);
        map.put("connect_action", connectAction);
        map.put("exception", exception);
        map.put("connect_car_name", carName);

        if (oneTrack != null) {
            oneTrack.track("exception", map);
        } else {
            LogUtils.i("OneTrackImpl","connectExceptionStatusTrack - OneTrack is null");
        }
    }

    @Override
    public void onScreen(String screen) {
        Map<String, Object> map = new HashMap<>();
        // The argument is stored under package_name for the application_open event.
        map.put("package_name", screen);

        if (oneTrack != null) {
            oneTrack.track("application_open", map);
        } else {
            LogUtils.i("OneTrackImpl","featureStatusTrack - OneTrack is null");
        }
    }

    public final void initOneTrack(Context context, final String application,final String channel,final boolean errorCapture) {
        // The constructor returns before OneTrack exists, because all setup runs on this submitted
        // task; events tracked before it completes are logged and lost.
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                OneTrackImpl.this.context = context;

                Configuration.Builder builder = new Configuration.Builder();
                builder.setExceptionCatcherEnable(errorCapture);
                builder.setAppId(application);
                builder.setChannel(channel);
                builder.setMode(OneTrack.Mode.APP);
                builder.setUseCustomPrivacyPolicy(false);

                // oneTrack is assigned only after the configuration is built, so callers never see
                // a half-configured instance.
                OneTrackImpl.this.oneTrack = OneTrack.createInstance(context, builder.build());
            }
        });

    }
}

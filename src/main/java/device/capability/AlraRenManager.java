/*
 * Bridges a car head unit's projection SDK (EcSdkManager) to this app through a lazily created
 * singleton that starts the SDK, registers two callback objects and keeps the state they share.
 * Each callback is wrapped in a java.lang.reflect.Proxy. The proxy's handler logs the method name,
 * except for names on a quiet list, and then forwards the call to the real implementation.
 * Client-info callbacks decide whether a head unit is accepted, projection callbacks scale and
 * forward touches and build encoder parameters, and car button codes become navigation calls or
 * injected key events. The context field must be set by init3 or handleIntent before the SDK is
 * prepared, because preInit2, the dialog and event dispatch all read it. Connection records in the
 * database are marked casting or not, and each change is broadcast on an event bus channel.
 */
package device.capability;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.audio.AlraRenAudioManager;
import app.voice.assistant.AppContextHolder;
import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.GlobalActionListenerManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.WifiUtil;
import com.jalririx.alraren.R;

import app.carlink3.AlraRenAudioConfig;
import app.carlink3.AlraRenProxy;
import app.media6.MediaKeyHelper;
import app.video.VideoSettings;
import appstate.CarDisplayManager;
import carlink.db.DatabaseManager;
import device.CarLinkDeviceEntity;
import device.CodecCapability;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennora.carman.AccessoryManager;
import net.fennora.carman.common.base.IMediaProjectionListener;
import net.fennora.carman.common.base.ProjectionType;
import net.fennora.carman.sdk_communication.C2P.ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS;
import net.fennora.carman.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.carman.sdk_communication.C2P.ECP_C2P_CUSTOM_PROTOCOL;
import net.fennora.carman.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.carman.sdk_communication.EcSdkManager;
import net.fennora.carman.sdk_communication.IPxcCallback;
import net.fennora.carman.sdk_communication.M2P.MI_M2P_CLIENT_INFO;
import net.fennora.carman.sdk_communication.mcu.C2P.MCU_C2P_CLIENT_INFO;
import net.fennora.carman.utils.ClientVerify;

import org.json.JSONObject;

/**
 * Both SDK listener implementations are inner objects of this class, so their state (context,
 * projectionType, display, scaleRatio, connected and the audio flags) lives on this instance, and
 * each callback sees what the others wrote.
 */
public final class AlraRenManager {
    private static final String TAG = "AlraRenManager";

    /**
     * Method names of IMediaProjectionListener whose calls MediaInvocationHandler does not log;
     * calls to any other name are logged every time.
     */
    private static final List<String> mediaQuietMethods = Arrays.asList(
            "isStandardType", "isDisplayAttached"
    );
    /**
     * Method names of IPxcCallback whose calls PxcInvocationHandler does not log; calls to any
     * other name are logged every time.
     */
    private static final List<String> pxcQuietMethods = Arrays.asList(
            "onCustomDataReceive", "onReceiveCheckAppNetworkingCapability"
    );

    /**
     * Set by init3 (as given) or by handleIntent (as the application context). It is read by
     * preInit2, the auth dialog, the package check, Wi-Fi handling and key injection, so it is
     * null until one of those two has run.
     */
    private Context context;
    /**
     * Written only by onProjectionTypeChanged and read by the three is...Type queries; starts as
     * STANDARD, so isStandardType answers true before the SDK reports any type.
     */
    private ProjectionType projectionType = ProjectionType.STANDARD;
    /**
     * Last display returned by onCreateSystemDisplay; isDisplayAttached only checks it for null.
     */
    private Display display;

    /**
     * Read by PxcInvocationHandler on every proxied call to decide whether to log it.
     */
    public static List getPxcQuietMethods() {
        return pxcQuietMethods;
    }

    /**
     * Handler behind pxcCallbackProxy: the SDK calls the proxy, and each call is forwarded
     * unchanged to the wrapped callback after an optional debug log.
     */
    public static class PxcInvocationHandler implements InvocationHandler {
        private IPxcCallback target;
        public PxcInvocationHandler(IPxcCallback target) {this.target = target;}

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
            // Matching is by method name only, so every overload of a listed name is silenced
            // alike.
            if (!AlraRenManager.getPxcQuietMethods().contains(method.getName())) {
                LogUtils.debug(TAG, "IPxcCallback Calling method: " + method.getName());
            }
            // Reflective forwarding passes the target's return value straight back to the SDK. An
            // exception thrown by the target arrives wrapped in InvocationTargetException and
            // propagates out of this method.
            return method.invoke(target, args);
        }

    }

    public static List getMediaQuietMethods() {
        return mediaQuietMethods;
    }

    /**
     * Handler behind mediaProjectionListenerProxy; it works like PxcInvocationHandler but uses the
     * media quiet list.
     */
    public static class MediaInvocationHandler implements InvocationHandler {
        private IMediaProjectionListener target;
        public MediaInvocationHandler(IMediaProjectionListener target) {this.target = target;}

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
            if (!AlraRenManager.getMediaQuietMethods().contains(method.getName())) {
                LogUtils.debug(TAG, "IMediaProjectionListener Calling method: " + method.getName());
            }
            return method.invoke(target, args);
        }
    }

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile AlraRenManager instance;

    /**
     * 单例 获取 AlraRenManager 实例
     *
     * @return AlraRenManager
     */
    public static AlraRenManager getInstance() {
        // The first, unlocked check skips the lock once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (AlraRenManager.class) {
                if (instance == null) {
                    instance = new AlraRenManager();
                }
            }
        }
        return instance;
    }

    /**
     * The car's record stays, marked as no longer casting.
     */
    public void clearConnectRecord() {
        // getDeviceName supplies the key of the stored record; with an empty key nothing is
        // written and nothing is broadcast.
        String deviceUuidString = AlraRenProxy.getInstance().getDeviceName();
        if (!TextUtils.isEmpty(deviceUuidString)) {
            // 0 is the casting state written here and in disconnect; saveConnectRecord writes 1.
            DatabaseManager.getInstance().updateCarlinkDeviceCastState(deviceUuidString, 0);
            notifyConnectStateChanged();
        }
    }

    /**
     * Creates or updates the record for the current head unit, keyed by getDeviceName with
     * getCurrentDeviceName stored as its name, then broadcasts; does nothing when the key is
     * empty.
     */
    public void saveConnectRecord() {
        String deviceIdString = AlraRenProxy.getInstance().getCurrentDeviceName();
        String deviceUuidString = AlraRenProxy.getInstance().getDeviceName();
        if (!TextUtils.isEmpty(deviceUuidString)) {
            CarLinkDeviceEntity deviceEntity = DatabaseManager.getInstance().queryCarlinkDevice(deviceUuidString);
            // First connection of this key: a new record is inserted with casting state 1, connect
            // type 2 and auto-connect on.
            if (deviceEntity == null) {
                deviceEntity = new CarLinkDeviceEntity();
                deviceEntity.setDeviceName(deviceIdString);
                deviceEntity.setDeviceId(deviceUuidString);
                deviceEntity.setCastingState(1);
                deviceEntity.setConnectType(2);
                deviceEntity.setAutoConnect(true);
                DatabaseManager.getInstance().insertCarlinkDevice(deviceEntity);
            } else {
                // Known device: the stored name is rewritten only when it differs, and the casting
                // state is set to 1 either way.
                if (!deviceIdString.equals(deviceEntity.getDeviceName())) {
                    DatabaseManager.getInstance().updateCarlinkDeviceName(deviceUuidString, deviceIdString);
                }
                DatabaseManager.getInstance().updateCarlinkDeviceCastState(deviceUuidString, 1);
            }
            notifyConnectStateChanged();
        }
    }

    /**
     * True when no connect app is configured, or the configured one is not installed
     * (getConnectApp returns null in both cases), or it is this app's own package.
     * onReceiveClientInfo rejects the head unit when this is false and flavor verification is
     * required.
     */
    public boolean isPackageValid(Context context) {
        String connectApp = getConnectApp(context);
        return connectApp == null || connectApp.equals(context.getPackageName());
    }

    /**
     * Entry point for an intent on the USB path: it keeps the application context, force-stops two
     * packages, records the connect type, prepares the SDK and then hands the intent to
     * AccessoryManager.
     */
    public void handleIntent(Context context, Intent intent) {
        // Must come before preInit2, which reads this.context to get the Application passed to the
        // SDK.
        this.context = context.getApplicationContext();
        TaskUtils.forceStopPackage(this.context, "net.fennora.carman.neutral");
        TaskUtils.forceStopPackage(this.context, "net.fennora.carman");
        ConnectTypeUtil.setConnectType("usb_alraren_connect");
        preInit2();
        // Runs only after preInit2 has pre-initialised the SDK above; the third argument is passed
        // as true.
        AccessoryManager.getInstance().onReceiveIntent(this.context, intent, true);
    }

    /**
     * Posts on the LiveEventBus channel of that name with the same string as payload; called after
     * each record change and on disconnect.
     */
    private void notifyConnectStateChanged() {
        LiveEventBus.get("action.phone.settings.connect_state_change", String.class)
                .post("action.phone.settings.connect_state_change");
    }

    /**
     * Registers the logging proxy rather than the raw listener, so every SDK call passes through
     * MediaInvocationHandler.
     */
    public void registerMediaProjectListener() {
        LogUtils.debug(TAG, "EcSdkManager setMediaProjectListener");
        EcSdkManager.getInstance().setMediaProjectListener(mediaProjectionListenerProxy);
    }

    /**
     * Projection listener that the SDK reaches only through mediaProjectionListenerProxy. Several
     * callbacks are empty, getDisplayRootView returns null and isOnForeground always answers
     * false.
     */
    private IMediaProjectionListener mediaProjectionListener = new IMediaProjectionListener() {
        @Override
        public void onCarBackPressed(int stackId) {

        }

        @Override
        public void onCarOrientationChanged(int orientation) {

        }

        @Nullable
        @Override
        public View getDisplayRootView(int displayId) {
            return null;
        }

        @Override
        public void onAttachedDisplayToWindow(@NonNull Display display, int rotation, int displayId) {
            LogUtils.debug(TAG, "onAttachedDisplayToWindow");
            // Posts on the notify_easy_conn_foreground channel each time a display is attached;
            // the display, rotation and id are not passed on.
            LiveEventBus.get("notify_easy_conn_foreground").post("notify_easy_conn_foreground");
        }

        @Override
        public void onDetachedDisplayFromWindow(int displayId) {

        }

        @Override
        public void switchForegroundIfOnBackground() {

        }

        @Override
        public boolean isOnForeground() {
            return false;
        }

        @Override
        public boolean isStandardType() {
            // All three type queries compare against the one field set by onProjectionTypeChanged,
            // so at most one of them is true at a time.
            return projectionType == ProjectionType.STANDARD;
        }

        @Override
        public boolean isVirtualMapType() {
            return projectionType == ProjectionType.VIRTUAL_MAP;
        }

        @Override
        public boolean isSplitScreenType() {
            return projectionType == ProjectionType.SPLIT_SCREEN;
        }

        @Override
        public void onProjectionTypeChanged(@NonNull ProjectionType type, int displayId) {
            // displayId is ignored: one projection type is kept for the whole manager.
            projectionType = type;
        }

        @Override
        public float getOutRvScaleRatio(int width, int height) {
            LogUtils.debug(TAG, "getOutRvScaleRatio--->" + width + "---" + height);
            // Reset first, so a non-positive size or a missing capability leaves both the return
            // value and the stored ratio at 1.0.
            scaleRatio = 1.0f;
            if(width > 0 && height > 0) {
                CodecCapability codecCapability = DeviceCapabilityProvider.getCapabilities();
                if (codecCapability == null) {
                    LogUtils.debug(TAG, "getOutRvScaleRatio. codecCapability is null");
                    return 1.0f;
                }
                LogUtils.debug(TAG, "getOutRvScaleRatio. codecCapability: " + codecCapability);

                // codecSize holds {long side, short side} of the encoder limit, or 1920 x 1080
                // when neither orientation flag is 1.
                int[] codecSize = getCodecSize(codecCapability);
                int codecCapLongSide = codecSize[0];
                int codecCapShortSide = codecSize[1];
                LogUtils.debug(TAG, "getOutRvScaleRatio codecCapLongSide:" + codecCapLongSide + ", codecCapShortSide:" + codecCapShortSide);
                boolean landscape = (width > height);
                // 车上的长宽截取比例
                int streamLongSide = Math.max(width, height);
                int streamShortSide = Math.min(width, height);
                // The stream's short side scaled up to the codec's long side. With a 1920 x 1080
                // codec, a 2560 x 720 stream gives 720 / 2560 * 1920 = 540.
                int streamShortSideHandledByCapSize = (int) ((streamShortSide / (double) streamLongSide) * codecCapLongSide);
                int cropCodecLongSide;
                int cropCodecShortSide;
                // If the scaled short side overflows the codec's short side, the short side
                // becomes the limit and the long side shrinks with it: 1920 x 1440 gives 1440 >
                // 1080, so long = 1920 * 1080 / 1440 = 1440 and short = 1080. Otherwise the
                // codec's long side is the limit: 2560 x 720 gives 1920 x 540.
                if (streamShortSideHandledByCapSize > codecCapShortSide) {
                    cropCodecLongSide = roundDownToMultipleOfFour(
                            streamLongSide * (codecCapShortSide / (double) streamShortSide));
                    cropCodecShortSide = roundDownToMultipleOfFour(codecCapShortSide);
                } else {
                    cropCodecLongSide = roundDownToMultipleOfFour(codecCapLongSide);
                    cropCodecShortSide = roundDownToMultipleOfFour(streamShortSideHandledByCapSize);
                }
                LogUtils.debug(TAG, "getOutRvScaleRatio cropCodecLongSide: " + cropCodecLongSide + ", cropCodecShortSide: " + cropCodecShortSide);
                // In a portrait stream the width is the short side, so the cropped short side
                // becomes the width limit: 720 x 1280 crops to 1920 x 1080, and the limit becomes
                // 1080.
                if (!landscape) {
                    cropCodecLongSide = cropCodecShortSide;
                }

                // Streams already narrower than the limit are never scaled up: 720 against 1080
                // keeps 1.0, while 2560 against 1920 gives 0.75.
                if(width < cropCodecLongSide) {
                    scaleRatio = 1.0f;
                } else {
                    scaleRatio = cropCodecLongSide / (float) width;
                }

                LogUtils.debug(TAG, "getOutRvScaleRatio: " + scaleRatio);
            }
            return scaleRatio;
        }

        private int roundDownToMultipleOfFour(double size) {
            // Truncates to a multiple of four, for example 1081.7 / 4 = 270.4, cast to 270, times
            // 4 = 1080.
            return (int) (size / (double) 4) * 4;
        }

        // Returns {long, short}. It uses the max sizes when getOrientation is 1, otherwise the
        // current width and height when getDefaultOrientation is 1, otherwise 1920 x 1080; a null
        // capability also falls through to that default.
        private int[] getCodecSize(CodecCapability codecCapability) {
            if (codecCapability != null) {
                if (1 == codecCapability.getOrientation()) {
                    return new int[] {
                            Math.max(codecCapability.getMaxWidth(), codecCapability.getMaxHeight()),
                            Math.min(codecCapability.getMaxWidth(), codecCapability.getMaxHeight()),
                    };
                }

                if (1 == codecCapability.getDefaultOrientation()) {
                    return new int[] {
                            Math.max(codecCapability.getWidth(), codecCapability.getHeight()),
                            Math.min(codecCapability.getWidth(), codecCapability.getHeight()),
                    };
                }
            }

            return new int[] {
                    1920, 1080
            };
        }

        /**
         * 车机触摸映射
         */
        @Override
        public void dispatchTouchEventFromCar(MotionEvent motionEvent, int downTime) {
            // Rebuilds the car's touch as a new event that keeps only the pointers mapping to the
            // same stack as the first mapped pointer, with coordinates scaled by scaleRatio. The
            // new event goes to GlobalActionListenerManager and is injected into that stack; its
            // down and event times are both the current uptime.
            LogUtils.debug(TAG, "dispatchTouchEventFromCar");
            final long uptimeMillis = SystemClock.uptimeMillis();
            int count = motionEvent.getPointerCount();
            // Both arrays are sized for every pointer but filled only up to n, because pointers
            // can be dropped; obtain reads just the first n entries.
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
            Pair<Integer, MotionEvent.PointerCoords> commonPointerCoords = null;
            int n = 0;
            for (int i = 0; i < count; i++) {
                LogUtils.error(TAG, "motionEvent.getX: " + motionEvent.getX(i) + "motionEvent.getY: " +
                        motionEvent.getY(i));
                // Coordinates are scaled by the ratio last computed in getOutRvScaleRatio before
                // mapping. The returned pair's first value is used as the stack id and its second
                // as the display-space coordinates.
                Pair<Integer, MotionEvent.PointerCoords> pointerCoordsPair =
                        CarDisplayManager.getInstance().mapPointerCoords(-1, -1, motionEvent.getAction(),
                                motionEvent.getX(i) * getScaleRatio(), motionEvent.getY(i) * getScaleRatio());
                if (pointerCoordsPair == null) {
                    LogUtils.error(TAG, "dispatchTouchEventFromCar pointerCoordsPair is null");
                } else if (pointerCoordsPair.second == null) {
                    LogUtils.error(TAG, "dispatchTouchEventFromCar PointerCoords is null");
                } else {
                    Integer stackId = pointerCoordsPair.first;
                    if (stackId != null) {
                        // The first pointer that has a stack id fixes the target stack. Later
                        // pointers on a different stack are skipped, so a touch split across two
                        // stacks reaches only the first one.
                        if (commonPointerCoords == null) {
                            commonPointerCoords = pointerCoordsPair;
                        } else if (!commonPointerCoords.first.equals(stackId)) {
                            continue;
                        }
                        MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
                        // Pointer ids are copied from the source event, and the tool type is
                        // always set to finger.
                        pp.id = motionEvent.getPointerId(i);
                        pp.toolType = MotionEvent.TOOL_TYPE_FINGER;
                        properties[n] = pp;
                        coords[n++] = pointerCoordsPair.second;
                        continue;
                    }
                    LogUtils.error(TAG, "dispatchTouchEventFromCar PointerCoords is null");
                }
            }
            // Nothing is sent when no pointer mapped, which includes an event with zero pointers.
            if (n == 0) {
                return;
            }
            // The original action is reused as is, with pointer count n, no meta or button state,
            // unit precision, and zero device id, edge flags, source and flags; the source is set
            // next.
            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, motionEvent.getAction(), n, properties, coords, 0, 0, 1.0f, 1.0f, 0, 0, 0, 0);
            if (obtain == null) {
                return;
            }
            obtain.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            GlobalActionListenerManager.getInstance().notifyTouchEvent(obtain);
            // The listener manager gets every rebuilt event, but injection happens only for a real
            // stack; a stack id of -1 skips it.
            if (commonPointerCoords != null && commonPointerCoords.first != -1) {
                MiuiCarReflector.getInstance(context).dispatchInputEvent(obtain, 0, commonPointerCoords.first);
            }
        }

        @Override
        public void showAuthDialog(String phoneName, String deviceId) {
            // Requires context to be set. The connect button calls ClientVerify.agree with the
            // shown name and device id; cancel only closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.casting_auth_message, phoneName))
                    .setPositiveButton(R.string.casting_connect,
                            (d, which) -> ClientVerify.agree(context, phoneName, deviceId))
                    .setNegativeButton(R.string.casting_cancel, null)
                    .create();
            // The overlay window type lets the dialog appear from a non-activity context, such as
            // the application context kept by handleIntent.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            dialog.show();
        }

        @Nullable
        @Override
        public Display onCreateSystemDisplay(int width, int height, int densityDpi, int displayId, @NonNull Surface surface) {
            LogUtils.debug(TAG, "EcSdkManager onCreateSystemDisplay");
            // Stored so that isDisplayAttached can report it; if createSystemDisplay returns null,
            // isDisplayAttached answers false.
            display = AlraRenProxy.getInstance().createSystemDisplay(width, height, densityDpi, displayId, surface);
            return display;
        }

        @Override
        public void onReleaseSystemDisplay(int i) {

        }

        @Override
        public boolean isDisplayAttached(int i) {
            // The display id is ignored; the answer is true whenever a display is stored.
            return display != null;
        }

        @Nullable
        @Override
        public Map<String, Object> getEncodeParams(@NonNull MediaCodecInfo mediaCodecInfo) {
            // Builds encoder overrides from four per-device values: index 0 is the profile, 1 the
            // level, 2 the bit rate and 3 the bit-rate mode. A zero means no override and is left
            // out, and mode 3 is left out as well. The map may be empty but is never null, and the
            // codec info is only logged.
            LogUtils.debug(TAG, "codecInfo=" + mediaCodecInfo.getName());
            Map<String, Object> output = new HashMap<>();
            if (VideoSettings.getVideoParamsForDevice()[0] != 0) {
                LogUtils.debug(TAG, "profile setting: " +
                        VideoSettings.getVideoParamsForDevice()[0]);
                output.put(MediaFormat.KEY_PROFILE, VideoSettings.getVideoParamsForDevice()[0]);
            }
            if (VideoSettings.getVideoParamsForDevice()[1] != 0) {
                LogUtils.debug(TAG, "level setting: " +
                        VideoSettings.getVideoParamsForDevice()[1]);
                output.put(MediaFormat.KEY_LEVEL, VideoSettings.getVideoParamsForDevice()[1]);
            }
            if (VideoSettings.getVideoParamsForDevice()[2] != 0) {
                LogUtils.debug(TAG, "bit rate setting: " +
                        VideoSettings.getVideoParamsForDevice()[2]);
                output.put(MediaFormat.KEY_BIT_RATE, VideoSettings.getVideoParamsForDevice()[2]);
            }
            if (VideoSettings.getVideoParamsForDevice()[3] != 3
                    && VideoSettings.getVideoParamsForDevice()[3] != 0) {
                LogUtils.debug(TAG, "bit rate mode setting: " +
                        VideoSettings.getVideoParamsForDevice()[3]);
                output.put(MediaFormat.KEY_BITRATE_MODE,
                        VideoSettings.getVideoParamsForDevice()[3]);
            }
            return output;
        }

        @Override
        public void onProjectionConnectStatusChange(boolean isConnected) {
            // Acts only on the first not-connected to connected transition after init3 clears
            // connected; repeated true reports and any false report change nothing.
            if (isConnected && !connected) {
                connected = true;
                AlraRenAudioManager.getInstance().startAudio2();
                // Car mic support needs all three audio flags, as set by
                // onReceiveEnabledDownloadPhoneAudio before this moment; if that report has not
                // arrived yet, they are still false.
                AlraRenAudioConfig.getInstance().setCarMicSupported(musicSupported
                        && ttsSupported
                        && vrSupported);
            }
        }
    };

    /**
     * Registers the logging proxy rather than pxcCallback itself.
     */
    public void registerPxcCallback() {
        LogUtils.debug(TAG, "EcSdkManager addPxcCallback");
        EcSdkManager.getInstance().addPxcCallback(pxcCallbackProxy);
    }

    public void startCastingActivity(Context context, int castingType) {
        // The casting activity is looked up by class name at run time and started with castingType
        // and fixed status extras; if the class cannot be loaded, the error is logged and nothing
        // starts.
        try {
            Class<?> castingActivity = Class.forName("com.miui.carlink.castfwk.CastingActivity");
            Intent openCastingActivityIntent = new Intent(this.context, castingActivity);
            openCastingActivityIntent.putExtra("ScanResult", (Bundle) null);
            openCastingActivityIntent.putExtra("castingType", castingType);
            openCastingActivityIntent.putExtra("CASTING_STATUS", 0);
            // NEW_TASK is needed because the given context may be a non-activity one, as with the
            // stored context that onVerifyFlavorFailure passes.
            openCastingActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openCastingActivityIntent);
        } catch (ClassNotFoundException e) {
            LogUtils.error(TAG, "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * SDK-side callback. Most methods are empty, return fixed values or defer to IPxcCallback's
     * default methods; the ones with logic handle client verification, disconnection, car buttons,
     * audio capabilities, queue warnings and the bridge connection.
     */
    private IPxcCallback pxcCallback = new IPxcCallback() {
        @Override
        public boolean onReceiveCheckAppNetworkingCapability() {
            return false;
        }

        @Override
        public void getUserInfo() {

        }

        @Override
        public void onCustomDataReceive(ECP_C2P_CUSTOM_PROTOCOL ecp_c2p_custom_protocol) {

        }

        @Override
        public void onNotSupport5G() {

        }

        @Override
        public void onDeviceNotSupport5G() {

        }

        @Override
        public boolean isMdnsConnectReady() {
            return true;
        }

        @Override
        public void onReceiveInstallPage(@NonNull int[] ints) {

        }

        @Override
        public void onReceiveUnInstallPage(@NonNull int[] ints) {

        }

        @Override
        public void onReceiveUpdatePage(@NonNull int[] ints) {

        }

        @Override
        public void onReceiveStartOtaFtpService(@NonNull String s, @NonNull String s1, int i, int i1) {

        }

        @Override
        public void onReceiveGetPageList() {

        }

        @Override
        public void onReceiveGetPageIcon(int[] ints) {

        }

        @Override
        public void onVmReceiveGetPageList() {

        }

        @Override
        public void onVmReceiveGetPageIcon(int[] ints) {

        }

        @Override
        public void onReceiveNotifyRunningLog(String s) {

        }

        @Override
        public void onReceiveNotifyBleHidStatus(int i) {

        }

        @Override
        public void onReceiveNotifyOtaFtpFileDownload(@NonNull JSONObject jsonObject) {

        }

        @Override
        public void onReceiveNotifyOtaFtpFile(@NonNull JSONObject jsonObject) {

        }

        @Override
        public void onReceiveOpenAndroidAppVirtualMachine(int i, int i1) {

        }

        @Override
        public void onReceiveSimilarSoundingWords(String s) {

        }

        @Override
        public void onReceiveDownloadFromRemote(JSONObject jsonObject) {

        }

        @Override
        public boolean onReceiveCheckNetwork() {
            return false;
        }

        @Override
        public void onReceiveCheckOTA(@NonNull List<JSONObject> list) {
            // Defers to the interface's default implementation, like the other super calls in this
            // object.
            IPxcCallback.super.onReceiveCheckOTA(list);
        }

        @Override
        public void onReceiveCarVehicleInfo(String s) {

        }

        @Override
        public void onReceiveEnabledDownloadPhoneHud(boolean b, boolean b1, boolean b2) {

        }

        @Override
        public void onReceiveDisableDownloadPhoneHud() {

        }

        @Override
        public void onReceiveEnabledDownloadPhoneAudio(boolean ttsSupport, boolean vrSupport,
                boolean capabilitySupport, boolean musicSupport, boolean downloadPhoneAudio) {
            // Cached until onProjectionConnectStatusChange combines them into the car mic setting;
            // the capability and download flags are only received, not stored.
            musicSupported = musicSupport;
            ttsSupported = ttsSupport;
            vrSupported = vrSupport;
            LogUtils.debug(TAG, "tts support status: " + ttsSupport + "vr support status: " + vrSupport
                    + "music support status: " + musicSupport);
        }

        @Override
        public void onReceiveDisableDownloadPhoneAudio() {

        }

        @Override
        public void onReceiveStopNavigation() {

        }

        @Override
        public void onReceiveStopService() {

        }

        @Override
        public void onReceiveSwitchToMainPage() {

        }

        @Override
        public void onReceiveUploadNetLinkInfo(boolean b, int i) {

        }

        @Override
        public void onReceiveUploadCarTheme(int i) {

        }

        @Override
        public void onReceiveRoundScreenPos(@NonNull ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS.RoundScreenPos roundScreenPos) {

        }

        @Override
        public void onReceiveInputTextAction(int textAction, int inputType) {

        }

        @Override
        public void onReceiveInputTextChange(String text) {

        }

        @Override
        public void onReceiveInputSelection(int selStart, int selEnd) {

        }

        @Override
        public void exitVM() {

        }

        @Override
        public int onReceiveClientInfo(@NonNull ECP_C2P_CLIENT_INFO clientInfo) {
            // Decides whether to accept a head unit. It returns 0 after acceptance, -1 when the
            // package check fails, and two distinct large negative codes: one for a refused unit
            // and one for a unit awaiting the user's answer.
            LogUtils.debug(TAG, "EcSdkManager onReceiveClientInfo");
            String huid = clientInfo.getHUID();
            String uuid = clientInfo.getUUID();
            String huName = clientInfo.getHUName();
            // Rejects before any HUID check when another connect app is configured and flavor
            // verification is required. The failure handler is called directly on this object, so
            // that call bypasses the proxy's log.
            if (!isPackageValid(context) && ConnectTypeUtil.needVerifyFlavor()) {
                onVerifyFlavorFailure(huName, -1);
                return -1;
            }
            // checkHUID answering 1 means accepted and -1 means refused; any other value goes to
            // the dialog path below.
            int authPass = ClientVerify.checkHUID(context, huid, uuid, huName);
            LogUtils.debug(TAG, "onReceiveClientInfo, authpass = " + authPass);
            if (authPass == 1) {
                clientInfo.reply();
                AlraRenProxy.getInstance().setHuid(huid);
                // An empty, non-null name falls back to the Bluetooth name; when not on Wi-Fi, or
                // when that name is empty too, it falls back to a fixed default. A null name is
                // passed on as null.
                if (huName != null && huName.isEmpty()) {
                    huName = BluetoothUtil.getBluetoothName();
                    if (!ConnectTypeUtil.isWifi() || huName == null || huName.isEmpty()) {
                        huName = "\u4ebf\u8fde";
                    }
                }
                AlraRenProxy.getInstance().setHuName(huName);
                // Wi-Fi is switched off only when the connect type asks for it and Wi-Fi is both
                // enabled and connected; the closed-by-app mark is set before the switch.
                if (ConnectTypeUtil.shouldCloseWifi() && WifiUtil.isWifiEnabled(context)
                        && WifiUtil.isWifiConnected(context)) {
                    WifiUtil.setWifiClosedByApp(true);
                    WifiUtil.setWifiEnabled(context, false);
                }
                return 0;
            }
            if (authPass == -1) {
                // A refused unit gets this code, and no dialog is shown.
                return -2147483644;
            }
            // not yet authorized: ask the user before accepting the head unit
            mediaProjectionListenerProxy.showAuthDialog(huName, huid);
            // Returns at once without waiting for the dialog; acceptance happens later through
            // ClientVerify.agree in the dialog's positive button.
            return -2147483643;
        }

        @Override
        public void onReceiveClientInfoEnd(@NonNull ECP_C2P_CLIENT_INFO ecp_c2p_client_info) {
            LogUtils.debug(TAG, "EcSdkManager onReceiveClientInfoEnd");
        }

        @Override
        public int onReceiveClientInfo(@NonNull MCU_C2P_CLIENT_INFO mcu_c2p_client_info) {
            // The MCU overload accepts every client without any checks.
            return 0;
        }

        @Override
        public void onMCUStartOTA(List<JSONObject> list, int i, int i1) {

        }


        @Override
        public void onReceiveMCUCheckOTA(@NonNull List<JSONObject> list) {

        }

        @Override
        public void onReceiveMCUClientInfo(@NonNull MI_M2P_CLIENT_INFO mi_m2p_client_info) {

        }

        @Override
        public void onReceiveMCUUploadMXCData(@NonNull byte[] data) {
            IPxcCallback.super.onReceiveMCUUploadMXCData(data);
        }

        @Override
        public void onReceiveMCUUploadTyrePress(@NonNull byte[] data) {
            IPxcCallback.super.onReceiveMCUUploadTyrePress(data);
        }

        @Override
        public void onReceiveRvScreenTouch(short screId, short sendId, short eventType, short x,
                short y) {

        }

        @Override
        public void onReceiveRvMirrorStart(int tcpWinSize, int timeOut) {

        }

        @Override
        public void onReceiveRvMirrorStop() {

        }

        @Override
        public void onReceiveRvInfo(int rvDevPort, int rvControlPort) {

        }

        @Override
        public void onReceiveControlCommand() {

        }

        @Override
        public void onPxcForMCULiteConnectChanged(boolean interrupt) {
            IPxcCallback.super.onPxcForMCULiteConnectChanged(interrupt);
        }

        @Override
        public void onPxcForMCUConnectChanged(boolean interrupt) {

        }

        @Override
        public void onReceiveStartOTA(@NonNull List<JSONObject> list, int versionCode, long versionName) {
            IPxcCallback.super.onReceiveStartOTA(list, versionCode, versionName);
        }

        @Override
        public void onClientInfoConnectionDisconnect() {
            LogUtils.debug(TAG, "EcSdkManager onClientInfoConnectionDisconnect");
            // Only forwards the disconnect; the database record and the SDK are not touched here.
            AlraRenProxy.getInstance().notifyClientDisconnect();
        }

        @Override
        public void onReceiveSwitchFront() {

        }

        @Override
        public void onReceiveStopVR() {

        }

        @Override
        public void onReceiveSwitchToAppPage(int pageIndex, int pageId) {

        }

        @Override
        public void onReceiveClosePage(int page, int pageID, int windowID) {

        }

        @Override
        public void openPage(int page) {

        }

        @Override
        public void onReceiveCarInfo(@NonNull JSONObject jsonObject) {

        }

        @Override
        public void onReceiveSendBtnEventToPhone(int keyCode, int buttonData) {
            // Maps car button codes to navigation calls or injected key events. buttonData is only
            // logged and does not affect the mapping, and unknown codes are ignored.
            LogUtils.debug(TAG, "onKey : " + keyCode + " action: " + buttonData);
            switch (keyCode) {
                // 4128 exits and 4144 pauses navigation directly, without key injection.
                case 4128:
                    NavigationController.getInstance().exitNavigation();
                    break;
                case 4144:
                    NavigationController.getInstance().pauseNavigation();
                    break;
                case 4167:
                    // 4167 sends pause when MediaKeyHelper.isEnabled is true and play otherwise,
                    // so the same code can yield either key.
                    if (MediaKeyHelper.isEnabled()) {
                        injectKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE);
                    } else {
                        injectKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
                    }
                    break;
                case 4160:
                    injectKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
                    break;
                case 4161:
                    injectKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
                    break;
                case 4162:
                    injectKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                    break;
                case 4163:
                    injectKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE);
                    break;
                case 4176:
                    injectKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
                    break;
                case 4177:
                    injectKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
                    break;
                // 4224 and 4610 both map to Back.
                case 4224:
                case 4610:
                    injectKeyEvent(KeyEvent.KEYCODE_BACK);
                    break;
                case 4355:
                    injectKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
                    break;
                case 4358:
                    injectKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN);
                    break;
                case 4359:
                    injectKeyEvent(KeyEvent.KEYCODE_DPAD_CENTER);
                    break;
                case 4608:
                    injectKeyEvent(KeyEvent.KEYCODE_MENU);
                    break;
                case 4609:
                    injectKeyEvent(KeyEvent.KEYCODE_HOME);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onReceiveHudIconMax(int maxCount) {

        }

        @Override
        public void onActivateResultCode(String code) {

        }

        @Override
        public void onVerifyFlavorFailure(String name, int id) {
            // Shows the casting activity with type 13 first, then destroys the SDK and stops its
            // callback listener.
            startCastingActivity(context, 13);
            EcSdkManager.getInstance().destroy();
            EcSdkManager.getInstance().stopPxcListener();
        }

        @Nullable
        @Override
        public Map<String, Object> onReceiveQueryGps() {
            return null;
        }

        @Override
        public void onReceiveSendClipboardData(String text) {
            IPxcCallback.super.onReceiveSendClipboardData(text);
        }

        @Override
        public void onReceiveQueryVrTips() {

        }

        @Override
        public void setAllowMirror(boolean allow) {

        }

        @Override
        public void getDriveMode() {

        }

        @Override
        public void onReceiveQueryWeather() {

        }

        @Override
        public void onReceiveUploadGpsInfo() {

        }

        @Override
        public void onReceiveFtpSpeed(int readSpeed, int writeSpeed) {

        }

        @Override
        public void onReceiveCarSupportCmds(@NonNull JSONObject jsonObject) {

        }

        @Override
        public void installApk(String url) {

        }

        @Override
        public void onReceiveStatistics(@Nullable String id, @Nullable String content) {

        }

        @Override
        public void onReceiveCarInfoNightMode(@Nullable Boolean nightMode) {

        }

        @Override
        public void onReceiveBluetoothInfo(@Nullable String address, @Nullable String name, @Nullable String pwd) {

        }

        @Override
        public void onReceiveBluetoothConnected(@Nullable String firstAddress, @Nullable String firstName, @Nullable String secondAddress, @Nullable String secondName) {

        }

        @Override
        public void onMdnsFindEntry() {

        }

        @Override
        public void onReceiveAudioPlayEnd(@NonNull ECP_AUDIO_TYPE ecp_audio_type) {

        }

        @Override
        public void onPxcForCarReceiveTTS(String text, int playType) {

        }

        @Override
        public void onStartMicRecordSucceed() {

        }

        @Override
        public void onPxcQueueTooBig() {
            // Uses the holder's context rather than the stored one; when it or its resources are
            // null, only a log line is written.
            final Context context = AppContextHolder.getContext();
            if (context != null && context.getResources() != null) {
                ToastUtils.showToast(context, context.getResources()
                        .getString(R.string.toast_wifi_speed_low), android.widget.Toast.LENGTH_LONG);
            } else {
                LogUtils.error(TAG, "context is null, can't show toast");
            }
        }

        @Override
        public void onPxcForRvConnectChanged(boolean connected) {

        }

        @Override
        public void onPxcForBrideRaChanged(boolean connected) {
            // The mic state follows the bridge on both edges, but only the connected edge also
            // switches the car side to the foreground.
            AlraRenProxy.getInstance().notifyMicStateChanged(connected);
            if (connected) {
                EcSdkManager.getInstance().switchCarForeground();
            }
        }

        @Override
        public void onPxcCloseByQueueTooBig() {

        }

        @Override
        public void onRVSetMirrorStateOff() {

        }

        @Override
        public void onRVSetMirrorStateOn(int screenWidth, int screenHeight) {

        }
    };
    /**
     * Field initializers run in text order, so pxcCallback above is already assigned when this
     * proxy wraps it. Declaring the proxy earlier would wrap null, and every SDK call would then
     * fail inside method.invoke.
     */
    private IPxcCallback pxcCallbackProxy = (IPxcCallback) Proxy.newProxyInstance(
            IPxcCallback.class.getClassLoader(),
            new Class[]{IPxcCallback.class},
            new PxcInvocationHandler(pxcCallback)
    );

    /**
     * The same ordering rule applies: mediaProjectionListener must be initialised above this line.
     * onReceiveClientInfo also calls showAuthDialog through this proxy, so that call is logged.
     */
    private IMediaProjectionListener mediaProjectionListenerProxy = (IMediaProjectionListener) Proxy.newProxyInstance(
            IMediaProjectionListener.class.getClassLoader(),
            new Class[]{IMediaProjectionListener.class},
            new MediaInvocationHandler(mediaProjectionListener)
    );

    public void disconnect() {
        // Marks the current device as not casting, tears down the SDK and its listener, then
        // broadcasts; unlike clearConnectRecord, there is no empty-name check.
        String deviceUuid = AlraRenProxy.getInstance().getDeviceName();
        DatabaseManager.getInstance().updateCarlinkDeviceCastState(deviceUuid, 0);
        EcSdkManager.getInstance().destroy();
        EcSdkManager.getInstance().stopPxcListener();
        notifyConnectStateChanged();
    }

    /**
     * 获取连接的手机APP包名
     *
     * @param context 本APP的context
     * @return 手机APP包名
     */
    @Nullable
    public String getConnectApp(Context context) {
        // Reads the configured connect-app package from a private preferences file; the result is
        // null when unset, empty or not installed, which isPackageValid treats as valid.
        SharedPreferences sharedPreferences =
            context.getSharedPreferences("ucar_settings_data_bg",
                Context.MODE_PRIVATE);
        String connectApp = sharedPreferences.getString(
                "key_yi_lian_connect_app",
                null
        );
        if (TextUtils.isEmpty(connectApp)) {
            return null;
        } else if (!TaskUtils.isAppInstalled(context, connectApp)) {
            return null;
        }
        return connectApp;
    }

    public void init3(Context context) {
        // Full start-up, in this order: store the given context as is, clear connected, prepare
        // and initialise the SDK, start both listeners with the Wi-Fi flag, register both proxies,
        // start P2P scanning on Wi-Fi P2P links, then start the audio cast. The context must be
        // assigned before preInit2, which reads it.
        this.context = context;
        LogUtils.debug(TAG, "EcSdkManager init");
        // Cleared so that the next connect report from the SDK starts audio again in
        // onProjectionConnectStatusChange.
        connected = false;
        preInit2();
        EcSdkManager.setPrintLog(LogUtils.isPrintLog());
        EcSdkManager.getInstance().init();
        EcSdkManager.getInstance().startPxcListener(ConnectTypeUtil.isWifi());
        EcSdkManager.getInstance().startProjectionListener(ConnectTypeUtil.isWifi());
        // Registers the singleton's proxies, whose shared state is the singleton's fields.
        AlraRenManager.getInstance().registerPxcCallback();
        AlraRenManager.getInstance().registerMediaProjectListener();
        if (ConnectTypeUtil.isWifiP2p()) {
            EcSdkManager.getInstance().startP2PBackgroundScan();
        }
        AlraRenAudioManager.getInstance().startCast(context);

    }

    /**
     * Set by onProjectionConnectStatusChange on the first connect report and cleared by init3.
     */
    private boolean connected = false;
    /**
     * The three audio flags come from onReceiveEnabledDownloadPhoneAudio and start false.
     */
    private boolean musicSupported = false;
    private boolean ttsSupported = false;
    private boolean vrSupported = false;
    /**
     * Written by getOutRvScaleRatio and read through getScaleRatio for each touch pointer; 1.0
     * means coordinates pass unscaled.
     */
    private float scaleRatio = 1.0f;

    private void preInit2() {
        // Builds the SDK config with SDK logging on and mirror projection off, then
        // pre-initialises the SDK with the Application taken from this.context, which must already
        // be set.
        EcSdkManager.Config config = new EcSdkManager.Config.Builder()
                // 开启debug 显示EC sdk 模块日志
                .enablePrintLog(true)
                .enableMirrorProjection(false)
                .build();
        EcSdkManager.getInstance().preInit((Application) this.context.getApplicationContext(), config);
    }

    private float getScaleRatio() {
        return this.scaleRatio;
    }

    private void injectKeyEvent(int keyCode) {
        // Sends a key as a down event and then an up event to the top visible display's stack,
        // unless MediaKeyHelper consumes it first.
        final long downTime = SystemClock.uptimeMillis();
        CarDisplayManager.DisplayWrapper topDisplayWrapper = CarDisplayManager.getInstance()
                .getVisibleTopDisplay(true, -1.0f, -1.0f);
        // With no visible display no key is sent at all, media keys included, because this check
        // comes before the media helper.
        if (topDisplayWrapper == null) {
            LogUtils.error(TAG, "injectKeyEvent failed display is null");
            return;
        }
        // A true return means the helper handled the key itself, so no events are injected.
        if (MediaKeyHelper.getInstance().dispatchMediaKeyEvent(keyCode, 0)) {
            return;
        }
        // Each event takes the current uptime as both its down time and event time, with no repeat
        // count or meta state and the virtual keyboard device id.
        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyCode, 0,
                0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0);
        // Injected on the default display, aimed at the stack id of the visible top display found
        // above.
        MiuiCarReflector.getInstance(context).dispatchInputEvent(keyEvent, Display.DEFAULT_DISPLAY, topDisplayWrapper.getStackId());
        final long upTime = SystemClock.uptimeMillis();
        keyEvent = new KeyEvent(upTime, upTime,
                KeyEvent.ACTION_UP, keyCode, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0);
        MiuiCarReflector.getInstance(context).dispatchInputEvent(keyEvent, Display.DEFAULT_DISPLAY, topDisplayWrapper.getStackId());
    }
}

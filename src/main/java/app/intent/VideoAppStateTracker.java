/*
 * Watches whether the video app reaches and stays in the foreground after start(). A
 * TopAppListener moves state from INIT to OPEN when the video package leaves the top, and from
 * OPEN to CLOSED when a different app leaves. Callbacks run on a handler over the shared work
 * looper. A 2-second timeout and a CLOSED transition both call stopWithError. That unregisters the
 * listener and shows an error toast unless the state is OPEN.
 */
package app.intent;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.widget.CustomToast;
import app.common.ThreadUtil;
import app.foreground.AppChangedListener;
import app.voice.assistant.AppRegistry;

/**
 * tracker video 播放器的状态。
 */
public class VideoAppStateTracker {
    public Handler handler;
    public Context context;
    public String videoPackage;
    public VideoAppStateTracker.State state;
    public String tag;
    public AppChangedListener listener;

    public static VideoAppStateTracker create(Context context) {
        return new VideoAppStateTracker(context);
    }

    public VideoAppStateTracker(Context context) {
        this.tag = "VideoAppStateTracker";
        this.state = State.INIT_STATE;
        this.context = context;
        // Runs on the work thread's looper, so the timeout runs there and not on the main thread.
        this.handler = new Handler(ThreadUtil.getWorkHandler().getLooper());
        this.videoPackage = "com.miui.video";
    }

    public void start() {
        // Clears any timeout left from an earlier start before a new listener is registered.
        this.handler.removeCallbacksAndMessages(null);
        this.listener = new TopAppListener();
        this.registerListener();
        // After 2 seconds the tracking ends. If OPEN was reached by then, it ends silently;
        // otherwise the error toast shows.
        this.handler.postDelayed(() -> {
            this.stopWithError();
        }, 2000L);
    }

    public final void registerListener() {
        AppRegistry.getVoiceUi().addAppChangedListener(this.listener);
    }

    public final void unregisterListener() {
        AppRegistry.getVoiceUi().removeAppChangedListener(this.listener);
    }

    public final void stopWithError() {
        // Cancels the pending timeout so a CLOSED transition does not end tracking a second time.
        this.handler.removeCallbacksAndMessages(null);
        this.unregisterListener();
        // State is CLOSED when reached through onVideoClosed, so that path always shows the toast.
        if (this.state != State.OPEN_STATE && !this.videoPackage.equals(null)) {
            CustomToast.makeText(this.context, this.context.getString(R.string.edu_vid_start_error), Toast.LENGTH_SHORT).show();
        }

    }

    public enum State {
        INIT_STATE,
        /**
         * 视频界面在前台
         */
        OPEN_STATE,
        /**
         * 视频界面离开前台
         */
        CLOSED_STATE;

        State() {
        }

        /**
         * Returns a new array each call, in declaration order.
         */
        public static VideoAppStateTracker.State[] getAllStates() {
            return new State[]{INIT_STATE,
                    OPEN_STATE,
                    CLOSED_STATE};
        }
    }

    public class TopAppListener implements AppChangedListener {

        @Override
        public void onAppChanged(String oldApp, String newApp, String action) {
            LogUtils.logDebug(VideoAppStateTracker.this.tag, "onTopAppChanged:" + oldApp);
            if (VideoAppStateTracker.this.state == State.INIT_STATE) {
                // Compares the app that left the top, not the one arriving; OPEN is entered when
                // the video package is the old app.
                if (TextUtils.equals(oldApp, getVideoPackage())) {
                    VideoAppStateTracker.this.state = State.OPEN_STATE;
                }
            } else if (VideoAppStateTracker.this.state == State.OPEN_STATE &&
                    !TextUtils.equals(oldApp, getVideoPackage())) {
                VideoAppStateTracker.this.state = State.CLOSED_STATE;
                LogUtils.logDebug(VideoAppStateTracker.this.tag, "video closed abnormal ");
                onVideoClosed();
            }
        }
    }

    private String getVideoPackage() {
        return this.videoPackage;
    }

    /**
     * 视频异常关闭
     */
    private void onVideoClosed() {
        stopWithError();
    }
}

package reconnect;

import android.os.Handler;
import android.os.Looper;

/**
 * Reconnect watchdog of one media service: start() arms a connect timeout; when it fires the
 * owner hears onTimeout and a reconnect cycle begins, which calls onReconnect every interval until
 * stop() (the service came back) or until the retry count is spent (onReconnectionFailed).
 */
public class PlaybackController2 {
    public static final long TIMEOUT_MS = 10_000L;
    public static final long RETRY_INTERVAL_MS = 3_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean subscribeOnConnect;
    private final int retryCount;
    private final PlaybackCallback callback;
    private int attempts;
    private boolean suspended;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onTimeout();
            }
            scheduleReconnect(true);
        }
    };

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onReconnect();
            }
        }
    };

    private PlaybackController2(Builder builder) {
        subscribeOnConnect = builder.subscribeOnConnect;
        retryCount = builder.retryCount;
        callback = builder.callback;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isSubscribeOnConnect() {
        return subscribeOnConnect;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /** Arms the connect timeout, cancelling any running cycle. */
    public void start() {
        stop();
        handler.postDelayed(timeoutTask, TIMEOUT_MS);
    }

    public void stop() {
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(reconnectTask);
        attempts = 0;
    }

    /**
     * Schedules the next reconnect attempt; newCycle starts counting attempts afresh (a new loss of
     * the connection), false goes on with the current cycle. Once the attempts pass the retry count
     * the owner hears onReconnectionFailed.
     */
    public void scheduleReconnect(boolean newCycle) {
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(reconnectTask);
        if (newCycle) {
            attempts = 0;
        }
        attempts++;
        if (attempts > retryCount) {
            attempts = 0;
            if (callback != null) {
                callback.onReconnectionFailed();
            }
            return;
        }
        handler.postDelayed(reconnectTask, RETRY_INTERVAL_MS);
    }

    public interface PlaybackCallback {
        void onReconnect();

        void onReconnectionFailed();

        void onTimeout();
    }

    public static class Builder {
        private boolean subscribeOnConnect = true;
        private int retryCount = 3;
        private PlaybackCallback callback;

        public Builder setSubscribeOnConnect(boolean subscribeOnConnect) {
            this.subscribeOnConnect = subscribeOnConnect;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setCallback(PlaybackCallback callback) {
            this.callback = callback;
            return this;
        }

        public PlaybackController2 build() {
            return new PlaybackController2(this);
        }
    }
}

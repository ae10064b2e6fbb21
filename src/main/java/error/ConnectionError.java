package error;

/**
 * Why a media app could not be reached, with what the UI should do about it: show the failed
 * hint, drop the app from the media page, reset the dock's media icon, or (for a launch request)
 * start the app and auto-play.
 */
public class ConnectionError {
    public static final int CODE_DISCONNECTED = -1000;
    public static final int CODE_NO_PERMISSION = -1002;
    public static final int CODE_NEED_AUTH = -1004;

    private final int code;
    private final boolean showFailedHint;
    private final boolean clearMediaApp;
    private final boolean resetMediaIcon;
    private final boolean autoPlay;
    private final boolean launchApp;

    private ConnectionError(Builder builder) {
        code = builder.code;
        showFailedHint = builder.showFailedHint;
        clearMediaApp = builder.clearMediaApp;
        resetMediaIcon = builder.resetMediaIcon;
        autoPlay = builder.autoPlay;
        launchApp = builder.launchApp;
    }

    public int getCode() {
        return code;
    }

    public boolean isFailed() {
        return code != 0;
    }

    public boolean isDisconnected() {
        return code == CODE_DISCONNECTED;
    }

    public boolean isNoPermission() {
        return code == CODE_NO_PERMISSION;
    }

    public boolean isPromptNoPermission() {
        return code == CODE_NO_PERMISSION || code == CODE_NEED_AUTH;
    }

    public boolean shouldShowFailedHint() {
        return showFailedHint;
    }

    public boolean shouldClearMediaApp() {
        return clearMediaApp;
    }

    public boolean shouldResetMediaIcon() {
        return resetMediaIcon;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isLaunchApp() {
        return launchApp;
    }

    public static class Builder {
        private int code;
        private boolean showFailedHint;
        private boolean clearMediaApp;
        private boolean resetMediaIcon;
        private boolean autoPlay;
        private boolean launchApp;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setShowFailedHint(boolean showFailedHint) {
            this.showFailedHint = showFailedHint;
            return this;
        }

        public Builder setClearMediaApp(boolean clearMediaApp) {
            this.clearMediaApp = clearMediaApp;
            return this;
        }

        public Builder setResetMediaIcon(boolean resetMediaIcon) {
            this.resetMediaIcon = resetMediaIcon;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setLaunchApp(boolean launchApp) {
            this.launchApp = launchApp;
            return this;
        }

        public ConnectionError build() {
            return new ConnectionError(this);
        }
    }
}

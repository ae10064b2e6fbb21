package app.template;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.ai.api.Template;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.widget.CardTaskManager;

import app.intent.IntentUtils2;
import app.voice.assistant.AppRegistry;

/**
 * An intent target read from a Template.AndroidIntent: how to send it (type, package, uri,
 * minimum version, permission), the texts to show when it fails, and, for a card task, the launch
 * parameters of that card.
 */
public class AlertData {
    public String type;
    public String pkgName;
    public String uri;
    public String permission;
    public int minVersion;
    public AlertMessages alertMessages = AlertMessages.of(null);
    public CardTaskManager.LaunchParams launchParams;
    public Intent intent;

    public static AlertData fromAndroidIntent(Template.AndroidIntent androidIntent) {
        if (androidIntent == null) {
            return null;
        }
        AlertData data = new AlertData();
        data.type = androidIntent.getType();
        data.pkgName = androidIntent.getPkgName();
        data.uri = androidIntent.getUri();
        data.permission = androidIntent.getPermission().isPresent() ? androidIntent.getPermission().get() : null;
        data.minVersion = androidIntent.getMinVersion().isPresent() ? androidIntent.getMinVersion().get() : 0;
        data.alertMessages = AlertMessages.of(androidIntent.getOnError().isPresent() ? androidIntent.getOnError().get() : null);
        data.intent = IntentUtils2.parseIntent(data.uri, data.pkgName);
        // An intent that opens a card task is shown as that card.
        if (androidIntent.getTask().isPresent() && data.intent != null) {
            data.launchParams = new CardTaskManager.LaunchParams(data.intent);
            data.launchParams.setLoadType(androidIntent.getTask().get().getLoadType());
        }
        return data;
    }

    public static AlertData parseIntent(Template.AndroidIntent androidIntent) {
        return fromAndroidIntent(androidIntent);
    }

    /**
     * The target of a full-screen action; the task given with the card decides how it loads.
     */
    public static AlertData build(Template.AndroidIntent androidIntent, Template.Task task, Template.FullScreen fullScreen) {
        AlertData data = fromAndroidIntent(androidIntent);
        if (data != null && data.intent != null && task != null) {
            data.intent.putExtra("task_id", task.getId());
            data.intent.putExtra("task_load_type", task.getLoadType().name());
            if (fullScreen != null && fullScreen.isBackgroundPlay().isPresent()) {
                data.intent.putExtra("background_play", fullScreen.isBackgroundPlay().get());
            }
        }
        return data;
    }

    public String getType() {
        return type;
    }

    public String getIntentType() {
        return type;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPackageName() {
        return pkgName;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPermission() {
        return permission;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public AlertMessages getAlertMessages() {
        return alertMessages;
    }

    public CardTaskManager.LaunchParams getLaunchParams() {
        return launchParams;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getAction() {
        return intent != null ? intent.getAction() : null;
    }

    public String getComponent() {
        return intent != null && intent.getComponent() != null ? intent.getComponent().flattenToString() : null;
    }

    public Bundle getExtras() {
        return intent != null ? intent.getExtras() : null;
    }

    /**
     * The texts shown when the target cannot be opened: the instruction's own where it gives
     * them, the app's otherwise.
     */
    public static class AlertMessages {
        public String versionTooSmallText;
        public String notInstallText;
        public String fallbackText;

        public static AlertMessages of(Template.OnError onError) {
            AlertMessages messages = new AlertMessages();
            if (onError != null) {
                messages.versionTooSmallText = description(onError.getVersionTooLow());
                messages.notInstallText = description(onError.getNotInstalled());
                messages.fallbackText = description(onError.getUnknown());
            }
            return messages;
        }

        private static String description(Template.ErrorDetail detail) {
            return detail != null && !TextUtils.isEmpty(detail.getDescription()) ? detail.getDescription() : null;
        }

        private static String text(String given, int resId) {
            return given != null ? given : AppRegistry.getAppContext().getString(resId);
        }

        public String getVersionTooSmallText() {
            return text(versionTooSmallText, R.string.err_version_too_old);
        }

        public String getNotInstallText() {
            return text(notInstallText, R.string.app_not_installed);
        }

        public String getNotSupportText() {
            return text(null, R.string.err_not_supported);
        }

        public String getFallbackText() {
            return text(fallbackText, R.string.not_support_the_operation);
        }
    }
}

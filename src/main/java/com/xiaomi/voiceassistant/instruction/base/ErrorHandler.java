/*
 * Turns an SDK error into an ErrorInfo that holds display text, optional spoken text and a retry
 * flag. handleError2 first asks mapClientErrorToInfo, which knows only a few small and negative
 * codes and returns null for the rest. It then falls back to mapErrorCodeToInfo, whose default
 * branch always yields a result. After that it writes the error to the file log and copies the
 * display text into spokenMessage only when isVoiceCommandSource reports a voice-style trigger.
 * Finally it logs the active network's validation state without changing the result. All text
 * comes from string resources through the application context held by AppRegistry.
 */
package com.xiaomi.voiceassistant.instruction.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.SelteToSpeechError;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassist.business.R;

import app.voice.assistant.AppRegistry;
import debug.DebugUtil.FileLogger;
import app.intent.CardStateHelper;

/**
 * Turns an SelteToSpeechError error into user-facing text, spoken text and a retry flag.
 */
public class ErrorHandler {
    public static String TAG = "ErrorHandler";

    /**
     * Assumes error is non-null, because both mappers call getCode on it and its toString goes to
     * the file log. Example: code -1005 is resolved by the client mapper, while code 503 gets null
     * there and is resolved by the server mapper.
     */
    public static ErrorInfo handleError2(SelteToSpeechError error) {
        LogUtils.info(TAG, "handleError() called with: error = [" + error + "]");
        ErrorInfo errorInfo = mapClientErrorToInfo(error);
        // Null here means the code is not one of the client codes; the second mapper never returns
        // null, so errorInfo is non-null from here on.
        if (errorInfo == null) {
            errorInfo = mapErrorCodeToInfo(error);
        }
        FileLogger.writeLastError(error.toString());
        // For every other trigger source spokenMessage stays null, so callers must cope with a
        // missing spoken text.
        if (isVoiceCommandSource()) {
            errorInfo.spokenMessage = errorInfo.message;
        }
        // The connectivity check below only logs; whether the network is validated has no effect
        // on the returned ErrorInfo.
        ConnectivityManager connMgr = (ConnectivityManager) AppRegistry.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
        // With no active network the capabilities can be null, and then the validation log is
        // skipped entirely.
        if (networkCapabilities != null) {
            if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                LogUtils.info(TAG, "Network not really available");
            }
            LogUtils.verbose(TAG, "Network Capabilities: " + networkCapabilities.toString());
        }
        return errorInfo;
    }

    /**
     * Maps server-side codes, both three-digit codes and eight-digit extended codes, to a message
     * resource. Only the network branches set retryable to true; every other branch leaves it
     * false. Several codes share one message: 400, 40010001 to 40010004 and 40010009 all give the
     * backend request hint, and 426 gives the same generic hint as the default branch.
     */
    public static ErrorInfo mapErrorCodeToInfo(SelteToSpeechError error) {
        ErrorInfo errorInfo = new ErrorInfo();
        switch (error.getCode()) {
            case 400:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_backend_request_err);
                break;
            case 401:
            case 40110001:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.please_login_to_mi);
                break;
            // Thirteen consecutive codes, 40110011 through 40110023, all produce the same relogin
            // prompt; 40110002 below uses a different relogin resource.
            case 40110011:
            case 40110012:
            case 40110013:
            case 40110014:
            case 40110015:
            case 40110016:
            case 40110017:
            case 40110018:
            case 40110019:
            case 40110020:
            case 40110021:
            case 40110022:
            case 40110023:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_need_relogin);
                break;
            case 40110002:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_relogin);
                break;
            case 40110024:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_smart_devices_unauthorized);
                break;
            case 40110025:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_trip_access_unauthorized);
                break;
            case 40110026:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hit_account_changed);
                break;
            case 40310001:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_resource_need_buy);
                break;
            case 40310002:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_resource_expired);
                break;
            case 40310003:
            case 40310004:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_resource_forbidden);
                break;
            case 40310005:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_need_unlock);
                break;
            case 40310006:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_too_many_voiceprint);
                break;
            case 40310007:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_wakeup_user_agrrement_needed);
                break;
            case 40410001:
            case 40410002:
            case 40410003:
            case 40410004:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_resource_not_found);
                break;
            case 40610101:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_too_many_quick_phrases);
                break;
            case 40610102:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_quick_phrase_duplicated);
                break;
            case 40610103:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_quick_phrases_content_sensitive);
                break;
            case 40610104:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_unsupported);
                break;
            case 40610105:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_translation_error);
                break;
            case 42910001:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_too_many_request_by_minute);
                break;
            case 42910002:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_too_many_request_by_day);
                break;
            case 501:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_not_implimented);
                break;
            case 40010005:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_content_sensitive);
                break;
            case 40010001:
            case 40010002:
            case 40010003:
            case 40010004:
            case 40010009:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_backend_request_err);
                break;
            case 502:
            case 504:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_error_and_try_later);
                break;
            case 503:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_service_unavailable);
                break;
            case 426:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_occured_problem);
                break;
            case 40010006:
                //fall through
            case 40010008:
                // The restriction check picks the text: a restricted network gives
                // network_restrict, otherwise network_unstabitily, and the error is retryable
                // either way. Example: 40010008 on an unrestricted network gives the instability
                // text with retryable true.
                boolean hasRestrict = NetworkInfoUtils.isNetworkRestricted(AppRegistry.getAppContext());
                errorInfo.message = AppRegistry.getAppContext().getString(hasRestrict ? R.string.network_restrict : R.string.network_unstabitily);
                errorInfo.retryable = true;
                break;
            case 40010007:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.network_unstabitily);
                // Unlike 40010006 and 40010008, this code never consults the restriction check; it
                // always uses the instability text and appends a full-width period.
                errorInfo.message = errorInfo.message + "。";
                errorInfo.retryable = true;
                break;
            case 50010001:
            case 50010002:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_third_service_timeout);
                break;
            case 50010003:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_need_kkbox_account);
                break;
            case 50010004:
            case 50010005:
            case 50010006:
            case 50010007:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_service_timeout);
                break;
            case 50010101:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_quick_phrase_service_error);
                break;
            case 50010102:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_oral_examination_service_error);
                break;
            default:
                // Unknown codes fall here and get the generic problem hint.
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_occured_problem);
                break;
        }
        return errorInfo;
    }

    /**
     * Maps client-side codes and returns null for every code not listed, which is how handleError2
     * knows to fall through to the server mapping. An ErrorInfo is allocated only inside a
     * matching branch, and retryable is set only for -1005, -1001 and -1003.
     */
    public static ErrorInfo mapClientErrorToInfo(SelteToSpeechError error) {
        ErrorInfo errorInfo = null;
        switch (error.getCode()) {
            case -1005:
                errorInfo = new ErrorInfo();
                // Same restriction check as server codes 40010006 and 40010008, but the
                // unrestricted case uses the client timeout text instead of the instability text.
                boolean hasRestrict = NetworkInfoUtils.isNetworkRestricted(AppRegistry.getAppContext());
                errorInfo.message = AppRegistry.getAppContext().getString(hasRestrict ? R.string.network_restrict : R.string.client_error_timeout);
                errorInfo.retryable = true;
                break;
            case 5:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.no_audio_record_permission);
                // The appended full-width period becomes part of message and, for voice triggers,
                // of spokenMessage as well.
                errorInfo.message = errorInfo.message + "。";
                break;
            case 11:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.audio_occupied_error);
                errorInfo.message = errorInfo.message + "。";
                break;
            case 14:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.local_tts_engine_error);
                errorInfo.message = errorInfo.message + "。";
                break;
            case -1001:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.sso_token_get_failed);
                errorInfo.retryable = true;
                break;
            case -1002:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.buffer_empty_failed);
                errorInfo.message = errorInfo.message + "。";
                break;
            case -1003:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.network_unstabitily);
                errorInfo.message = errorInfo.message + "。";
                errorInfo.retryable = true;
                break;
        }
        return errorInfo;
    }

    /**
     * Decides whether handleError2 should fill spokenMessage. A headless trigger counts no matter
     * what the action string is; otherwise a null or empty action means false.
     */
    public static boolean isVoiceCommandSource() {
        if (CardStateHelper.isHeadlessTrigger()) {
            return true;
        }
        String sourceAction = CardStateHelper.getTriggerAction();
        if (TextUtils.isEmpty(sourceAction)) {
            return false;
        }
        // Matching uses contains rather than equals, so any action string that embeds one of these
        // four markers, for example one with extra text appended, also counts as a voice trigger.
        return sourceAction.contains("android.intent.action.VOICE_COMMAND") || sourceAction.contains("BluetoothScoLongPress") || sourceAction.contains("BluetoothStreamLongPress") || sourceAction.contains("BluetoothStreamSinglePress");
    }

    /**
     * Plain result holder: message is set by whichever mapper matched, spokenMessage only by
     * handleError2, and retryable stays false unless a branch sets it.
     */
    public static class ErrorInfo {
        public String message;
        public String spokenMessage;
        public boolean retryable;
    }
}

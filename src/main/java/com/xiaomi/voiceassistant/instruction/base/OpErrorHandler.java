/*
 * Turns an error from the speech client into a user-facing message and a retry flag. handleError2
 * is the entry point. It first tries the short client-side codes in buildErrorFromSystemCode, and
 * only when that returns null does it fall back to the server-side codes in buildErrorFromCode. It
 * then records the error, fills displayMessage only for voice-command triggers, and logs the
 * current network capabilities. All message text comes from string resources loaded through the
 * shared application context held by AppContextHolder.
 */
package com.xiaomi.voiceassistant.instruction.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.jalririx.common.utils.FileLogger;
import com.xiaomi.ai.SelteToSpeechError;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassist.business.R;

import app.voice.assistant.AppContextHolder;
import app.intent.CardStateHelper;
import debug.DebugUtil;

public class OpErrorHandler {
    public static String TAG = "ErrorHandler";

    /**
     * Result of error mapping; handleError2 always returns one with message set, but
     * displayMessage stays null unless the request was voice-triggered.
     */
    public static class ErrorInfo {
        /**
         * Set only for the network, timeout and token cases below; every other code leaves it
         * false.
         */
        public boolean retryable;
        public String message;
        /**
         * Copy of message that callers may show; filled only by handleError2 when
         * isVoiceCommandIntent() is true.
         */
        public String displayMessage;
    }

    // true when the request was triggered by a voice command or a Bluetooth key press
    public static boolean isVoiceCommandIntent() {
        // An external trigger counts as a voice command outright; only internal triggers are
        // checked against the trigger-source string.
        if (!CardStateHelper.isHeadlessTrigger()) {
            String intent = CardStateHelper.getTriggerAction();
            if (!TextUtils.isEmpty(intent)) {
                // Substring match, so any source string that merely contains one of these markers
                // qualifies; an empty or null source falls through to false.
                return intent.contains(Intent.ACTION_VOICE_COMMAND)
                        || intent.contains("BluetoothScoLongPress")
                        || intent.contains("BluetoothStreamLongPress")
                        || intent.contains("BluetoothStreamSinglePress");
            }
            return false;
        }
        return true;
    }

    public static ErrorInfo handleError2(SelteToSpeechError error) {
        FileLogger.logError(TAG, "handleError() called with: error = [" + error + "]");
        // The client-side mapping must run first because it signals "no match" with null;
        // reversing the order would never reach it, since buildErrorFromCode never returns null.
        ErrorInfo errorInfo = buildErrorFromSystemCode(error);
        if (errorInfo == null) {
            // Always non-null, so the field accesses below cannot see a null errorInfo.
            errorInfo = buildErrorFromCode(error);
        }
        // Recorded for every error, whichever mapping produced the message.
        DebugUtil.FileLogger.writeLastError(error.toString());
        // For touch or screen triggers displayMessage is left null, so only voice-triggered
        // requests get a displayable copy of the text.
        if (isVoiceCommandIntent()) {
            errorInfo.displayMessage = errorInfo.message;
        }

        // Everything from here on only writes to the log; the returned ErrorInfo is already final
        // and does not depend on the network state.
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network nw = cm.getActiveNetwork();
        NetworkCapabilities nc = cm.getNetworkCapabilities(nw);
        // When no capabilities are reported, the network logging is skipped entirely.
        if (nc != null) {
            // A connected network that has not passed validation gets an extra error line before
            // the full capability dump.
            if (!nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                FileLogger.logError(TAG, "Network not really available");
            }
            FileLogger.logWarn(TAG, "Network Capabilities: " + nc.toString());
        }

        return errorInfo;
    }

    /**
     * Maps server-side codes, both the short HTTP-style ones such as 401 or 503 and the
     * eight-digit detailed ones, to one message each. Every path sets message and returns a new
     * ErrorInfo.
     */
    public static ErrorInfo buildErrorFromCode(SelteToSpeechError error) {
        ErrorInfo info = new ErrorInfo();
        // The default label sits in the middle of the cases, but Java matches case labels
        // regardless of order, so the quick-phrase cases after it are still reached.
        switch (error.getCode()) {
            case 401:
            case 40110001:
                info.message = AppContextHolder.getContext().getString(R.string.please_login_to_mi);
                break;
            case 40310001:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_resource_need_buy);
                break;
            case 40310003:
            case 40310004:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_resource_forbidden);
                break;
            case 40310005:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_need_unlock);
                break;
            case 40310002:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_resource_expired);
                break;
            case 40310006:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_too_many_voiceprint);
                break;
            case 40310007:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_wakeup_user_agrrement_needed);
                break;
            case 40410001:
            case 40410002:
            case 40410003:
            case 40410004:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_resource_not_found);
                break;
            case 42910001:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_too_many_request_by_minute);
                break;
            case 42910002:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_too_many_request_by_day);
                break;
            case 400:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_backend_request_err);
                break;
            case 426:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_occured_problem);
                break;
            case 40010001:
            case 40010002:
            case 40010003:
            case 40010004:
            case 40010009:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_backend_request_err);
                break;
            case 40010005:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_content_sensitive);
                break;
            case 40010006:
            case 40010008:
                // The same codes produce different text depending on whether the network is
                // restricted; for example, 40010006 on a restricted network yields
                // network_restrict, otherwise network_unstabitily, and it is retryable either way.
                boolean networkIsRestrictedWhenNoMagicBox = NetworkInfoUtils.isNetworkRestricted(AppContextHolder.getContext());
                info.message = AppContextHolder.getContext().getString(networkIsRestrictedWhenNoMagicBox ? R.string.network_restrict : R.string.network_unstabitily);
                info.retryable = true;
                break;
            case 40010007:
                info.message = AppContextHolder.getContext().getString(R.string.network_unstabitily);
                // Appends a full-width Chinese full stop; for example, 40010007 yields the
                // network_unstabitily text followed by "。", with retryable true.
                info.message += "。";
                info.retryable = true;
                break;
            // 5xx error
            case 501:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_not_implimented);
                break;
            case 502:
            case 504:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_error_and_try_later);
                break;
            case 503:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_service_unavailable);
                break;
            case 50010001:
            case 50010002:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_third_service_timeout);
                break;
            case 50010003:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_need_kkbox_account);
                break;
            case 50010004:
            case 50010005:
            case 50010006:
            case 50010007:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_service_timeout);
                break;
            // auth related
            case 40110002:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_relogin);
                break;
            case 40110024:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_smart_devices_unauthorized);
                break;
            case 40110025:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_trip_access_unauthorized);
                break;
            case 40110026:
                info.message = AppContextHolder.getContext().getString(R.string.error_hit_account_changed);
                break;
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
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_need_relogin);
                break;
            // translation
            case 40610105:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_translation_error);
                break;
            case 40610104:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_unsupported);
                break;
            default:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_occured_problem);
                break;
            // quick phrase
            case 40610101:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_too_many_quick_phrases);
                break;
            case 40610102:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_quick_phrase_duplicated);
                break;
            case 40610103:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_quick_phrases_content_sensitive);
                break;
            case 50010101:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_quick_phrase_service_error);
                break;
            case 50010102:
                info.message = AppContextHolder.getContext().getString(R.string.error_hint_oral_examination_service_error);
                break;
        }
        return info;
    }

    /**
     * Maps the small client-side codes (positive ones and negatives such as -1005) and returns
     * null for anything else. handleError2 relies on that null to fall back to buildErrorFromCode,
     * so any new code added here must allocate its own ErrorInfo.
     */
    public static ErrorInfo buildErrorFromSystemCode(SelteToSpeechError error) {
        ErrorInfo errorInfo = null;
        switch (error.getCode()) {
            case 5:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppContextHolder.getContext().getString(R.string.no_audio_record_permission);
                errorInfo.message += "。";
                break;
            case -1005:
                errorInfo = new ErrorInfo();
                boolean networkIsRestrictedWhenNoMagicBox = NetworkInfoUtils.isNetworkRestricted(AppContextHolder.getContext());
                // Like the 40010006/40010008 cases, this checks whether the network is restricted,
                // but falls back to client_error_timeout rather than the instability text.
                errorInfo.message = AppContextHolder.getContext().getString(networkIsRestrictedWhenNoMagicBox ? R.string.network_restrict : R.string.client_error_timeout);
                errorInfo.retryable = true;
                break;
            case -1003:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppContextHolder.getContext().getString(R.string.network_unstabitily);
                errorInfo.message += "。";
                errorInfo.retryable = true;
                break;
            case 11:
                // mic occupied
                errorInfo = new ErrorInfo();
                errorInfo.message = AppContextHolder.getContext().getString(R.string.audio_occupied_error);
                errorInfo.message += "。";
                break;
            case -1002:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppContextHolder.getContext().getString(R.string.buffer_empty_failed);
                errorInfo.message += "。";
                break;
            case -1001:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppContextHolder.getContext().getString(R.string.sso_token_get_failed);
                // The token failure is the only retryable case here that does not concern the
                // network.
                errorInfo.retryable = true;
                break;
            case 14:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppContextHolder.getContext().getString(R.string.local_tts_engine_error);
                errorInfo.message += "。";
                break;
        }
        return errorInfo;
    }
}

/*
 * Turns an error object from the voice service into an ErrorInfo that holds a user-facing message
 * string. handleError2 first asks buildCommonError, which covers a few client-side codes and
 * returns null for the rest, then falls back to buildHintForCode, which maps server codes to
 * string resources. Both builders read the code from error.getCode() and load strings through the
 * application context held by AppRegistry. Network-related cases also set networkRelated,
 * and handleError2 copies the message into displayMessage when isVoiceTriggered reports a
 * voice-started session.
 */
package com.xiaomi.voiceassistant.instruction.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import app.voice.assistant.AppRegistry;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.SelteToSpeechError;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassist.business.R;

import debug.DebugUtil;

import app.intent.CardStateHelper;

/**
 * Holds no instance state; every member is static and is called on the class.
 */
public class InstructionErrorHandler {
    /**
     * Public and not final, so any code may reassign it and so change the tag of every later log
     * line written here.
     */
    public static String logTag = "ErrorHandler";

    /**
     * 错误回应
     */
    public static ErrorInfo handleError2(SelteToSpeechError error) {
        // The raw error is logged before any lookup; a null error passes this line but throws at
        // error.getCode() inside buildCommonError.
        LogUtils.warning(logTag, "handleError() called with: error = [" + error + "]");

        // Client-side codes are tried first; for any other code buildCommonError returns null.
        ErrorInfo errorInfo = buildCommonError(error);
        if (null == errorInfo) {
            // buildHintForCode always returns a new ErrorInfo, so errorInfo is non-null from here
            // on, which the displayMessage assignment below relies on.
            errorInfo = buildHintForCode(error);
        }

        // The error is reported for evaluation whichever builder produced the message.
        DebugUtil.FileLogger.writeLastError(error.toString());

        // displayMessage is set only here; neither builder assigns it, so without a voice trigger
        // it stays null.
        if (isVoiceTriggered()) {
            errorInfo.displayMessage = errorInfo.message;
        }

        // The network check below only writes logs and never changes the returned ErrorInfo.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppRegistry.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        // getNetworkCapabilities can return null, for example when there is no active network, and
        // then nothing is logged.
        if (capabilities != null) {
            // A network that lacks NET_CAPABILITY_VALIDATED gets an extra warning; its full
            // capabilities are logged either way.
            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                LogUtils.warning(logTag, "Network not really available");
            }
            LogUtils.info(logTag, "Network Capabilities: " + capabilities.toString());
        }

        return errorInfo;
    }

    /**
     * Maps a backend error code to a hint string; unlike buildCommonError it always returns a
     * fresh ErrorInfo, with networkRelated left false except for codes 40010006, 40010007 and
     * 40010008.
     */
    public static ErrorInfo buildHintForCode(SelteToSpeechError error) {
        ErrorInfo errorInfo = new ErrorInfo();
        // Several codes share one string through case fall-through: 502 and 504 both give
        // error_hint_error_and_try_later, and 401 and 40110001 both give please_login_to_mi.
        switch (error.getCode()) {
            case 426:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_occured_problem);
                break;
            case 400:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_backend_request_err);
                break;
            case 501:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_not_implimented);
                break;
            case 502:
            case 504:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_error_and_try_later);
                break;
            case 503:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_service_unavailable);
                break;
            case 401:
            case 40110001:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.please_login_to_mi);
                break;
            case 40110002:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_relogin);
                break;
            // The thirteen codes 40110011 through 40110023 all fall through to the same relogin
            // hint, while 40110024 to 40110026 each get their own string.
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
            case 40110026:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hit_account_changed);
                break;
            case 40110024:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_smart_devices_unauthorized);
                break;
            case 40110025:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_trip_access_unauthorized);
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
            //后台请求异常
            case 40010001:
            case 40010002:
            case 40010003:
            case 40010004:
            case 40010009:
                // Same string as the plain 400 case above, so 400 and these five codes look
                // identical to the user.
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_backend_request_err);
                break;
            case 40010005:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_content_sensitive);
                break;
            case 40010006:
            case 40010008:
                // The message depends on device state at call time: network_restrict when
                // NetworkInfoUtils reports a restricted network, otherwise network_unstabitily.
                boolean restricted = NetworkInfoUtils.isNetworkRestricted(AppRegistry.getAppContext());
                errorInfo.message = AppRegistry.getAppContext().getString(restricted ? R.string.network_restrict : R.string.network_unstabitily);
                errorInfo.networkRelated = true;
                break;
            case 40010007:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.network_unstabitily);
                // Unlike 40010006 and 40010008, this code always gets the unstable-network string,
                // with no restriction check and with a Chinese full stop appended.
                errorInfo.message += "。";
                errorInfo.networkRelated = true;
                break;
            default:
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.error_hint_occured_problem);
        }
        return errorInfo;
    }

    /**
     * 能提示就提示
     */
    public static ErrorInfo buildCommonError(SelteToSpeechError error) {
        // Starts as null and stays null for any code without a case here, which is the signal
        // handleError2 uses to fall back to buildHintForCode.
        ErrorInfo errorInfo = null;
        switch (error.getCode()) {
            //没有录音权限时候做的
            case 5:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.no_audio_record_permission);
                // Most messages in this method get a Chinese full stop appended; only the -1005
                // and -1001 cases do not.
                errorInfo.message += "。";
                break;
            // 对接超时了
            case -1005:
                errorInfo = new ErrorInfo();
                // Same restriction check as in buildHintForCode: a timeout on a restricted network
                // shows network_restrict instead of client_error_timeout, and networkRelated is
                // true either way.
                boolean restricted = NetworkInfoUtils.isNetworkRestricted(AppRegistry.getAppContext());
                errorInfo.message = AppRegistry.getAppContext().getString(restricted ? R.string.network_restrict : R.string.client_error_timeout);
                errorInfo.networkRelated = true;
                break;
            case 11:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.audio_occupied_error);
                errorInfo.message += "。";
                break;
            case -1003:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.network_unstabitily);
                errorInfo.message += "。";
                errorInfo.networkRelated = true;
                break;
            case -1002:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.buffer_empty_failed);
                errorInfo.message += "。";
                break;
            case 14:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.local_tts_engine_error);
                errorInfo.message += "。";
                break;
            case -1001:
                errorInfo = new ErrorInfo();
                errorInfo.message = AppRegistry.getAppContext().getString(R.string.sso_token_get_failed);
                // -1001 is flagged as network-related even though its string is the token-fetch
                // failure message.
                errorInfo.networkRelated = true;
                break;
            // Any other code, for example 426, leaves errorInfo null here.
            default:
        }
        return errorInfo;
    }

    /**
     * True when the mic is open; failing that, true when the current action string contains the
     * system voice-command action or one of three Bluetooth press markers.
     */
    public static boolean isVoiceTriggered() {
        // An open mic decides the result regardless of the current action.
        if (CardStateHelper.isHeadlessTrigger()) {
            return true;
        }
        String action = CardStateHelper.getTriggerAction();
        // A null or empty action gives false; the checks use contains, so any action string that
        // merely includes one of these substrings also matches.
        if (!TextUtils.isEmpty(action)) {
            return action.contains(Intent.ACTION_VOICE_COMMAND) ||
                    action.contains("BluetoothScoLongPress") ||
                    action.contains("BluetoothStreamLongPress") ||
                    action.contains("BluetoothStreamSinglePress");
        }
        return false;
    }

    /**
     * 错误信息
     */
    public static class ErrorInfo {
        /**
         * 错误信息
         */
        public String message;
        /**
         * 展示信息
         */
        public String displayMessage;
        /**
         * 是否网络错误
         */
        public boolean networkRelated;
    }
}

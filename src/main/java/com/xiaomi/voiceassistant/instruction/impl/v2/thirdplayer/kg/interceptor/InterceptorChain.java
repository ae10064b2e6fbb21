/*
 * Runs the bind, verify and execute steps in that order over one shared InterceptorState and turns
 * their outcomes into user-facing notices. start resets the position to the first step; each
 * onProceed moves to the next one and does nothing after the last step. onResult shows the message
 * through PlayerNotifier. onError maps the code to a string resource, adjusts voice UI timing when
 * a message was found, and shows the error. Steps call back from connection and binder callbacks,
 * so the position field is shared across those calls.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.kg.interceptor;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassist.business.R;

import base.AppContext;
import app.base.PlayerNotifier;

import app.player.PlayCallback;
import app.player.PlayerListener;

import app.utils.ArrayUtil;

import app.voice.assistant.AppRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * 拦截器串行器
 * 1.未绑定服务时绑定服务
 * 2.未认证时进行认证
 * 3.标志绑定服务和认证后执行action
 * 4.最后，统一处理异常提供给用户的返回值
 */
public class InterceptorChain implements InterceptorCallback, PlayerListener {

    private final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Index of the step currently running; only start and onProceed change it.
     */
    private int index = 0;
    /**
     * Codes in this list are reported with error type -3001 instead of -1.
     */
    private final int[] reportCodes = new int[]{2, 6, 12, -12, 100, 5, -10};

    public InterceptorChain() {
        interceptors.add(new BindServiceInterceptor());
        interceptors.add(new VerifyInterceptor());
        interceptors.add(new ExecuteActionInterceptor());
    }

    public void start(InterceptorState state) {
        index = 0;
        interceptors.get(index).intercept(state, this);
    }

    @Override
    public void onResult(String msg) {
        PlayerNotifier.show(AppContext.getContext(), "", msg, 0);
    }

    @Override
    public void onProceed(InterceptorState state) {
        // Trace: start runs step 0 (bind). Its onProceed makes the index 1 (verify), and the next
        // call makes it 2 (execute). A further call makes it 3 and is ignored.
        index++;
        if (index < interceptors.size()) {
            interceptors.get(index).intercept(state, this);
        }
    }

    @Override
    public void onError(int code, String extra) {
        LogUtils.error("KgMusicPlayerV2", "<onError>.......error Code = " + code);
        String message;
        int errorType = -1;
        switch (code) {
            case -12:
            case 100:
                message = AppContext.getContext().getString(R.string.kg_error_wifi_only);
                break;
            case -10:
                message = AppContext.getContext().getString(R.string.kg_error_data_alert);
                break;
            case -1001:
                message = AppContext.getContext().getString(R.string.kg_uninstall_app_failure);
                break;
            case -1002:
                message = AppContext.getContext().getString(R.string.kg_open_app_failure);
                break;
            case -11:
                message = AppContext.getContext().getString(R.string.kg_error_start_service_failure);
                break;
            // Code 2 picks its message by network state: when connected it uses the
            // service-failure text, otherwise the no-network text.
            case 2:
                if (NetworkInfoUtils.isNetworkConnected(AppContext.getContext())) {
                    message = AppContext.getContext().getString(R.string.kg_service_api_failure);
                } else {
                    message = AppContext.getContext().getString(R.string.kg_error_no_network);
                }
                break;
            case 4:
                message = AppContext.getContext().getString(R.string.kg_service_no_permission);
                break;
            case 5:
                message = AppContext.getContext().getString(R.string.kg_service_user_authentication);
                break;
            case 6:
                message = AppContext.getContext().getString(R.string.kg_error_policy_not_agreed);
                break;
            case -1:
            case 1:
            case 3:
            case 11:
            case 14:
            case 30:
                message = AppContext.getContext().getString(R.string.kg_service_failure);
                break;
            case 12:
                message = AppContext.getContext().getString(R.string.kg_service_need_login);
                break;
            case 13:
                message = AppContext.getContext().getString(R.string.kg_service_play_no_right);
                break;
            case 15:
                message = AppContext.getContext().getString(R.string.kg_error_no_source);
                break;
            // Unknown codes get an empty message, which skips configureApp but still reaches
            // showError unless the code is 0.
            default:
                message = "";
                break;
        }
        if (!TextUtils.isEmpty(message)) {
            configureApp();
        }
        if (code == 0) {
            return;
        }
        // Example: code 12 gives the need-login message and, because it is listed, error type
        // -3001; code 13 gives the no-right message with type -1.
        if (ArrayUtil.contains(reportCodes, code)) {
            errorType = -3001;
        }
        PlayerNotifier.showError(AppContext.getContext(), message, extra, errorType, code);
    }

    @Override
    public void onPlayCallback(PlayCallback playCallback) {

    }

    private void configureApp() {
        // Called only when onError found a non-empty message; sets both the voice UI timeout and
        // the delay to 30000.
        AppRegistry.getAppCallback().updateState(Integer.MIN_VALUE);
        AppRegistry.getVoiceUi().setTimeoutMillis(30000);
        AppRegistry.getVoiceUi().setDelayMillis(30000);
    }
}

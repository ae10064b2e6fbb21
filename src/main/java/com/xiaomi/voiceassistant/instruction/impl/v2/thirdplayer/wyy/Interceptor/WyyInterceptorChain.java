/*
 * Runs a fixed three-step chain (bind the service, get a token, execute the action) over one
 * shared InterceptorInfo, and also acts as the player callback for results. startChain resets the
 * position and calls the first step, and each step advances by calling proceed on this chain,
 * which it receives as an argument. The position counter is mutable state on the chain itself, so
 * one instance should drive only one pass at a time. onError logs the raw code and picks a
 * localized string for each known code, and onSuccess broadcasts code 0 with the current play
 * info.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.business.R;

import callback.ActionResult;
import callback.PlayerCallback;
import app.AppContextHolder;
import app.music.GlobalEnv;
import app.music.PlayerBroadcasts;

import java.util.ArrayList;
import java.util.List;

public class WyyInterceptorChain implements ActionInterceptor, PlayerCallback {
    /**
     * Steps run in list order, and proceed and startChain index straight into this list, so the
     * constructor's insertion order is the execution order.
     */
    public List<InterceptorStep> interceptors = new ArrayList<>();

    /**
     * Position of the step now running: startChain sets it to 0 and each proceed moves it forward
     * by one.
     */
    public int index = 0;

    public final int[] handledCodes = new int[]{509, 601, 512, 10, 20, 1000, 1050, 60, 410, 999,};

    /**
     * The chain always holds exactly three steps, so startChain's get(0) cannot fail on an
     * instance built here.
     */
    public WyyInterceptorChain() {
        interceptors.add(new BindServiceInterceptor());
        interceptors.add(new DoTokenInterceptor());
        interceptors.add(new ExecuteActionInterceptor());
    }

    @Override
    public void proceed(InterceptorInfo interceptorInfo) {
        // The increment comes before the bounds check, so the last step's proceed call moves index
        // from 2 to 3 and the chain ends without calling anything; later calls only keep
        // incrementing.
        index++;
        if (index < interceptors.size()) {
            interceptors.get(index).intercept(interceptorInfo, this);
        }
    }

    /**
     * The index must be reset here so that a chain that already ran to the end can be started
     * again from the bind step.
     */
    public void startChain(InterceptorInfo interceptorInfo) {
        index = 0;
        interceptors.get(index).intercept(interceptorInfo, this);
    }

    @Override
    public void onResult(final ActionResult actionResult){
    }

    @Override
    public void onError(int code, String errorMsg) {
        // The raw code is logged before mapping, so codes with no case still appear in the log.
        LogUtils.logError("WyyMusicPlayerV2", "<onError>.......error Code = " + code + " errorMsg = " + errorMsg);

        // Stays empty for unmapped codes and for 505, which has a case but no string.
        String errorMsgReal = "";

        switch (code) {
            case 500:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_500);
                break;
            case 501:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_501);
                break;
            case 502:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_502);
                break;
            case 10:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_10);
                break;

            case 20:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_20);
                break;
            case 30:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_30);
                break;
            case 40:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_40);
                break;
            case 50:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_50);
                break;
            case 51:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_51);
                break;
            case 60:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_60);
                break;
            case 70:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_70);
                break;
            case 80:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_80);
                break;

            case 410:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_410);
                break;
            case 45:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_45);
                break;
            case 46:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_46);
                break;

            case 0:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_0);
                break;
            case 509:
                // Codes 509 and 601 also call BindServiceInterceptor.handleAuthFailure with this
                // app's own package name before their message is chosen.
                BindServiceInterceptor.handleAuthFailure(GlobalEnv.getContext(), GlobalEnv.getContext().getPackageName());
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_509);
                break;
            case 600:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_600);
                break;
            case 512:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_512);
                break;
            case 513:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_513);
                break;
            case 510:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_510);
                break;

            case 504:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_504);
                break;
            case 511:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_511);
                break;
            case 601:
                BindServiceInterceptor.handleAuthFailure(GlobalEnv.getContext(), GlobalEnv.getContext().getPackageName());
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_601);
                break;
            case 1000:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_1000);
                break;
            case 1501:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_1501);
                break;
            case 1502:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_1502);
                break;
            case 1510:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_1510);
                break;
            case 1010:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_1010);
                break;
            case 1020:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_1020);
                break;
            case 1030:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_1030);
                break;
            case 1040:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_1040);
                break;
            case 1050:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_1050);
                break;
            case 1060:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_1060);
                break;
            case 1511:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_1511);
                break;
            case 999:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_999);
                break;
            case 507:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_507);
                break;
            case 508:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_508);
                break;
            // 505 is matched on purpose but leaves errorMsgReal empty, the same outcome as the
            // default branch.
            case 505:
                break;
            // The negative codes use wyy_ strings instead of wwy_error_ ones, and -1000 reuses the
            // 501 string.
            case -1001:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wyy_uninstall_app_failure);
                break;
            case -1002:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wyy_open_app_failure);
                break;
            case 506:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_506);
                break;
            case -1000:
                errorMsgReal = GlobalEnv.getContext().getString(R.string.wwy_error_501);
                break;
            default:
                // unknown codes get no message
                break;
        }

        PlayerBroadcasts.sendPlayerCode(
                GlobalEnv.getContext(),
                errorMsgReal,
                AppContextHolder.getInstance().getCurrentPlayInfo(),
                code);
    }

    @Override
    public void onSuccess() {
        // Success is reported as player code 0 with an empty message, paired with whatever play
        // info AppContextHolder holds at that moment.
        PlayerBroadcasts.sendPlayerCode(
                GlobalEnv.getContext(),
                "",
                AppContextHolder.getInstance().getCurrentPlayInfo(),
                0);
    }
}

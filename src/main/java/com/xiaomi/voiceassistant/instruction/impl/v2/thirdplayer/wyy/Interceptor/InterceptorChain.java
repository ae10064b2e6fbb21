/*
 * Runs BindServiceInterceptor, DoTokenInterceptor and ExecuteActionInterceptor one after another
 * over a single shared InterceptorInfo, and passes itself to each as the callback. start resets
 * the position to the first interceptor. Each onReady call moves the position on by one and
 * invokes the next interceptor, so the steps run strictly in list order and the chain stops once
 * the position reaches the list size. The same object also receives player events: onSuccess
 * notifies the player with the current play id, and onError logs the code and looks up a localized
 * message for it.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.business.R;

import base.AppContext;

import common.PlayerNotifier;

import player.PlayCallback;
import player.PlayerListener;

import java.util.ArrayList;
import java.util.List;

import app.voice.assistant.AppRegistry;

public class InterceptorChain implements InterceptorCallback, PlayerListener {

    /**
     * Position of the interceptor now running, shared by start and onReady; because start resets
     * it, a second start while a chain is under way makes the next onReady resume at the second
     * interceptor, whichever run that call came from.
     */
    public int index = 0;

    public final int[] errorCodes = new int[]{
            509,
            601,
            512,
            10,
            20,
            1000,
            1050,
            60,
            410,
            999,
    };

    public List<Interceptor> interceptors = new ArrayList();

    /**
     * List order is execution order: onReady walks the list by index, so each later entry is
     * invoked only after onReady is called following the entry before it.
     */
    public InterceptorChain() {
        interceptors.add(new BindServiceInterceptor());
        interceptors.add(new DoTokenInterceptor());
        interceptors.add(new ExecuteActionInterceptor());
    }

    @Override
    public void onReady(InterceptorInfo mInfo) {
        // Increments before the bounds check: when the first interceptor reports, index goes from
        // 0 to 1 and the second runs; when the third reports, index becomes 3, equal to size, and
        // nothing is invoked. Further onReady calls only keep raising index.
        ++index;
        if(index < interceptors.size()){
            interceptors.get(index).intercept(mInfo, this);
        }
    }

    public void start(InterceptorInfo mInfo){
        index = 0;
        // Resets index first so every run begins at the first interceptor; the list is never empty
        // here because the constructor always adds three entries.
        interceptors.get(index).intercept(mInfo, this);
    }

    @Override
    public void onPlayCallback(PlayCallback playCallback){

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Logs every code, including ones the switch below has no case for.
        LogUtils.log("WyyMusicPlayerV2", "<onError>.......error Code = " + errorCode
                + " errorMsg = " + errorMsg);
        String reason = "";
        // Picks a string resource per code; the cases mix hex and decimal literals, e.g. 0x1fa is
        // 506, 0x200 is 512, 0x3E8 is 1000 and 0x19a is 410. An unlisted code leaves reason empty,
        // and -1000 shares the message of 501.
        switch (errorCode) {
            case 0:
                reason = AppContext.getContext().getString(R.string.wwy_error_0);
                break;
            case -1000:
                reason = AppContext.getContext().getString(R.string.wwy_error_501);
                break;
            case -1001:
                reason = AppContext
                        .getInstance().getString(R.string.wyy_uninstall_app_failure);
                break;
            case -1002:
                reason = AppContext.getContext().getString(R.string.wyy_open_app_failure);
                break;
            case 500:
                reason = AppContext.getContext().getString(R.string.wwy_error_500);
                break;
            case 501:
                reason = AppContext.getContext().getString(R.string.wwy_error_501);
                break;
            case 502:
                reason = AppContext.getContext().getString(R.string.wwy_error_502);
                break;
            case 504:
                reason = AppContext.getContext().getString(R.string.wwy_error_504);
                break;
            case 0x1fa:
                reason = AppContext.getContext().getString(R.string.wwy_error_506);
                break;
            case 0x1fb:
                reason = AppContext.getContext().getString(R.string.wwy_error_507);
                break;
            case 0x1fc:
                reason = AppContext.getContext().getString(R.string.wwy_error_508);
                break;
            case 0x1fd:
                reason = AppContext.getContext().getString(R.string.wwy_error_509);
                // Codes 509 (0x1fd) and 601 (0x259) are the only cases that do more than pick a
                // message: they also call launchCloudMusic with this app's own package name.
                BindServiceInterceptor.launchCloudMusic(AppContext.getContext(), AppContext.getContext().getPackageName());
                break;
            case 0x1fe:
                reason = AppContext.getContext().getString(R.string.wwy_error_510);
                break;
            case 0x1ff:
                reason = AppContext.getContext().getString(R.string.wwy_error_511);
                break;
            case 0x200:
                reason = AppContext.getContext().getString(R.string.wwy_error_512);
                break;
            case 0x201:
                reason = AppContext.getContext().getString(R.string.wwy_error_513);
                break;
            case 0x258:
                reason = AppContext.getContext().getString(R.string.wwy_error_600);
                break;
            case 0x259:
                reason = AppContext.getContext().getString(R.string.wwy_error_601);
                BindServiceInterceptor.launchCloudMusic(AppContext.getContext(), AppContext.getContext().getPackageName());
                break;
            case 0x3E7:
                reason = AppContext.getContext().getString(R.string.wwy_error_999);
                break;
            case 0x3E8:
                reason = AppContext.getContext().getString(R.string.wwy_error_1000);
                break;
            case 0x5DD:
                reason = AppContext.getContext().getString(R.string.wwy_error_1501);
                break;
            case 0x5DE:
                reason = AppContext.getContext().getString(R.string.wwy_error_1502);
                break;
            case 1510:
                reason = AppContext.getContext().getString(R.string.wwy_error_1510);
                break;
            case 1511:
                reason = AppContext.getContext().getString(R.string.wwy_error_1511);
                break;
            // 0xa, 0x2d, 0x2e, 0x32, 0x33 and 0x3c are 10, 45, 46, 50, 51 and 60.
            case 0xa:
                reason = AppContext.getContext().getString(R.string.wwy_error_10);
                break;
            case 0x2d:
                reason = AppContext.getContext().getString(R.string.wwy_error_45);
                break;
            case 0x2e:
                reason = AppContext.getContext().getString(R.string.wwy_error_46);
                break;
            case 0x32:
                reason = AppContext.getContext().getString(R.string.wwy_error_50);
                break;
            case 0x33:
                reason = AppContext.getContext().getString(R.string.wwy_error_51);
                break;
            case 0x3c:
                reason = AppContext.getContext().getString(R.string.wwy_error_60);
                break;
            case 20:
                reason = AppContext.getContext().getString(R.string.wwy_error_20);
                break;
            case 30:
                reason = AppContext.getContext().getString(R.string.wwy_error_30);
                break;
            case 40:
                reason = AppContext.getContext().getString(R.string.wwy_error_40);
                break;
            case 70:
                reason = AppContext.getContext().getString(R.string.wwy_error_70);
                break;
            case 80:
                reason = AppContext.getContext().getString(R.string.wwy_error_80);
                break;
            case 1020:
                reason = AppContext.getContext().getString(R.string.wwy_error_1020);
                break;
            case 1030:
                reason = AppContext.getContext().getString(R.string.wwy_error_1030);
                break;
            case 1040:
                reason = AppContext.getContext().getString(R.string.wwy_error_1040);
                break;
            case 1050:
                reason = AppContext.getContext().getString(R.string.wwy_error_1050);
                break;
            case 1060:
                reason = AppContext.getContext().getString(R.string.wwy_error_1060);
                break;
            case 1010:
                reason = AppContext.getContext().getString(R.string.wwy_error_1010);
                break;
            case 0x19a:
                reason = AppContext.getContext().getString(R.string.wwy_error_410);
                break;
        }
        if(!TextUtils.isEmpty(reason)){

        }
    }
    @Override
    public void onSuccess() {
        // Reports success with an empty string, the play id read from the app callback at this
        // moment, and 0.
        PlayerNotifier.notifyPlayer(AppContext.getContext(), "", AppRegistry.getAppCallback().getPlayId(), 0);
    }
}

package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

/**
 * 结果回调
 **/
public interface InterceptorCallback {

    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     *
     * @param code
     * @param info
     */
    void onError(int code, String info);


    /**
     * 拦截执行下一个拦截器
     *
     * @param filterInfo
     */
    void proceed(FilterInfo filterInfo);
}

package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

/**
 * 过滤器回调接口：
 * 过滤器只规定了输入，对于输出而已，只能定义为准备就绪时将过滤后的数据返回
 * 若过滤器内部出错，向外部输出错误回调
 */
public interface FilterCallback {
    /**
     * 准备就绪
     *
     * @param filterInfo 顺序管线执行的入参，返回顺序管线下一个过滤器的入参
     */
    void onFilterReady(FilterInfo filterInfo);

    /**
     * 过滤器错误
     *
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onError(int errorCode, String msg);

    /**
     * 操作成功
     */
    void onSuccess();
}

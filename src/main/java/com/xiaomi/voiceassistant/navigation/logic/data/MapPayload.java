/*
 * Carries one result from a map app back to a MapConmonListener: which app it came from, the
 * returned data, and any error message.
 */
package com.xiaomi.voiceassistant.navigation.logic.data;

public class MapPayload<T> {

    /**
     * 第三方的应用的类型标识
     */
    public int type;

    /**
     * 第三方应用返回的数据
     */
    public T data;

    /**
     * 第三方应用返回的错误信息
     */
    public String errMsg;

    /**
     * Values for type that tell which controller family produced the payload, and a payload whose
     * type was never set keeps the int default 0, which matches neither.
     */
    public static final int AUTONAVI_TYPE = 1;
    public static final int BAIDU_TYPE = 2;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MapPayload{" + "type=" + type + ", data=" + data + ", errMsg='" + errMsg + '\'' + '}';
    }
}

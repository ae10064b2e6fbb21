package com.jalririx.common.bean;

/**
 * The config server's reply: a status code ("200" = ok), a message and the config itself.
 */
public class ServerResult extends BaseJsonBean {
    private String code;
    private String msg;
    private PelviBexBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PelviBexBean getData() {
        return data;
    }
}

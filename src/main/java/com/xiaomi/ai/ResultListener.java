/*
 * Callback pair: onStatus passes an offline flag, then onFinish.
 */
package com.xiaomi.ai;

public interface ResultListener {
    void onStatus(boolean offline);

    void onFinish();
}

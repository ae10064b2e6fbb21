/*
 * Receives an isSupported callback and hands its status code and boolean to the inherited
 * setResult.
 */
package com.xiaomi.micloudkeybag;

class IsSupportedFinishedListener extends OnKeyBagCallFinishedListener<Boolean> {
    KeyBagServiceConnection connection;

    public IsSupportedFinishedListener(KeyBagServiceConnection connection) {
    }

    @Override
    public void onIsSupportedFinished(int code, boolean supported) {
        this.setResult(code, supported);
    }
}

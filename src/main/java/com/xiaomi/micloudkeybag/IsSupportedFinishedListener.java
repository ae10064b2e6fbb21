package com.xiaomi.micloudkeybag;

/**
 * Listener that forwards the isSupported callback result as a Boolean.
 */
class MiCloudKeyBagServiceManager$1 extends OnKeyBagCallFinishedListener<Boolean> {
    KeyBagServiceConnection connection;

    /**
     * The connection argument is not stored; the field stays null.
     */
    public MiCloudKeyBagServiceManager$1(KeyBagServiceConnection connection) {
    }

    @Override
    public void onIsSupportedFinished(int code, boolean supported) {
        this.setResult(code, supported);
    }
}

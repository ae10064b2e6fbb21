package com.xiaomi.micloudkeybag;

/**
 * Listener that forwards the decrypt callback result bytes.
 */
class MiCloudKeyBagServiceManager$Cipher$2 extends OnKeyBagCallFinishedListener<byte[]> {
    KeyBagServiceConnection.ServiceHolder holder;

    /**
     * The holder argument is not stored; the field stays null.
     */
    public MiCloudKeyBagServiceManager$Cipher$2(KeyBagServiceConnection.ServiceHolder holder) {
    }

    @Override
    public void onDecryptFinished(int code, byte[] data) {
        this.setResult(code, data);
    }
}

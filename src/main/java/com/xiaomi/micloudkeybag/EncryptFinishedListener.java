/*
 * Receives an encrypt callback and hands its status code and bytes to the inherited setResult.
 */
package com.xiaomi.micloudkeybag;

class EncryptFinishedListener extends OnKeyBagCallFinishedListener<byte[]> {
    KeyBagServiceConnection.ServiceHolder holder;

    public EncryptFinishedListener(KeyBagServiceConnection.ServiceHolder holder) {
    }

    @Override
    public void onEncryptFinished(int code, byte[] data) {
        this.setResult(code, data);
    }
}

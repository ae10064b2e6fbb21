/*
 * Receives a decrypt callback and hands its status code and bytes to the inherited setResult.
 */
package com.xiaomi.micloudkeybag;

class DecryptFinishedListener extends OnKeyBagCallFinishedListener<byte[]> {
    KeyBagServiceConnection.ServiceHolder holder;

    public DecryptFinishedListener(KeyBagServiceConnection.ServiceHolder holder) {
    }

    @Override
    public void onDecryptFinished(int code, byte[] data) {
        this.setResult(code, data);
    }
}

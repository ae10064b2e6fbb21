/*
 * Adapts a remote IRemoteKeyListener to the local KeyListener type by keeping it in a public
 * field.
 */
package app.listener;

import com.baidu.carlife.mixing.aidl.IRemoteKeyListener;

import mixing.KeyListener;

public class KeyListenerWrapper implements KeyListener {
    public IRemoteKeyListener listener;

    public KeyListenerWrapper(IRemoteKeyListener listener) {
        this.listener = listener;
    }
}

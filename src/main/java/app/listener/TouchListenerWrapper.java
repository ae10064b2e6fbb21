/*
 * Adapts a remote IRemoteTouchListener to the local TouchListener type by keeping it in a public
 * field.
 */
package app.listener;

import com.baidu.carlife.mixing.aidl.IRemoteTouchListener;

import mixing.TouchListener;

public class TouchListenerWrapper implements TouchListener {
    public IRemoteTouchListener listener;

    public TouchListenerWrapper(IRemoteTouchListener listener) {
        this.listener = listener;
    }
}

/*
 * Implements Android's ServiceConnection callbacks; both the connect and disconnect callbacks
 * throw UnsupportedOperationException, and the nested ServiceHolder class has no members.
 */
package com.xiaomi.micloudkeybag;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class KeyBagServiceConnection implements ServiceConnection {

    public class ServiceHolder {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        throw new UnsupportedOperationException();
    }
}

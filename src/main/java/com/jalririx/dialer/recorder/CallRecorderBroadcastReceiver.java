/*
 * Receives broadcasts but does nothing with them, because onReceive is empty and any delivered
 * intent has no effect.
 */
package com.jalririx.dialer.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallRecorderBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}

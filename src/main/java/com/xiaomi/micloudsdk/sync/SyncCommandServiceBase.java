/*
 * Background intent service that accepts only the sync-command action and passes the command
 * string extra to a subclass. A null intent or any other action is logged as an error and dropped.
 */
package com.xiaomi.micloudsdk.sync;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

@Deprecated
public abstract class SyncCommandServiceBase extends IntentService {
    public SyncCommandServiceBase() {
        super("SyncCommandServiceBase");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null && "com.xiaomi.micloud.action.SYNC_COMMAND".equals(intent.getAction())) {
            handleCommand(intent.getStringExtra("key_command"));
        } else {
            Log.e("SyncCommandServiceBase", "illegal arguments");
        }
    }

    /**
     * The command is null when the intent carries no command extra.
     */
    public abstract void handleCommand(String command);
}

/*
 * Asks the system to stop the service of the com.miui.player package, using an intent that names
 * only that package.
 */
package app.intent;

import android.content.Intent;

import base.AppContext;

public class MusicPlayerStopHelper {
    public static void stopMusicPlayer() {
        Intent intent = new Intent();
        intent.setPackage("com.miui.player");
        AppContext.getContext().stopService(intent);
    }
}

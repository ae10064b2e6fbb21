/*
 * Sends the minimap quit-navigation uri through navigateWithUri and then runs the caller's
 * follow-up. The follow-up runs as soon as navigateWithUri returns.
 */
package com.jalririx.launcher.map;

import android.net.Uri;

public class QuitGaoDeNaviRunnable implements Runnable {
    public final MapServiceConnectedCallback connection;

    public QuitGaoDeNaviRunnable(MapServiceConnectedCallback connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        final Uri quitUri = Uri.parse("amapuriucar://ucar/navi/instruction?qt=quit_navi&sourceApplication=com.xiaomi.car&keepStack=1&clearStack=1");
        connection.helper.navigateWithUri(connection.context, connection.pkg, quitUri);
        if (connection.runnable != null) {
            connection.runnable.run();
        }
    }
}

// Stands in for the vendor's screen-projection client (MiLink): a connection to the projection
// service of the phone. Here no such service exists, so the client opens without finding one.
package com.milink.api.v1;

import android.content.Context;

public class MilinkClientManager {
    public final Context context;
    public boolean open;

    public MilinkClientManager(Context context) {
        this.context = context;
    }

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
    }
}

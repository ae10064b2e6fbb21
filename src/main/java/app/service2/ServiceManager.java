/*
 * Single shared manager reached through INSTANCE or getInstance(); init and release have empty
 * bodies.
 */
package app.service2;

import android.content.Context;

public class ServiceManager {
    public static ServiceManager INSTANCE = new ServiceManager();
    public static ServiceManager getInstance(){
        return INSTANCE;
    }

    public void init(Context context) {

    }

    public void release(){
    }
}

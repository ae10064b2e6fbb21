/*
 * A process-wide singleton keeps the context and one ShareConnection. init must run before bind,
 * which creates the connection on the first call and binds to a fixed share service component.
 * Listener calls forward to that connection and do nothing before the first bind.
 */
package share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ShareManager {
    public static ShareManager instance;
    public Context context;
    public ShareConnection connection;

    public static ShareManager getInstance() {
        // The lock is taken only while no instance exists; the inner check stops two threads both
        // creating one.
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public void addListener(ShareListener listener) {
        if (connection != null) {
            connection.addListener(listener);
        }
    }

    public void init(Context context) {
        this.context = context;
    }

    public boolean bind(ShareConnection.ConnectionCallback connectionCallback) throws Exception {
        Context context = this.context;
        if (context == null) {
            // Thrown when init has not been called.
            throw new Exception("Share not init");
        }
        // Later binds reuse this connection, so the callback passed on those calls is ignored.
        if (this.connection == null) {
            this.connection = new ShareConnection(connectionCallback);
        }
        Intent intent = new Intent("com.icccoa.share.SHARE_SERVICE");
        // The explicit component makes the intent reach exactly one service.
        intent.setComponent(new ComponentName("com.miui.carlink", "com.miui.carlink.databus.share.ShareService"));
        // BIND_AUTO_CREATE starts the service if it is not running.
        boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // False when the bind request is refused. A successful connection is only signalled later
        // through ConnectionCallback.onConnected.
        return bound;
    }

    public void removeListener(ShareListener listener) {
        if (connection != null) {
            connection.removeListener(listener);
        }
    }

}

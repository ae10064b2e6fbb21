// Stand-in for the vendor's hidden activity-observer binder interface (android.app.IMiuiActivityObserver),
// which the vendor activity task service calls back through. Only the calls the app makes are here;
// under a plain Android build nothing registers it, so no callback arrives unless a test calls one.
package android.app;

import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.IBinder;

public interface IMiuiActivityObserver extends IInterface {
    void activityResumed(Intent intent);

    void activityPaused(Intent intent);

    void activityStopped(Intent intent);

    void activityDestroyed(Intent intent);

    void activityIdle(Intent intent);

    abstract class Stub extends Binder implements IMiuiActivityObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Adapts an IShareObserver to the TransmitListener interface, forwarding each event unchanged. A
 * RemoteException from the remote observer is logged and swallowed, so a failed remote delivery
 * does not propagate to the code that raised the event. A null observer throws
 * NullPointerException on the first event.
 */
package share2;

import android.os.RemoteException;

import com.jalririx.common.utils.LogUtils;
import com.lorvalix.sdk.IShareObserver;

public class ShareObserverAdapter implements TransmitListener {
    public static String tag = "ShareObserverManager";
    public IShareObserver observer;

    /**
     * The observer is stored as given and called on every event.
     */
    public ShareObserverAdapter(IShareObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onTransmitFinish(boolean receive, String taskId, String errMsg) {
        try {
            observer.onTransmitFinish(receive, taskId, errMsg);
        } catch (RemoteException e) {
            LogUtils.error(tag, "onTransmitFinish fail: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onTransmitProgress(boolean receive, String taskId, long total, long progress) {
        try {
            observer.onTransmitProgress(receive, taskId, total, progress);
        } catch (RemoteException e) {
            LogUtils.error(tag, "onTransmitProgress fail: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onTransmitStatusChange(boolean receive, String taskId, int status) {
        try {
            observer.onTransmitStatusChange(receive, taskId, status);
        } catch (RemoteException e) {
            LogUtils.error(tag, "onTransmitStatusChange fail: " + e.getLocalizedMessage());
        }
    }
}

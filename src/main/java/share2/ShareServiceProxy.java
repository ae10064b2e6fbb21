/*
 * Bridges a service and its share controller. getController lazily creates one ShareImpl bound to
 * the service and installs a callback that logs each transfer event and passes it to the observer
 * field. setObserver fills that field with a ShareObserverAdapter around a remote observer, so
 * events flow from ShareImpl's listener through this callback to the adapter.
 */
package share2;

import android.app.Service;
import android.content.Context;

import com.jalririx.common.utils.LogUtils;
import com.lorvalix.sdk.IShareObserver;

public class ShareServiceProxy {
    public Context service;
    public ShareController controller;
    public TransmitListener observer;

    public ShareServiceProxy(Service service) {
        LogUtils.d("ShareServiceProxy", "context = " + service);
        this.service = service;
    }

    /**
     * Creates the controller only on the first call and returns the same instance afterwards.
     */
    public ShareController getController() {
        if (controller == null) {
            controller = new ShareImpl(service);
            controller.setCallback(new TransmitCallback() {
                @Override
                public void onTransmitFinish(boolean receive, String taskId, String errMsg) {
                    LogUtils.d("ShareServiceProxy", "onTransmitFinish id=" + taskId);
                    // observer is read when each event arrives, so setObserver may be called
                    // before or after getController, but it must be called before the first event
                    // or this throws NullPointerException.
                    observer.onTransmitFinish(receive, taskId, errMsg);
                }

                @Override
                public void onTransmitProgress(boolean receive, String taskId, long total, long progress) {
                    LogUtils.d("ShareServiceProxy", "onTransmitProgress id=" + taskId);
                    observer.onTransmitProgress(receive, taskId, total, progress);
                }

                @Override
                public void onTransmitStatusChange(boolean receive, String taskId, int status) {
                    LogUtils.d("ShareServiceProxy", "onTransmitStatusChange id=" + taskId + ", status=" + status);
                    observer.onTransmitStatusChange(receive, taskId, status);
                }
            });
        }
        return controller;
    }

    public void init() {
        LogUtils.d("ShareServiceProxy", "init.");
    }

    public void setObserver(IShareObserver observer) {
        this.observer = new ShareObserverAdapter(observer);
    }


}

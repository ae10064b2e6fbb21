/*
 * Background step of a notification update: it unpacks the request held by a
 * NotificationUpdateRunnable and passes it on to RecordNotificationManager.showNotificationNow.
 */
package com.jalririx.dialer.recorder;

import com.jalririx.dialer.utils.SimpleTask;

public class NotificationUpdateTask extends SimpleTask<Void> {
    public final NotificationUpdateRunnable runnable;

    public NotificationUpdateTask(NotificationUpdateRunnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public Void doInBackground2() {
        RecordNotificationManager.showNotificationNow(runnable.owner, runnable.success, runnable.message, runnable.filePath);
        return null;
    }
}

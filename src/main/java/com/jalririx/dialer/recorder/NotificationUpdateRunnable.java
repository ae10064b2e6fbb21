/*
 * Holds one notification request and, when run, hands itself to a NotificationUpdateTask whose
 * background step shows the owner's notification from these fields.
 */
package com.jalririx.dialer.recorder;

public class NotificationUpdateRunnable implements Runnable {
    public final RecordNotificationManager owner;
    public final String filePath;
    public final boolean success;
    public final String message;

    public NotificationUpdateRunnable(RecordNotificationManager owner, boolean success, String message, String filePath) {
        this.owner = owner;
        this.success = success;
        this.message = message;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // The task keeps a reference to this object and reads its final fields later.
        NotificationUpdateTask task = new NotificationUpdateTask(this);
        task.setTag("task_update_record_notification").executeWithTimeout(5000L, false, null);
    }
}

/*
 * Re-runs the full contacts query for the observer's cache and posts the result with code 4, which
 * the handler stores and reports through onContactsChanged.
 */
package com.jalririx.dialer;

import android.os.Message;

public class ContactReloadTask implements Runnable {
    public final ContactObserver observer;

    public ContactReloadTask(ContactObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = CallContactCache.loadContacts(observer.cache, observer.context);
        CallContactCache.readHandler(observer.cache).sendMessage(msg);
    }
}

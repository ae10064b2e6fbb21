/*
 * Process-wide broadcaster that keeps an ordered list of ChangeListener objects and forwards two
 * kinds of events to each one. getInstance lazily creates the single instance; addListener skips
 * null and equal duplicates, and the notify methods walk the list in registration order.
 */
package app.dispatch;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ChangeDispatcher {

    public static ChangeDispatcher instance;

    public final List<ChangeListener> listeners = new ArrayList<>();

    public static ChangeDispatcher getInstance() {
        if (instance == null) {
            synchronized (ChangeDispatcher.class) {
                if (instance == null) {
                    instance = new ChangeDispatcher();
                }
            }
        }
        return instance;
    }

    public void addListener(ChangeListener listener) {
        // contains compares with equals, so registering the same listener twice leaves only one
        // entry.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public List<ChangeListener> getListeners() {
        // Returns the live list, not a copy, so changes made through it affect later
        // notifications.
        return listeners;
    }

    public void notifyValuesChanged(Set<String> values,String targetPkg,boolean isShowRemindDialog) {
        // Iterates the ArrayList directly, so a listener must not add or remove listeners during
        // this call; ArrayList's iterator throws ConcurrentModificationException if the list
        // changes mid-loop.
        for (ChangeListener listener : listeners) {
            listener.onValuesChanged(values,targetPkg,isShowRemindDialog);
        }
    }

    public void notifyChanged() {
        for (ChangeListener listener : listeners) {
            listener.onChanged();
        }
    }

    public void clearListeners() {
        // An empty list returns early; clearing it would have the same effect.
        if(CollectionUtils.isEmpty(listeners)){
            return;
        }
        listeners.clear();
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}

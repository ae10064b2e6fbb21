/*
 * Holds at most one listener in a lazily created singleton and forwards notifyListener to it.
 * setListener replaces any earlier listener, and notifying with none set does nothing.
 */
package appstate;

public class ListenerHolder {

    public static ListenerHolder instance;

    public Listener listener;

    public ListenerHolder() {
    }

    public static ListenerHolder getInstance() {
        if (instance == null) {
            synchronized (ListenerHolder.class) {
                if (instance == null) {
                    instance = new ListenerHolder();
                }
            }
        }
        return instance;
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onNotify();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onNotify();
    }
}

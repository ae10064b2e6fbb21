/*
 * Singleton hub that forwards text-change events to every registered TextChangeListener. All list
 * access holds one lock, the TextChangeListener class object. Dispatch copies the list under that
 * lock and calls listeners outside it, so a listener can add or remove listeners during a callback
 * without changing the current round.
 */
package app.textwatch;

import java.util.ArrayList;
import java.util.List;

public class TextWatcherHub {

    public static TextWatcherHub instance;
    /**
     * Duplicates are kept: a listener added twice is called twice, and each remove drops one
     * occurrence.
     */
    public final List<TextChangeListener> listeners = new ArrayList<>();

    public static TextWatcherHub getInstance(){
        if (instance == null) {
            synchronized (TextWatcherHub.class) {
                if (instance == null) {
                    instance = new TextWatcherHub();
                }
            }
        }
        return instance;
    }

    public void addListener(TextChangeListener listener) {
        synchronized(TextChangeListener.class){
            listeners.add(listener);
        }
    }

    public void dispatchTextChanged(CharSequence charSequence, int start, int before, int count) {
        List<TextChangeListener> snapshot;
        synchronized(TextChangeListener.class){
            snapshot = new ArrayList<>(listeners);
        }
        for (TextChangeListener listener : snapshot) {
            listener.onTextChanged(charSequence, start, before, count);
        }
    }

    public void removeListener(TextChangeListener listener) {
        synchronized(TextChangeListener.class){
            listeners.remove(listener);
        }
    }
}

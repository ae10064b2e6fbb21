/*
 * Callback with the same arguments as TextWatcher.onTextChanged, delivered through TextWatcherHub.
 */
package app.textwatch;

public interface TextChangeListener {
    public void onTextChanged(CharSequence charSequence, int start, int before, int count);
}

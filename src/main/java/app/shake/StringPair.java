/*
 * Holds two public strings; toString keeps the default Object form.
 */
package app.shake;

import androidx.annotation.NonNull;

public class StringPair {
    public String first;
    public String second;

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}

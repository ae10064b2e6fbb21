// Stands in for the maker's miuix DropDownPreference: the androidx DropDownPreference.
package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

public class DropDownPreference extends androidx.preference.DropDownPreference {
    public DropDownPreference(Context context) {
        super(context);
    }

    public DropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The position of the chosen value among the entry values, or -1. */
    public int getValueIndex() {
        return findIndexOfValue(getValue());
    }
}

package intent;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Whether the cards are shown on a landscape screen, where older builds keep multi-column cards
 * out of the list.
 */
public class ContextChecker {

    public static boolean check(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

package app.window;

import android.content.Context;

/**
 * Whether a foldable phone shows its large inner screen: the context's screen is tablet-sized
 * (smallest width of 600 dp or more).
 */
public class FoldState {
    public static boolean isUnfolded(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}

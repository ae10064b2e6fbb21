/*
 * Controller variant whose only change is that needsLyricFallback returns true; everything else
 * comes from MediaController2.
 */
package app.media4;

import android.content.Context;

import androidx.annotation.NonNull;

public class ShuffleController extends MediaController2 {

    public ShuffleController(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean needsLyricFallback() {
        return true;
    }
}

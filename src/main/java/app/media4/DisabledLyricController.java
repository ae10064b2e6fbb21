/*
 * Controller variant whose only change is that isMediaDescription returns false for every key,
 * null included.
 */
package app.media4;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DisabledLyricController extends MediaController2 {

    public DisabledLyricController(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean isMediaDescription(@Nullable Object key) {
        return false;
    }
}

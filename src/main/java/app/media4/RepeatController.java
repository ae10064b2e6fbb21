/*
 * Controller variant whose only change is that requiresMainThread returns true.
 */
package app.media4;

import android.content.Context;

import androidx.annotation.NonNull;

public class RepeatController extends MediaController2 {

    public RepeatController(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean requiresMainThread() {
        return true;
    }
}

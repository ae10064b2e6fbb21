/*
 * Controller variant whose only change is that shouldLoadArtFromMetadata returns true; everything
 * else comes from MediaController2.
 */
package app.media4;

import android.content.Context;

import androidx.annotation.NonNull;

public class AlwaysSeekableController extends MediaController2 {

    public AlwaysSeekableController(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean shouldLoadArtFromMetadata() {
        return true;
    }
}

package app.media4;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

import androidx.annotation.NonNull;

public class DurationGuardController extends MediaController2 {

    public DurationGuardController(@NonNull Context context) {
        super(context);
    }

    @Override
    public void scheduleTick() {
        MediaMetadataCompat metadata = getMetadata();
        int duration;
        if (metadata == null) {
            return;
        }
        // The millisecond duration is truncated to whole seconds, so anything below 1000 ms counts
        // as zero (999 gives 0). A missing key reads as 0 from getLong.
        duration = (int) (metadata.getLong("android.media.metadata.DURATION") / 1000L);
        if (duration == 0) {
            return;
        }
        // The tick is scheduled only when metadata exists and the duration is at least one second.
        super.scheduleTick();
    }
}

package li;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * QQ Music's play state codes as media-session states.
 */
public class PlayStateMapper {

    /**
     * Playing, paused and stopped keep their meaning; a code not known here counts as none.
     */
    public static int map(int qqState) {
        switch (qqState) {
            case 1:
                return PlaybackStateCompat.STATE_PLAYING;
            case 2:
                return PlaybackStateCompat.STATE_PAUSED;
            case 3:
                return PlaybackStateCompat.STATE_STOPPED;
            default:
                return PlaybackStateCompat.STATE_NONE;
        }
    }
}

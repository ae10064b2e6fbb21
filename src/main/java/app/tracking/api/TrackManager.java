/*
 * Process-wide holder for the current TrackListener, created lazily with double-checked locking on
 * the volatile instance field.
 */
package app.tracking.api;

public final class TrackManager {

    public static volatile TrackManager instance;
    public TrackListener track;

    public static TrackManager getInstance() {
        if (instance == null) {
            synchronized (TrackManager.class) {
                if (instance == null) {
                    instance = new TrackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Installs a DefaultTrack when none is set, so callers never get null. After setTrack(null),
     * the next call installs a fresh fallback.
     */
    public TrackListener getTrack() {
        if (track == null) {
            track = new DefaultTrack();
        }
        return track;

    }

    public void setTrack(TrackListener track) {
        this.track = track;
    }


}

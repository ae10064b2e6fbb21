/*
 * Callbacks a playback item fires for the first-frame marker, the first write, the start and the
 * finish.
 */
package audio.playback;

import android.media.AudioTrack;

public interface AudioConfig2 {

    void onMarker();

    void onDataWritten();

    void onStart(AudioTrack track);

    void onFinish(boolean b);
}

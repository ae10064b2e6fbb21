package audio.playback;

/**
 * A piece of audio (16 kHz, 16 bit, mono PCM) handed to the player; last marks the end of a reply.
 */
public class PlaybackItem {
    public final byte[] data;
    public final boolean last;

    public PlaybackItem(byte[] data, boolean last) {
        this.data = data;
        this.last = last;
    }
}

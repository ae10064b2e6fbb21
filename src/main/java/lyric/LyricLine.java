package lyric;

/**
 * One timed line of LRC lyrics: start time in ms (0 when the line had no timestamp) and text.
 */
public class LyricLine {
    private long time;
    private String text;

    public LyricLine() {
    }

    public LyricLine(long time, String text) {
        this.time = time;
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

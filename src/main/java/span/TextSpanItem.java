package span;

/** One run of text for SpanUtils.build: its text, size in pixels, colour (0 leaves the colour alone) and weight. */
public class TextSpanItem {
    public final String text;
    public final float size;
    public final int color;
    public final boolean bold;

    public TextSpanItem(String text, float size, int color, boolean bold) {
        this.text = text == null ? "" : text;
        this.size = size;
        this.color = color;
        this.bold = bold;
    }
}

// Stands in for the maker's material library palette shades mixed into the base colours.
package palette;

public class ColorShades {
    public static final int lightShade = 0x66E8EAED;
    public static final int darkShade = 0x66000000;
}

// Stands in for the maker's material library palette: the base colours of the card and dock material.
package palette;

public class ColorPalette {
    /** Light translucent white by day. */
    public static final int primary = 0x99FFFFFF;
    /** Dark translucent grey by night. */
    public static final int primaryDark = 0x99202124;
}

/*
 * Holds the integer resource ids for the folme tint colors: one blink tint, three hover tints and
 * nine touch tints. The touch tints come as a base entry plus light and dark variants, and each
 * variant also has p1 to p3 entries.
 */
package miuix.folme;

public final class R$color {

    /**
     * The private constructor keeps this class from being instantiated, so it only serves as a
     * holder for its static constants.
     */
    private R$color() {}

    public static final int miuix_folme_color_blink_tint = 2131101212;
    public static final int miuix_folme_color_hover_tint = 2131101213;
    public static final int miuix_folme_color_hover_tint_dark = 2131101214;
    public static final int miuix_folme_color_hover_tint_light = 2131101215;
    public static final int miuix_folme_color_touch_tint = 2131101216;
    public static final int miuix_folme_color_touch_tint_dark = 2131101217;
    public static final int miuix_folme_color_touch_tint_dark_p1 = 2131101218;
    public static final int miuix_folme_color_touch_tint_dark_p2 = 2131101219;
    public static final int miuix_folme_color_touch_tint_dark_p3 = 2131101220;
    public static final int miuix_folme_color_touch_tint_light = 2131101221;
    public static final int miuix_folme_color_touch_tint_light_p1 = 2131101222;
    public static final int miuix_folme_color_touch_tint_light_p2 = 2131101223;
    public static final int miuix_folme_color_touch_tint_light_p3 = 2131101224;
}

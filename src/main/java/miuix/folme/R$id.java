/*
 * Holds the integer resource ids named folme_tag_animator and miuix_animation_tag_*, one constant
 * per id. All seventeen values differ, so each name resolves to its own id.
 */
package miuix.folme;

public final class R$id {

    /**
     * The private constructor keeps this class from being instantiated, so its constants are only
     * read statically.
     */
    private R$id() {}

    public static final int folme_tag_animator = 2131362460;
    /**
     * From here on the ids run consecutively, one apart, from 2131362912 to 2131362927. Only
     * folme_tag_animator sits outside that run.
     */
    public static final int miuix_animation_tag_foreground_color = 2131362912;
    public static final int miuix_animation_tag_hover_set_translation_x = 2131362913;
    public static final int miuix_animation_tag_init_layout = 2131362914;
    public static final int miuix_animation_tag_is_dragging = 2131362915;
    public static final int miuix_animation_tag_listview_pos = 2131362916;
    public static final int miuix_animation_tag_set_height = 2131362917;
    public static final int miuix_animation_tag_set_width = 2131362918;
    public static final int miuix_animation_tag_touch_listener = 2131362919;
    public static final int miuix_animation_tag_view_hover_corners = 2131362920;
    public static final int miuix_animation_tag_view_touch_corners = 2131362921;
    public static final int miuix_animation_tag_view_touch_padding_rect = 2131362922;
    public static final int miuix_animation_tag_view_touch_rect = 2131362923;
    public static final int miuix_animation_tag_view_touch_rect_gravity = 2131362924;
    public static final int miuix_animation_tag_view_touch_rect_location_mode = 2131362925;
    public static final int miuix_animation_tag_view_touch_rect_offset_x = 2131362926;
    public static final int miuix_animation_tag_view_touch_rect_offset_y = 2131362927;
}

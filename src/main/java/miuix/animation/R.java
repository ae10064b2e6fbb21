package miuix.animation;

public final class R {
    private R() {}

    /** @noinspection all*/
    public static final class id_2 {
        private id_2() {}
    
        public static final int miuix_animation_tag_foreground_color = 2131362660;
        public static final int miuix_animation_tag_init_layout = 2131362662;
        public static final int miuix_animation_tag_set_height = 2131362665;
        public static final int miuix_animation_tag_set_width = 2131362666;
        public static final int miuix_animation_tag_view_hover_corners = 2131362668;
        public static final int miuix_animation_tag_view_touch_corners = 2131362669;
        public static final int miuix_animation_tag_view_touch_padding_rect = 2131362670;
        public static final int miuix_animation_tag_view_touch_rect = 2131362671;
        public static final int miuix_animation_tag_view_touch_rect_gravity = 2131362672;
        public static final int miuix_animation_tag_view_touch_rect_location_mode = 2131362673;
        public static final int miuix_animation_tag_view_touch_rect_offset_x = 2131362674;
        public static final int miuix_animation_tag_view_touch_rect_offset_y = 2131362675;
    }
}

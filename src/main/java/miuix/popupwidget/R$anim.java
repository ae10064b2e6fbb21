/*
 * Maps animation resource names to integer IDs so that code in this package can refer to animation
 * resources by constant rather than by name. Each field is a static final int set from a literal,
 * so the Java compiler inlines its value into any referencing class.
 */
package miuix.popupwidget;

/**
 * The class is final and has only a private constructor, so it serves purely as a namespace for
 * the constants below.
 */
public final class R$anim
{

    /**
     * Blocks instantiation, because nothing in the class depends on an instance.
     */
    private R$anim()
    {
    }

    /**
     * The values follow the Android resource ID layout 0xPPTTEEEE: package byte 0x7f, type byte
     * 0x01 shared by this whole group, and a 16-bit entry index. For example, 0x7f01000a has entry
     * index 0x000a.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * Entry indices are not contiguous, since this one jumps from 0x000b to 0x000d, so no ID can
     * be derived from a neighbour by adding one.
     */
    public static final int accelerate_sextic = 0x7f01000d;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010012;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010013;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010014;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010015;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010016;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010017;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010018;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010019;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001a;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001b;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001c;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001d;
    public static final int decelerate_sextic = 0x7f010021;
    public static final int drop_down_popup_enter = 0x7f010030;
    public static final int drop_down_popup_exit = 0x7f010031;
    public static final int fragment_fast_out_extra_slow_in = 0x7f01003e;
    /**
     * Because callers hold inlined copies, changing any value here has no effect on them until
     * they are recompiled.
     */
    public static final int immersion_menu_enter = 0x7f01003f;
    public static final int immersion_menu_enter_bottom = 0x7f010040;
    public static final int immersion_menu_enter_center = 0x7f010041;
    public static final int immersion_menu_enter_left_bottom = 0x7f010042;
    public static final int immersion_menu_enter_left_top = 0x7f010043;
    public static final int immersion_menu_enter_right_bottom = 0x7f010044;
    public static final int immersion_menu_enter_right_top = 0x7f010045;
    public static final int immersion_menu_enter_top = 0x7f010046;
    public static final int immersion_menu_exit = 0x7f010047;
    public static final int immersion_menu_exit_bottom = 0x7f010048;
    public static final int immersion_menu_exit_center = 0x7f010049;
    public static final int immersion_menu_exit_left_bottom = 0x7f01004a;
    public static final int immersion_menu_exit_left_top = 0x7f01004b;
    public static final int immersion_menu_exit_right_bottom = 0x7f01004c;
    public static final int immersion_menu_exit_right_top = 0x7f01004d;
    public static final int immersion_menu_exit_top = 0x7f01004e;
}

/*
 * Holds integer identifiers for color resources as public constants, one per resource name, so
 * Android code can name a color by a checked symbol instead of a raw number. The constants are
 * listed in ascending name order, and within each unbroken run the values rise by exactly one per
 * entry. The values jump in places, so no identifier can be computed from another by adding an
 * offset. Nothing here is computed at run time, there is no shared mutable state, and no call
 * order applies. Callers only read the fields statically.
 */
package miuix.recyclerview.card;

/**
 * A final class with only a private constructor holds constants and nothing else. It cannot be
 * subclassed or instantiated, so every use is a static field read such as
 * R$color.miuix_color_pure_black. Each field is a static final int set from a literal, which makes
 * it a Java constant expression. Other classes that read these fields keep the number itself in
 * their own code. Editing a value here therefore changes nothing in those classes until they are
 * recompiled.
 */
public final class R$color {
    /**
     * These two names are consecutive in the listing and in value, 0x7F06002C then 0x7F06002D. The
     * next entry jumps to 0x7F060074, which is the first place where the numbering is not
     * contiguous. Because the fields are compile-time constants, they can also serve as case
     * labels in a switch over a resource identifier.
     */
    public static final int androidx_core_ripple_material_light = 0x7F06002C;
    public static final int androidx_core_secondary_text_default_material_light = 0x7F06002D;
    /**
     * The four cardview entries run from 0x7F060074 to 0x7F060077 in name order. Within this run,
     * "dark_background" sorts before "light_background", and "shadow_end" sorts before
     * "shadow_start".
     */
    public static final int cardview_dark_background = 0x7F060074;
    public static final int cardview_light_background = 0x7F060075;
    public static final int cardview_shadow_end_color = 0x7F060076;
    public static final int cardview_shadow_start_color = 0x7F060077;
    /**
     * The card drawable hovered and pressed names each come in a dark and light pair. Since "dark"
     * sorts before "light", the dark member always takes the lower value. For example,
     * hovered_color_dark is 0x7F06041E and hovered_color_light is 0x7F06041F. The value then jumps
     * from 0x7F060077 to 0x7F06041E at this block.
     */
    public static final int miuix_card_drawable_hovered_color_dark = 0x7F06041E;
    public static final int miuix_card_drawable_hovered_color_light = 0x7F06041F;
    public static final int miuix_card_drawable_pressed_color_dark = 0x7F060420;
    public static final int miuix_card_drawable_pressed_color_light = 0x7F060421;
    /**
     * This family has only level1 and level2 for each of dark and light, four entries in all
     * (0x7F060422 to 0x7F060425). It lacks the primary, secondary and solid sub-blocks that blue
     * and other families carry, so code cannot assume a full block exists for each color name.
     */
    public static final int miuix_color_apricotorange_dark_level1 = 0x7F060422;
    public static final int miuix_color_apricotorange_dark_level2 = 0x7F060423;
    public static final int miuix_color_apricotorange_light_level1 = 0x7F060424;
    public static final int miuix_color_apricotorange_light_level2 = 0x7F060425;
    /**
     * Names are ordered as strings, not as numbers. Because '0' sorts before '_', level10
     * (0x7F060427) falls between level1 (0x7F060426) and level1_1 (0x7F060428). A loop that walks
     * values upward from level1 therefore does not visit levels in numeric order. Look up each
     * level by its field name.
     */
    public static final int miuix_color_black_level1 = 0x7F060426;
    public static final int miuix_color_black_level10 = 0x7F060427;
    public static final int miuix_color_black_level1_1 = 0x7F060428;
    public static final int miuix_color_black_level2 = 0x7F060429;
    public static final int miuix_color_black_level3 = 0x7F06042A;
    public static final int miuix_color_black_level3_1 = 0x7F06042B;
    public static final int miuix_color_black_level4 = 0x7F06042C;
    public static final int miuix_color_black_level4_1 = 0x7F06042D;
    public static final int miuix_color_black_level5 = 0x7F06042E;
    public static final int miuix_color_black_level6 = 0x7F06042F;
    public static final int miuix_color_black_level6_1 = 0x7F060430;
    public static final int miuix_color_black_level6_2 = 0x7F060431;
    public static final int miuix_color_black_level7 = 0x7F060432;
    public static final int miuix_color_black_level8 = 0x7F060433;
    public static final int miuix_color_black_level9 = 0x7F060434;
    /**
     * The solid steps follow the same string ordering, so solid_100 (0x7F060436) comes right after
     * solid_10 (0x7F060435) and before solid_20. This black list has 13 steps, 0x7F060435 through
     * 0x7F060441. It includes 45, 65 and 75, which the white solid list further down does not
     * have.
     */
    public static final int miuix_color_black_solid_10 = 0x7F060435;
    public static final int miuix_color_black_solid_100 = 0x7F060436;
    public static final int miuix_color_black_solid_20 = 0x7F060437;
    public static final int miuix_color_black_solid_30 = 0x7F060438;
    public static final int miuix_color_black_solid_40 = 0x7F060439;
    public static final int miuix_color_black_solid_45 = 0x7F06043A;
    public static final int miuix_color_black_solid_50 = 0x7F06043B;
    public static final int miuix_color_black_solid_60 = 0x7F06043C;
    public static final int miuix_color_black_solid_65 = 0x7F06043D;
    public static final int miuix_color_black_solid_70 = 0x7F06043E;
    public static final int miuix_color_black_solid_75 = 0x7F06043F;
    public static final int miuix_color_black_solid_80 = 0x7F060440;
    public static final int miuix_color_black_solid_90 = 0x7F060441;
    /**
     * Each mode block of a full color family lists its names in this order: level1 to level3, then
     * primary and secondary, each with default, disable, hover and pressed in alphabetical order,
     * then solid_level1 to solid_level3. That gives 14 entries. Here they run 0x7F060442 to
     * 0x7F06044F.
     */
    public static final int miuix_color_blue_dark_level1 = 0x7F060442;
    public static final int miuix_color_blue_dark_level2 = 0x7F060443;
    public static final int miuix_color_blue_dark_level3 = 0x7F060444;
    public static final int miuix_color_blue_dark_primary_default = 0x7F060445;
    public static final int miuix_color_blue_dark_primary_disable = 0x7F060446;
    public static final int miuix_color_blue_dark_primary_hover = 0x7F060447;
    public static final int miuix_color_blue_dark_primary_pressed = 0x7F060448;
    public static final int miuix_color_blue_dark_secondary_default = 0x7F060449;
    public static final int miuix_color_blue_dark_secondary_disable = 0x7F06044A;
    public static final int miuix_color_blue_dark_secondary_hover = 0x7F06044B;
    public static final int miuix_color_blue_dark_secondary_pressed = 0x7F06044C;
    public static final int miuix_color_blue_dark_solid_level1 = 0x7F06044D;
    public static final int miuix_color_blue_dark_solid_level2 = 0x7F06044E;
    public static final int miuix_color_blue_dark_solid_level3 = 0x7F06044F;
    /**
     * The light block has the same 14 names as the dark block and directly follows it. Each light
     * value therefore equals its dark counterpart plus 0x0E. For example, dark_level1 is
     * 0x7F060442 and light_level1 is 0x7F060450. This holds only within this family's run and is
     * not a rule callers should rely on.
     */
    public static final int miuix_color_blue_light_level1 = 0x7F060450;
    public static final int miuix_color_blue_light_level2 = 0x7F060451;
    public static final int miuix_color_blue_light_level3 = 0x7F060452;
    public static final int miuix_color_blue_light_primary_default = 0x7F060453;
    public static final int miuix_color_blue_light_primary_disable = 0x7F060454;
    public static final int miuix_color_blue_light_primary_hover = 0x7F060455;
    public static final int miuix_color_blue_light_primary_pressed = 0x7F060456;
    public static final int miuix_color_blue_light_secondary_default = 0x7F060457;
    public static final int miuix_color_blue_light_secondary_disable = 0x7F060458;
    public static final int miuix_color_blue_light_secondary_hover = 0x7F060459;
    public static final int miuix_color_blue_light_secondary_pressed = 0x7F06045A;
    public static final int miuix_color_blue_light_solid_level1 = 0x7F06045B;
    public static final int miuix_color_blue_light_solid_level2 = 0x7F06045C;
    public static final int miuix_color_blue_light_solid_level3 = 0x7F06045D;
    /**
     * The ten solid steps, 10 and 20 through 100, take 0x7F06045E to 0x7F060467. The string order
     * again places 100 second. The solid steps come after both mode blocks because "solid" sorts
     * after "light".
     */
    public static final int miuix_color_blue_solid_10 = 0x7F06045E;
    public static final int miuix_color_blue_solid_100 = 0x7F06045F;
    public static final int miuix_color_blue_solid_20 = 0x7F060460;
    public static final int miuix_color_blue_solid_30 = 0x7F060461;
    public static final int miuix_color_blue_solid_40 = 0x7F060462;
    public static final int miuix_color_blue_solid_50 = 0x7F060463;
    public static final int miuix_color_blue_solid_60 = 0x7F060464;
    public static final int miuix_color_blue_solid_70 = 0x7F060465;
    public static final int miuix_color_blue_solid_80 = 0x7F060466;
    public static final int miuix_color_blue_solid_90 = 0x7F060467;
    /**
     * Chartreuse and cyan each have a single dark_level1 and light_level1 entry. The dark one
     * takes the lower value in each pair, for example 0x7F060468 and 0x7F060469 for chartreuse.
     */
    public static final int miuix_color_chartreuse_dark_level1 = 0x7F060468;
    public static final int miuix_color_chartreuse_light_level1 = 0x7F060469;
    public static final int miuix_color_cyan_dark_level1 = 0x7F06046A;
    public static final int miuix_color_cyan_light_level1 = 0x7F06046B;
    /**
     * These mask names begin with "dark_", and "dark" sorts before "deep" because 'a' comes before
     * 'e'. That places them between cyan and deep_orange. The matching "light_" masks appear much
     * further down, after lemonyellow.
     */
    public static final int miuix_color_dark_hovered_mask = 0x7F06046C;
    public static final int miuix_color_dark_pressed_mask = 0x7F06046D;
    /**
     * The deep_orange dark block repeats the same 14-name layout as blue: three levels, eight
     * primary and secondary states, and three solid levels. It runs 0x7F06046E to 0x7F06047B.
     */
    public static final int miuix_color_deep_orange_dark_level1 = 0x7F06046E;
    public static final int miuix_color_deep_orange_dark_level2 = 0x7F06046F;
    public static final int miuix_color_deep_orange_dark_level3 = 0x7F060470;
    public static final int miuix_color_deep_orange_dark_primary_default = 0x7F060471;
    public static final int miuix_color_deep_orange_dark_primary_disable = 0x7F060472;
    public static final int miuix_color_deep_orange_dark_primary_hover = 0x7F060473;
    public static final int miuix_color_deep_orange_dark_primary_pressed = 0x7F060474;
    public static final int miuix_color_deep_orange_dark_secondary_default = 0x7F060475;
    public static final int miuix_color_deep_orange_dark_secondary_disable = 0x7F060476;
    public static final int miuix_color_deep_orange_dark_secondary_hover = 0x7F060477;
    public static final int miuix_color_deep_orange_dark_secondary_pressed = 0x7F060478;
    public static final int miuix_color_deep_orange_dark_solid_level1 = 0x7F060479;
    public static final int miuix_color_deep_orange_dark_solid_level2 = 0x7F06047A;
    public static final int miuix_color_deep_orange_dark_solid_level3 = 0x7F06047B;
    /**
     * The deep_orange light block mirrors the dark block, from 0x7F06047C to 0x7F060489. For
     * example, primary_pressed is 0x7F060474 in dark and 0x7F060482 in light, again 0x0E apart.
     */
    public static final int miuix_color_deep_orange_light_level1 = 0x7F06047C;
    public static final int miuix_color_deep_orange_light_level2 = 0x7F06047D;
    public static final int miuix_color_deep_orange_light_level3 = 0x7F06047E;
    public static final int miuix_color_deep_orange_light_primary_default = 0x7F06047F;
    public static final int miuix_color_deep_orange_light_primary_disable = 0x7F060480;
    public static final int miuix_color_deep_orange_light_primary_hover = 0x7F060481;
    public static final int miuix_color_deep_orange_light_primary_pressed = 0x7F060482;
    public static final int miuix_color_deep_orange_light_secondary_default = 0x7F060483;
    public static final int miuix_color_deep_orange_light_secondary_disable = 0x7F060484;
    public static final int miuix_color_deep_orange_light_secondary_hover = 0x7F060485;
    public static final int miuix_color_deep_orange_light_secondary_pressed = 0x7F060486;
    public static final int miuix_color_deep_orange_light_solid_level1 = 0x7F060487;
    public static final int miuix_color_deep_orange_light_solid_level2 = 0x7F060488;
    public static final int miuix_color_deep_orange_light_solid_level3 = 0x7F060489;
    /**
     * Deep_red follows deep_orange because 'o' sorts before 'r' after the shared "deep_" prefix.
     * Its dark block takes 0x7F06048A to 0x7F060497.
     */
    public static final int miuix_color_deep_red_dark_level1 = 0x7F06048A;
    public static final int miuix_color_deep_red_dark_level2 = 0x7F06048B;
    public static final int miuix_color_deep_red_dark_level3 = 0x7F06048C;
    public static final int miuix_color_deep_red_dark_primary_default = 0x7F06048D;
    public static final int miuix_color_deep_red_dark_primary_disable = 0x7F06048E;
    public static final int miuix_color_deep_red_dark_primary_hover = 0x7F06048F;
    public static final int miuix_color_deep_red_dark_primary_pressed = 0x7F060490;
    public static final int miuix_color_deep_red_dark_secondary_default = 0x7F060491;
    public static final int miuix_color_deep_red_dark_secondary_disable = 0x7F060492;
    public static final int miuix_color_deep_red_dark_secondary_hover = 0x7F060493;
    public static final int miuix_color_deep_red_dark_secondary_pressed = 0x7F060494;
    public static final int miuix_color_deep_red_dark_solid_level1 = 0x7F060495;
    public static final int miuix_color_deep_red_dark_solid_level2 = 0x7F060496;
    public static final int miuix_color_deep_red_dark_solid_level3 = 0x7F060497;
    /**
     * The deep_red light block, 0x7F060498 to 0x7F0604A5, completes the two 14-entry blocks for
     * this family. The value for light_secondary_disable, 0x7F0604A0, shows the run continuing
     * without a break past the 0x...9F to 0x...A0 boundary.
     */
    public static final int miuix_color_deep_red_light_level1 = 0x7F060498;
    public static final int miuix_color_deep_red_light_level2 = 0x7F060499;
    public static final int miuix_color_deep_red_light_level3 = 0x7F06049A;
    public static final int miuix_color_deep_red_light_primary_default = 0x7F06049B;
    public static final int miuix_color_deep_red_light_primary_disable = 0x7F06049C;
    public static final int miuix_color_deep_red_light_primary_hover = 0x7F06049D;
    public static final int miuix_color_deep_red_light_primary_pressed = 0x7F06049E;
    public static final int miuix_color_deep_red_light_secondary_default = 0x7F06049F;
    public static final int miuix_color_deep_red_light_secondary_disable = 0x7F0604A0;
    public static final int miuix_color_deep_red_light_secondary_hover = 0x7F0604A1;
    public static final int miuix_color_deep_red_light_secondary_pressed = 0x7F0604A2;
    public static final int miuix_color_deep_red_light_solid_level1 = 0x7F0604A3;
    public static final int miuix_color_deep_red_light_solid_level2 = 0x7F0604A4;
    public static final int miuix_color_deep_red_light_solid_level3 = 0x7F0604A5;
    /**
     * The solid steps for this hue are spelled "deeporange", with no underscore. The underscore
     * (0x5F) sorts before 'o' (0x6F), so every "deep_" name precedes these. As a result, this
     * solid list sits after deep_red rather than next to the deep_orange blocks. Use the field
     * names exactly as written.
     */
    public static final int miuix_color_deeporange_solid_10 = 0x7F0604A6;
    public static final int miuix_color_deeporange_solid_100 = 0x7F0604A7;
    public static final int miuix_color_deeporange_solid_20 = 0x7F0604A8;
    public static final int miuix_color_deeporange_solid_30 = 0x7F0604A9;
    public static final int miuix_color_deeporange_solid_40 = 0x7F0604AA;
    public static final int miuix_color_deeporange_solid_50 = 0x7F0604AB;
    public static final int miuix_color_deeporange_solid_60 = 0x7F0604AC;
    public static final int miuix_color_deeporange_solid_70 = 0x7F0604AD;
    public static final int miuix_color_deeporange_solid_80 = 0x7F0604AE;
    public static final int miuix_color_deeporange_solid_90 = 0x7F0604AF;
    /**
     * The single fg_common_state pair, dark 0x7F0604B0 and light 0x7F0604B1, sits alone between
     * the deeporange solid steps and green, as alphabetical order requires.
     */
    public static final int miuix_color_fg_common_state_dark = 0x7F0604B0;
    public static final int miuix_color_fg_common_state_light = 0x7F0604B1;
    /**
     * The green dark block uses the standard 14-name layout, 0x7F0604B2 to 0x7F0604BF. Its
     * primary_hover is 0x7F0604B7.
     */
    public static final int miuix_color_green_dark_level1 = 0x7F0604B2;
    public static final int miuix_color_green_dark_level2 = 0x7F0604B3;
    public static final int miuix_color_green_dark_level3 = 0x7F0604B4;
    public static final int miuix_color_green_dark_primary_default = 0x7F0604B5;
    public static final int miuix_color_green_dark_primary_disable = 0x7F0604B6;
    public static final int miuix_color_green_dark_primary_hover = 0x7F0604B7;
    public static final int miuix_color_green_dark_primary_pressed = 0x7F0604B8;
    public static final int miuix_color_green_dark_secondary_default = 0x7F0604B9;
    public static final int miuix_color_green_dark_secondary_disable = 0x7F0604BA;
    public static final int miuix_color_green_dark_secondary_hover = 0x7F0604BB;
    public static final int miuix_color_green_dark_secondary_pressed = 0x7F0604BC;
    public static final int miuix_color_green_dark_solid_level1 = 0x7F0604BD;
    public static final int miuix_color_green_dark_solid_level2 = 0x7F0604BE;
    public static final int miuix_color_green_dark_solid_level3 = 0x7F0604BF;
    /**
     * The green light block, 0x7F0604C0 to 0x7F0604CD, mirrors the dark block name for name. For
     * example, light_primary_hover is 0x7F0604C5, which is 0x0E above the dark value.
     */
    public static final int miuix_color_green_light_level1 = 0x7F0604C0;
    public static final int miuix_color_green_light_level2 = 0x7F0604C1;
    public static final int miuix_color_green_light_level3 = 0x7F0604C2;
    public static final int miuix_color_green_light_primary_default = 0x7F0604C3;
    public static final int miuix_color_green_light_primary_disable = 0x7F0604C4;
    public static final int miuix_color_green_light_primary_hover = 0x7F0604C5;
    public static final int miuix_color_green_light_primary_pressed = 0x7F0604C6;
    public static final int miuix_color_green_light_secondary_default = 0x7F0604C7;
    public static final int miuix_color_green_light_secondary_disable = 0x7F0604C8;
    public static final int miuix_color_green_light_secondary_hover = 0x7F0604C9;
    public static final int miuix_color_green_light_secondary_pressed = 0x7F0604CA;
    public static final int miuix_color_green_light_solid_level1 = 0x7F0604CB;
    public static final int miuix_color_green_light_solid_level2 = 0x7F0604CC;
    public static final int miuix_color_green_light_solid_level3 = 0x7F0604CD;
    /**
     * Green has the same ten solid steps as blue, 0x7F0604CE to 0x7F0604D7, with solid_100 placed
     * second by string order.
     */
    public static final int miuix_color_green_solid_10 = 0x7F0604CE;
    public static final int miuix_color_green_solid_100 = 0x7F0604CF;
    public static final int miuix_color_green_solid_20 = 0x7F0604D0;
    public static final int miuix_color_green_solid_30 = 0x7F0604D1;
    public static final int miuix_color_green_solid_40 = 0x7F0604D2;
    public static final int miuix_color_green_solid_50 = 0x7F0604D3;
    public static final int miuix_color_green_solid_60 = 0x7F0604D4;
    public static final int miuix_color_green_solid_70 = 0x7F0604D5;
    public static final int miuix_color_green_solid_80 = 0x7F0604D6;
    public static final int miuix_color_green_solid_90 = 0x7F0604D7;
    /**
     * Grey repeats the full family layout. The dark block runs 0x7F0604D8 to 0x7F0604E5.
     */
    public static final int miuix_color_grey_dark_level1 = 0x7F0604D8;
    public static final int miuix_color_grey_dark_level2 = 0x7F0604D9;
    public static final int miuix_color_grey_dark_level3 = 0x7F0604DA;
    public static final int miuix_color_grey_dark_primary_default = 0x7F0604DB;
    public static final int miuix_color_grey_dark_primary_disable = 0x7F0604DC;
    public static final int miuix_color_grey_dark_primary_hover = 0x7F0604DD;
    public static final int miuix_color_grey_dark_primary_pressed = 0x7F0604DE;
    public static final int miuix_color_grey_dark_secondary_default = 0x7F0604DF;
    public static final int miuix_color_grey_dark_secondary_disable = 0x7F0604E0;
    public static final int miuix_color_grey_dark_secondary_hover = 0x7F0604E1;
    public static final int miuix_color_grey_dark_secondary_pressed = 0x7F0604E2;
    public static final int miuix_color_grey_dark_solid_level1 = 0x7F0604E3;
    public static final int miuix_color_grey_dark_solid_level2 = 0x7F0604E4;
    public static final int miuix_color_grey_dark_solid_level3 = 0x7F0604E5;
    /**
     * The grey light block runs 0x7F0604E6 to 0x7F0604F3, with the same 14 names in the same order
     * as the dark block.
     */
    public static final int miuix_color_grey_light_level1 = 0x7F0604E6;
    public static final int miuix_color_grey_light_level2 = 0x7F0604E7;
    public static final int miuix_color_grey_light_level3 = 0x7F0604E8;
    public static final int miuix_color_grey_light_primary_default = 0x7F0604E9;
    public static final int miuix_color_grey_light_primary_disable = 0x7F0604EA;
    public static final int miuix_color_grey_light_primary_hover = 0x7F0604EB;
    public static final int miuix_color_grey_light_primary_pressed = 0x7F0604EC;
    public static final int miuix_color_grey_light_secondary_default = 0x7F0604ED;
    public static final int miuix_color_grey_light_secondary_disable = 0x7F0604EE;
    public static final int miuix_color_grey_light_secondary_hover = 0x7F0604EF;
    public static final int miuix_color_grey_light_secondary_pressed = 0x7F0604F0;
    public static final int miuix_color_grey_light_solid_level1 = 0x7F0604F1;
    public static final int miuix_color_grey_light_solid_level2 = 0x7F0604F2;
    public static final int miuix_color_grey_light_solid_level3 = 0x7F0604F3;
    /**
     * The grey solid steps take 0x7F0604F4 to 0x7F0604FD, ten entries in string order.
     */
    public static final int miuix_color_grey_solid_10 = 0x7F0604F4;
    public static final int miuix_color_grey_solid_100 = 0x7F0604F5;
    public static final int miuix_color_grey_solid_20 = 0x7F0604F6;
    public static final int miuix_color_grey_solid_30 = 0x7F0604F7;
    public static final int miuix_color_grey_solid_40 = 0x7F0604F8;
    public static final int miuix_color_grey_solid_50 = 0x7F0604F9;
    public static final int miuix_color_grey_solid_60 = 0x7F0604FA;
    public static final int miuix_color_grey_solid_70 = 0x7F0604FB;
    public static final int miuix_color_grey_solid_80 = 0x7F0604FC;
    public static final int miuix_color_grey_solid_90 = 0x7F0604FD;
    /**
     * Lemonyellow has only one level per mode. The two "light_" masks come right after it, because
     * "light" sorts between "lemonyellow" and "magenta". They carry 0x7F060500 and 0x7F060501.
     */
    public static final int miuix_color_lemonyellow_dark_level1 = 0x7F0604FE;
    public static final int miuix_color_lemonyellow_light_level1 = 0x7F0604FF;
    public static final int miuix_color_light_hovered_mask = 0x7F060500;
    public static final int miuix_color_light_pressed_mask = 0x7F060501;
    public static final int miuix_color_magenta_dark_level1 = 0x7F060502;
    public static final int miuix_color_magenta_light_level1 = 0x7F060503;
    /**
     * Orange follows magenta, which has only level1 per mode. Orange has the full 14-name dark
     * block, 0x7F060504 to 0x7F060511.
     */
    public static final int miuix_color_orange_dark_level1 = 0x7F060504;
    public static final int miuix_color_orange_dark_level2 = 0x7F060505;
    public static final int miuix_color_orange_dark_level3 = 0x7F060506;
    public static final int miuix_color_orange_dark_primary_default = 0x7F060507;
    public static final int miuix_color_orange_dark_primary_disable = 0x7F060508;
    public static final int miuix_color_orange_dark_primary_hover = 0x7F060509;
    public static final int miuix_color_orange_dark_primary_pressed = 0x7F06050A;
    public static final int miuix_color_orange_dark_secondary_default = 0x7F06050B;
    public static final int miuix_color_orange_dark_secondary_disable = 0x7F06050C;
    public static final int miuix_color_orange_dark_secondary_hover = 0x7F06050D;
    public static final int miuix_color_orange_dark_secondary_pressed = 0x7F06050E;
    public static final int miuix_color_orange_dark_solid_level1 = 0x7F06050F;
    public static final int miuix_color_orange_dark_solid_level2 = 0x7F060510;
    public static final int miuix_color_orange_dark_solid_level3 = 0x7F060511;
    /**
     * The orange light block takes 0x7F060512 to 0x7F06051F, the same names as the dark block in
     * the same order.
     */
    public static final int miuix_color_orange_light_level1 = 0x7F060512;
    public static final int miuix_color_orange_light_level2 = 0x7F060513;
    public static final int miuix_color_orange_light_level3 = 0x7F060514;
    public static final int miuix_color_orange_light_primary_default = 0x7F060515;
    public static final int miuix_color_orange_light_primary_disable = 0x7F060516;
    public static final int miuix_color_orange_light_primary_hover = 0x7F060517;
    public static final int miuix_color_orange_light_primary_pressed = 0x7F060518;
    public static final int miuix_color_orange_light_secondary_default = 0x7F060519;
    public static final int miuix_color_orange_light_secondary_disable = 0x7F06051A;
    public static final int miuix_color_orange_light_secondary_hover = 0x7F06051B;
    public static final int miuix_color_orange_light_secondary_pressed = 0x7F06051C;
    public static final int miuix_color_orange_light_solid_level1 = 0x7F06051D;
    public static final int miuix_color_orange_light_solid_level2 = 0x7F06051E;
    public static final int miuix_color_orange_light_solid_level3 = 0x7F06051F;
    /**
     * The orange solid steps run 0x7F060520 to 0x7F060529, ten entries.
     */
    public static final int miuix_color_orange_solid_10 = 0x7F060520;
    public static final int miuix_color_orange_solid_100 = 0x7F060521;
    public static final int miuix_color_orange_solid_20 = 0x7F060522;
    public static final int miuix_color_orange_solid_30 = 0x7F060523;
    public static final int miuix_color_orange_solid_40 = 0x7F060524;
    public static final int miuix_color_orange_solid_50 = 0x7F060525;
    public static final int miuix_color_orange_solid_60 = 0x7F060526;
    public static final int miuix_color_orange_solid_70 = 0x7F060527;
    public static final int miuix_color_orange_solid_80 = 0x7F060528;
    public static final int miuix_color_orange_solid_90 = 0x7F060529;
    /**
     * pure_black and pure_white are standalone entries with no dark or light variants, at
     * 0x7F06052A and 0x7F06052B.
     */
    public static final int miuix_color_pure_black = 0x7F06052A;
    public static final int miuix_color_pure_white = 0x7F06052B;
    /**
     * The purple dark block uses the 14-name layout from 0x7F06052C to 0x7F060539.
     */
    public static final int miuix_color_purple_dark_level1 = 0x7F06052C;
    public static final int miuix_color_purple_dark_level2 = 0x7F06052D;
    public static final int miuix_color_purple_dark_level3 = 0x7F06052E;
    public static final int miuix_color_purple_dark_primary_default = 0x7F06052F;
    public static final int miuix_color_purple_dark_primary_disable = 0x7F060530;
    public static final int miuix_color_purple_dark_primary_hover = 0x7F060531;
    public static final int miuix_color_purple_dark_primary_pressed = 0x7F060532;
    public static final int miuix_color_purple_dark_secondary_default = 0x7F060533;
    public static final int miuix_color_purple_dark_secondary_disable = 0x7F060534;
    public static final int miuix_color_purple_dark_secondary_hover = 0x7F060535;
    public static final int miuix_color_purple_dark_secondary_pressed = 0x7F060536;
    public static final int miuix_color_purple_dark_solid_level1 = 0x7F060537;
    public static final int miuix_color_purple_dark_solid_level2 = 0x7F060538;
    public static final int miuix_color_purple_dark_solid_level3 = 0x7F060539;
    /**
     * The purple light block follows at 0x7F06053A to 0x7F060547, with the same fixed 0x0E offset
     * from each dark name.
     */
    public static final int miuix_color_purple_light_level1 = 0x7F06053A;
    public static final int miuix_color_purple_light_level2 = 0x7F06053B;
    public static final int miuix_color_purple_light_level3 = 0x7F06053C;
    public static final int miuix_color_purple_light_primary_default = 0x7F06053D;
    public static final int miuix_color_purple_light_primary_disable = 0x7F06053E;
    public static final int miuix_color_purple_light_primary_hover = 0x7F06053F;
    public static final int miuix_color_purple_light_primary_pressed = 0x7F060540;
    public static final int miuix_color_purple_light_secondary_default = 0x7F060541;
    public static final int miuix_color_purple_light_secondary_disable = 0x7F060542;
    public static final int miuix_color_purple_light_secondary_hover = 0x7F060543;
    public static final int miuix_color_purple_light_secondary_pressed = 0x7F060544;
    public static final int miuix_color_purple_light_solid_level1 = 0x7F060545;
    public static final int miuix_color_purple_light_solid_level2 = 0x7F060546;
    public static final int miuix_color_purple_light_solid_level3 = 0x7F060547;
    /**
     * The purple solid steps take 0x7F060548 to 0x7F060551.
     */
    public static final int miuix_color_purple_solid_10 = 0x7F060548;
    public static final int miuix_color_purple_solid_100 = 0x7F060549;
    public static final int miuix_color_purple_solid_20 = 0x7F06054A;
    public static final int miuix_color_purple_solid_30 = 0x7F06054B;
    public static final int miuix_color_purple_solid_40 = 0x7F06054C;
    public static final int miuix_color_purple_solid_50 = 0x7F06054D;
    public static final int miuix_color_purple_solid_60 = 0x7F06054E;
    public static final int miuix_color_purple_solid_70 = 0x7F06054F;
    public static final int miuix_color_purple_solid_80 = 0x7F060550;
    public static final int miuix_color_purple_solid_90 = 0x7F060551;
    /**
     * Red is listed after purple, because 'r' sorts after 'p'. It is separate from deep_red, which
     * sorted much earlier. The red dark block runs 0x7F060552 to 0x7F06055F.
     */
    public static final int miuix_color_red_dark_level1 = 0x7F060552;
    public static final int miuix_color_red_dark_level2 = 0x7F060553;
    public static final int miuix_color_red_dark_level3 = 0x7F060554;
    public static final int miuix_color_red_dark_primary_default = 0x7F060555;
    public static final int miuix_color_red_dark_primary_disable = 0x7F060556;
    public static final int miuix_color_red_dark_primary_hover = 0x7F060557;
    public static final int miuix_color_red_dark_primary_pressed = 0x7F060558;
    public static final int miuix_color_red_dark_secondary_default = 0x7F060559;
    public static final int miuix_color_red_dark_secondary_disable = 0x7F06055A;
    public static final int miuix_color_red_dark_secondary_hover = 0x7F06055B;
    public static final int miuix_color_red_dark_secondary_pressed = 0x7F06055C;
    public static final int miuix_color_red_dark_solid_level1 = 0x7F06055D;
    public static final int miuix_color_red_dark_solid_level2 = 0x7F06055E;
    public static final int miuix_color_red_dark_solid_level3 = 0x7F06055F;
    /**
     * The red light block is 0x7F060560 to 0x7F06056D.
     */
    public static final int miuix_color_red_light_level1 = 0x7F060560;
    public static final int miuix_color_red_light_level2 = 0x7F060561;
    public static final int miuix_color_red_light_level3 = 0x7F060562;
    public static final int miuix_color_red_light_primary_default = 0x7F060563;
    public static final int miuix_color_red_light_primary_disable = 0x7F060564;
    public static final int miuix_color_red_light_primary_hover = 0x7F060565;
    public static final int miuix_color_red_light_primary_pressed = 0x7F060566;
    public static final int miuix_color_red_light_secondary_default = 0x7F060567;
    public static final int miuix_color_red_light_secondary_disable = 0x7F060568;
    public static final int miuix_color_red_light_secondary_hover = 0x7F060569;
    public static final int miuix_color_red_light_secondary_pressed = 0x7F06056A;
    public static final int miuix_color_red_light_solid_level1 = 0x7F06056B;
    public static final int miuix_color_red_light_solid_level2 = 0x7F06056C;
    public static final int miuix_color_red_light_solid_level3 = 0x7F06056D;
    /**
     * The red solid steps run 0x7F06056E to 0x7F060577.
     */
    public static final int miuix_color_red_solid_10 = 0x7F06056E;
    public static final int miuix_color_red_solid_100 = 0x7F06056F;
    public static final int miuix_color_red_solid_20 = 0x7F060570;
    public static final int miuix_color_red_solid_30 = 0x7F060571;
    public static final int miuix_color_red_solid_40 = 0x7F060572;
    public static final int miuix_color_red_solid_50 = 0x7F060573;
    public static final int miuix_color_red_solid_60 = 0x7F060574;
    public static final int miuix_color_red_solid_70 = 0x7F060575;
    public static final int miuix_color_red_solid_80 = 0x7F060576;
    public static final int miuix_color_red_solid_90 = 0x7F060577;
    /**
     * Skyblue has a single level per mode. Teal, which follows, has only the ten solid steps
     * (0x7F06057A to 0x7F060583) and no dark or light blocks. A lookup for a teal dark level has
     * no field to resolve to.
     */
    public static final int miuix_color_skyblue_dark_level1 = 0x7F060578;
    public static final int miuix_color_skyblue_light_level1 = 0x7F060579;
    public static final int miuix_color_teal_solid_10 = 0x7F06057A;
    public static final int miuix_color_teal_solid_100 = 0x7F06057B;
    public static final int miuix_color_teal_solid_20 = 0x7F06057C;
    public static final int miuix_color_teal_solid_30 = 0x7F06057D;
    public static final int miuix_color_teal_solid_40 = 0x7F06057E;
    public static final int miuix_color_teal_solid_50 = 0x7F06057F;
    public static final int miuix_color_teal_solid_60 = 0x7F060580;
    public static final int miuix_color_teal_solid_70 = 0x7F060581;
    public static final int miuix_color_teal_solid_80 = 0x7F060582;
    public static final int miuix_color_teal_solid_90 = 0x7F060583;
    /**
     * miuix_color_transparent, at 0x7F060584, is a single standalone entry. It is a different
     * field from miuix_recyclerview_card_transparent further down, and the two have different
     * values.
     */
    public static final int miuix_color_transparent = 0x7F060584;
    /**
     * Turquoise and violet each have only dark_level1 and light_level1. The dark member of each
     * pair takes the lower value.
     */
    public static final int miuix_color_turquoise_dark_level1 = 0x7F060585;
    public static final int miuix_color_turquoise_light_level1 = 0x7F060586;
    public static final int miuix_color_violet_dark_level1 = 0x7F060587;
    public static final int miuix_color_violet_light_level1 = 0x7F060588;
    /**
     * The white levels are 14 names, 0x7F060589 to 0x7F060596. They include level3_2 and level9_1,
     * which the black list does not have, while black has level4_1, level6_1 and level6_2, which
     * white lacks. Code cannot pair a white level with a black level simply by position.
     */
    public static final int miuix_color_white_level1 = 0x7F060589;
    public static final int miuix_color_white_level10 = 0x7F06058A;
    public static final int miuix_color_white_level1_1 = 0x7F06058B;
    public static final int miuix_color_white_level2 = 0x7F06058C;
    public static final int miuix_color_white_level3 = 0x7F06058D;
    public static final int miuix_color_white_level3_1 = 0x7F06058E;
    public static final int miuix_color_white_level3_2 = 0x7F06058F;
    public static final int miuix_color_white_level4 = 0x7F060590;
    public static final int miuix_color_white_level5 = 0x7F060591;
    public static final int miuix_color_white_level6 = 0x7F060592;
    public static final int miuix_color_white_level7 = 0x7F060593;
    public static final int miuix_color_white_level8 = 0x7F060594;
    public static final int miuix_color_white_level9 = 0x7F060595;
    public static final int miuix_color_white_level9_1 = 0x7F060596;
    /**
     * The white solid list has 11 steps, 0x7F060597 to 0x7F0605A1. It includes 25, which black
     * lacks, and it lacks 45, 65 and 75, which black has.
     */
    public static final int miuix_color_white_solid_10 = 0x7F060597;
    public static final int miuix_color_white_solid_100 = 0x7F060598;
    public static final int miuix_color_white_solid_20 = 0x7F060599;
    public static final int miuix_color_white_solid_25 = 0x7F06059A;
    public static final int miuix_color_white_solid_30 = 0x7F06059B;
    public static final int miuix_color_white_solid_40 = 0x7F06059C;
    public static final int miuix_color_white_solid_50 = 0x7F06059D;
    public static final int miuix_color_white_solid_60 = 0x7F06059E;
    public static final int miuix_color_white_solid_70 = 0x7F06059F;
    public static final int miuix_color_white_solid_80 = 0x7F0605A0;
    public static final int miuix_color_white_solid_90 = 0x7F0605A1;
    /**
     * Yellow closes the color families with a full 14-name dark block, 0x7F0605A2 to 0x7F0605AF.
     */
    public static final int miuix_color_yellow_dark_level1 = 0x7F0605A2;
    public static final int miuix_color_yellow_dark_level2 = 0x7F0605A3;
    public static final int miuix_color_yellow_dark_level3 = 0x7F0605A4;
    public static final int miuix_color_yellow_dark_primary_default = 0x7F0605A5;
    public static final int miuix_color_yellow_dark_primary_disable = 0x7F0605A6;
    public static final int miuix_color_yellow_dark_primary_hover = 0x7F0605A7;
    public static final int miuix_color_yellow_dark_primary_pressed = 0x7F0605A8;
    public static final int miuix_color_yellow_dark_secondary_default = 0x7F0605A9;
    public static final int miuix_color_yellow_dark_secondary_disable = 0x7F0605AA;
    public static final int miuix_color_yellow_dark_secondary_hover = 0x7F0605AB;
    public static final int miuix_color_yellow_dark_secondary_pressed = 0x7F0605AC;
    public static final int miuix_color_yellow_dark_solid_level1 = 0x7F0605AD;
    public static final int miuix_color_yellow_dark_solid_level2 = 0x7F0605AE;
    public static final int miuix_color_yellow_dark_solid_level3 = 0x7F0605AF;
    /**
     * The yellow light block runs 0x7F0605B0 to 0x7F0605BD.
     */
    public static final int miuix_color_yellow_light_level1 = 0x7F0605B0;
    public static final int miuix_color_yellow_light_level2 = 0x7F0605B1;
    public static final int miuix_color_yellow_light_level3 = 0x7F0605B2;
    public static final int miuix_color_yellow_light_primary_default = 0x7F0605B3;
    public static final int miuix_color_yellow_light_primary_disable = 0x7F0605B4;
    public static final int miuix_color_yellow_light_primary_hover = 0x7F0605B5;
    public static final int miuix_color_yellow_light_primary_pressed = 0x7F0605B6;
    public static final int miuix_color_yellow_light_secondary_default = 0x7F0605B7;
    public static final int miuix_color_yellow_light_secondary_disable = 0x7F0605B8;
    public static final int miuix_color_yellow_light_secondary_hover = 0x7F0605B9;
    public static final int miuix_color_yellow_light_secondary_pressed = 0x7F0605BA;
    public static final int miuix_color_yellow_light_solid_level1 = 0x7F0605BB;
    public static final int miuix_color_yellow_light_solid_level2 = 0x7F0605BC;
    public static final int miuix_color_yellow_light_solid_level3 = 0x7F0605BD;
    /**
     * The yellow solid steps take 0x7F0605BE to 0x7F0605C7. They are the last miuix_color_ entries
     * before the default_ names.
     */
    public static final int miuix_color_yellow_solid_10 = 0x7F0605BE;
    public static final int miuix_color_yellow_solid_100 = 0x7F0605BF;
    public static final int miuix_color_yellow_solid_20 = 0x7F0605C0;
    public static final int miuix_color_yellow_solid_30 = 0x7F0605C1;
    public static final int miuix_color_yellow_solid_40 = 0x7F0605C2;
    public static final int miuix_color_yellow_solid_50 = 0x7F0605C3;
    public static final int miuix_color_yellow_solid_60 = 0x7F0605C4;
    public static final int miuix_color_yellow_solid_70 = 0x7F0605C5;
    public static final int miuix_color_yellow_solid_80 = 0x7F0605C6;
    public static final int miuix_color_yellow_solid_90 = 0x7F0605C7;
    /**
     * The default card names come in dark and light pairs: drawable color, drawable tint, drawable
     * press foreground, and card foreground. They run 0x7F0605C8 to 0x7F0605CF, with dark first in
     * each pair.
     */
    public static final int miuix_default_card_drawable_color_dark = 0x7F0605C8;
    public static final int miuix_default_card_drawable_color_light = 0x7F0605C9;
    public static final int miuix_default_card_drawable_color_tint_dark = 0x7F0605CA;
    public static final int miuix_default_card_drawable_color_tint_light = 0x7F0605CB;
    public static final int miuix_default_card_drawable_press_fg_color_dark = 0x7F0605CC;
    public static final int miuix_default_card_drawable_press_fg_color_light = 0x7F0605CD;
    public static final int miuix_default_card_fg_color_dark = 0x7F0605CE;
    public static final int miuix_default_card_fg_color_light = 0x7F0605CF;
    /**
     * The default_color_ names are paired by dark and light and sorted by role. Because of that
     * order, "caution_container" precedes "caution", and "container_list_solid" follows
     * "container_list".
     */
    public static final int miuix_default_color_action_icon_tint_dark = 0x7F0605D0;
    public static final int miuix_default_color_action_icon_tint_light = 0x7F0605D1;
    public static final int miuix_default_color_caution_container_dark = 0x7F0605D2;
    public static final int miuix_default_color_caution_container_light = 0x7F0605D3;
    public static final int miuix_default_color_caution_dark = 0x7F0605D4;
    public static final int miuix_default_color_caution_light = 0x7F0605D5;
    public static final int miuix_default_color_container_list_dark = 0x7F0605D6;
    public static final int miuix_default_color_container_list_light = 0x7F0605D7;
    public static final int miuix_default_color_container_list_solid_dark = 0x7F0605D8;
    public static final int miuix_default_color_container_list_solid_light = 0x7F0605D9;
    public static final int miuix_default_color_container_notice_bar_dark = 0x7F0605DA;
    public static final int miuix_default_color_container_notice_bar_light = 0x7F0605DB;
    public static final int miuix_default_color_error_container_dark = 0x7F0605DC;
    public static final int miuix_default_color_error_container_light = 0x7F0605DD;
    public static final int miuix_default_color_error_dark = 0x7F0605DE;
    public static final int miuix_default_color_error_light = 0x7F0605DF;
    public static final int miuix_default_color_mask_dark = 0x7F0605E0;
    public static final int miuix_default_color_mask_light = 0x7F0605E1;
    public static final int miuix_default_color_mask_menu_dark = 0x7F0605E2;
    public static final int miuix_default_color_mask_menu_light = 0x7F0605E3;
    public static final int miuix_default_color_on_caution_dark = 0x7F0605E4;
    public static final int miuix_default_color_on_caution_light = 0x7F0605E5;
    public static final int miuix_default_color_on_error_dark = 0x7F0605E6;
    public static final int miuix_default_color_on_error_light = 0x7F0605E7;
    public static final int miuix_default_color_on_primary_dark = 0x7F0605E8;
    public static final int miuix_default_color_on_primary_light = 0x7F0605E9;
    public static final int miuix_default_color_on_secondary_dark = 0x7F0605EA;
    public static final int miuix_default_color_on_secondary_light = 0x7F0605EB;
    /**
     * String order splits one pair here. on_surface_dark (0x7F0605EC) and on_surface_light
     * (0x7F0605EF) are separated by the empty_state pair, because "e" sorts between "d" and "l".
     * Do not assume the light value is the dark value plus one.
     */
    public static final int miuix_default_color_on_surface_dark = 0x7F0605EC;
    public static final int miuix_default_color_on_surface_empty_state_dark = 0x7F0605ED;
    public static final int miuix_default_color_on_surface_empty_state_light = 0x7F0605EE;
    public static final int miuix_default_color_on_surface_light = 0x7F0605EF;
    public static final int miuix_default_color_on_surface_octonary_dark = 0x7F0605F0;
    public static final int miuix_default_color_on_surface_octonary_light = 0x7F0605F1;
    public static final int miuix_default_color_on_surface_quaternary_dark = 0x7F0605F2;
    public static final int miuix_default_color_on_surface_quaternary_light = 0x7F0605F3;
    public static final int miuix_default_color_on_surface_secondary_dark = 0x7F0605F4;
    public static final int miuix_default_color_on_surface_secondary_light = 0x7F0605F5;
    public static final int miuix_default_color_on_surface_tertiary_dark = 0x7F0605F6;
    public static final int miuix_default_color_on_surface_tertiary_light = 0x7F0605F7;
    public static final int miuix_default_color_on_tertiary_dark = 0x7F0605F8;
    public static final int miuix_default_color_on_tertiary_light = 0x7F0605F9;
    public static final int miuix_default_color_outline_dark = 0x7F0605FA;
    public static final int miuix_default_color_outline_light = 0x7F0605FB;
    public static final int miuix_default_color_primary_dark = 0x7F0605FC;
    public static final int miuix_default_color_primary_light = 0x7F0605FD;
    public static final int miuix_default_color_secondary_dark = 0x7F0605FE;
    public static final int miuix_default_color_secondary_light = 0x7F0605FF;
    /**
     * The same splitting applies to surface_container. The container_high pair (0x7F060601,
     * 0x7F060602) sits between container_dark (0x7F060600) and container_light (0x7F060603).
     */
    public static final int miuix_default_color_surface_container_dark = 0x7F060600;
    public static final int miuix_default_color_surface_container_high_dark = 0x7F060601;
    public static final int miuix_default_color_surface_container_high_light = 0x7F060602;
    public static final int miuix_default_color_surface_container_light = 0x7F060603;
    public static final int miuix_default_color_surface_container_list_dark = 0x7F060604;
    public static final int miuix_default_color_surface_container_list_light = 0x7F060605;
    public static final int miuix_default_color_surface_container_list_solid_dark = 0x7F060606;
    public static final int miuix_default_color_surface_container_list_solid_light = 0x7F060607;
    public static final int miuix_default_color_surface_container_low_dark = 0x7F060608;
    public static final int miuix_default_color_surface_container_low_light = 0x7F060609;
    public static final int miuix_default_color_surface_container_medium_dark = 0x7F06060A;
    public static final int miuix_default_color_surface_container_medium_light = 0x7F06060B;
    /**
     * surface_dark (0x7F06060C) and surface_light (0x7F060611) are four values apart. The high and
     * highest pairs fall between them, since "high" and "highest" sort before "light".
     */
    public static final int miuix_default_color_surface_dark = 0x7F06060C;
    public static final int miuix_default_color_surface_high_dark = 0x7F06060D;
    public static final int miuix_default_color_surface_high_light = 0x7F06060E;
    public static final int miuix_default_color_surface_highest_dark = 0x7F06060F;
    public static final int miuix_default_color_surface_highest_light = 0x7F060610;
    public static final int miuix_default_color_surface_light = 0x7F060611;
    public static final int miuix_default_color_surface_low_dark = 0x7F060612;
    public static final int miuix_default_color_surface_low_light = 0x7F060613;
    public static final int miuix_default_color_surface_medium_dark = 0x7F060614;
    public static final int miuix_default_color_surface_medium_light = 0x7F060615;
    public static final int miuix_default_color_surface_notice_bar_dark = 0x7F060616;
    public static final int miuix_default_color_surface_notice_bar_light = 0x7F060617;
    public static final int miuix_default_color_surface_popwindow_dark = 0x7F060618;
    public static final int miuix_default_color_surface_popwindow_light = 0x7F060619;
    public static final int miuix_default_color_tertiary_dark = 0x7F06061A;
    public static final int miuix_default_color_tertiary_light = 0x7F06061B;
    /**
     * The folme tint names mix forms. hover_tint and touch_tint exist both without a suffix and
     * with _dark and _light, and touch_tint adds _p1 to _p3 under each mode. For example,
     * touch_tint is 0x7F060620, touch_tint_dark is 0x7F060621, and touch_tint_dark_p1 is
     * 0x7F060622.
     */
    public static final int miuix_folme_color_blink_tint = 0x7F06061C;
    public static final int miuix_folme_color_hover_tint = 0x7F06061D;
    public static final int miuix_folme_color_hover_tint_dark = 0x7F06061E;
    public static final int miuix_folme_color_hover_tint_light = 0x7F06061F;
    public static final int miuix_folme_color_touch_tint = 0x7F060620;
    public static final int miuix_folme_color_touch_tint_dark = 0x7F060621;
    public static final int miuix_folme_color_touch_tint_dark_p1 = 0x7F060622;
    public static final int miuix_folme_color_touch_tint_dark_p2 = 0x7F060623;
    public static final int miuix_folme_color_touch_tint_dark_p3 = 0x7F060624;
    public static final int miuix_folme_color_touch_tint_light = 0x7F060625;
    public static final int miuix_folme_color_touch_tint_light_p1 = 0x7F060626;
    public static final int miuix_folme_color_touch_tint_light_p2 = 0x7F060627;
    public static final int miuix_folme_color_touch_tint_light_p3 = 0x7F060628;
    /**
     * The recyclerview card entries start at 0x7F060681 after a jump from 0x7F060628. The group
     * background pair takes the first two values.
     */
    public static final int miuix_recyclerview_card_group_background_dark = 0x7F060681;
    public static final int miuix_recyclerview_card_group_background_light = 0x7F060682;
    /**
     * The drag background exists as a bare name (0x7F060683) and as a dark and light pair. Its
     * shadow variant has only the dark and light forms.
     */
    public static final int miuix_recyclerview_card_item_drag_background = 0x7F060683;
    public static final int miuix_recyclerview_card_item_drag_background_dark = 0x7F060684;
    public static final int miuix_recyclerview_card_item_drag_background_light = 0x7F060685;
    public static final int miuix_recyclerview_card_item_drag_shadow_background_dark = 0x7F060686;
    public static final int miuix_recyclerview_card_item_drag_shadow_background_light = 0x7F060687;
    /**
     * The hovered mask, press foreground and pressed mask each come as a dark and light pair, from
     * 0x7F060688 to 0x7F06068D. "hovered" sorts first, and "press_fg" sorts before "pressed_mask"
     * because '_' comes before 'e'.
     */
    public static final int miuix_recyclerview_card_item_hovered_mask_dark = 0x7F060688;
    public static final int miuix_recyclerview_card_item_hovered_mask_light = 0x7F060689;
    public static final int miuix_recyclerview_card_item_press_fg_color_dark = 0x7F06068A;
    public static final int miuix_recyclerview_card_item_press_fg_color_light = 0x7F06068B;
    public static final int miuix_recyclerview_card_item_pressed_mask_dark = 0x7F06068C;
    public static final int miuix_recyclerview_card_item_pressed_mask_light = 0x7F06068D;
    /**
     * The tint color pair is followed by a single card_transparent entry. That entry, 0x7F060690,
     * is the last of the contiguous recyclerview card run.
     */
    public static final int miuix_recyclerview_card_tint_color_dark = 0x7F06068E;
    public static final int miuix_recyclerview_card_tint_color_light = 0x7F06068F;
    public static final int miuix_recyclerview_card_transparent = 0x7F060690;
    /**
     * The two notification entries are not adjacent in value: 0x7F0606D8 and then 0x7F0606DA. Code
     * cannot assume that consecutive fields differ by one.
     */
    public static final int notification_action_color_filter = 0x7F0606D8;
    public static final int notification_icon_bg_color = 0x7F0606DA;
    /**
     * These two names match the androidx_core_ prefixed fields at the top without the prefix, but
     * they are separate constants with different values, 0x7F060773 and 0x7F06077C.
     */
    public static final int ripple_material_light = 0x7F060773;
    public static final int secondary_text_default_material_light = 0x7F06077C;
    /**
     * The word_photo_color pair ends the list. The bare name is 0x7F060820 and the _dark form is
     * 0x7F060821, and there is no _light form.
     */
    public static final int word_photo_color = 0x7F060820;
    public static final int word_photo_color_dark = 0x7F060821;

    /**
     * The private, empty constructor blocks instantiation from outside the class. Because no
     * method in the class creates an instance, the fields are only ever read statically.
     */
    private R$color() {
    }
}

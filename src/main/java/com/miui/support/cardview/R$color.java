/*
 * Defines named int constants, one per color resource, of the kind Android lookups such as
 * Resources.getColor or ContextCompat.getColor take as IDs, so callers use a name instead of a raw
 * number. No type or method here holds state or runs logic: every field is a public static final
 * int, and an empty private constructor stops the class from being created. Names run in
 * alphabetical order and their values rise with them, all inside the 0x7f06xxxx range shown. The
 * sequence has gaps, so a value may be worked out from a neighbor only inside a contiguous block,
 * and code should always read the field.
 */
package com.miui.support.cardview;

/**
 * Each field is a static final int set from a literal, so Java treats it as a compile-time
 * constant. javac copies the number into every class that reads the field, which means a changed
 * value reaches callers only once they are recompiled. The same rule lets these fields serve as
 * switch case labels.
 */
public final class R$color {
    /**
     * The two androidx_core entries are adjacent, 0x7f06002c and 0x7f06002d. The next field jumps
     * to 0x7f060074, 71 higher, so no offset from these two reaches the cardview entries.
     */
    public static final int androidx_core_ripple_material_light = 0x7f06002c;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f06002d;
    /**
     * Where a name comes in _dark and _light forms, the dark one sorts first because 'd' precedes
     * 'l'. Here that gives 0x7f060074 for dark and 0x7f060075 for light, and most pairs below
     * follow the same pattern.
     */
    public static final int cardview_dark_background = 0x7f060074;
    public static final int cardview_light_background = 0x7f060075;
    /**
     * Here end sorts before start, giving end 0x7f060076 and start 0x7f060077. The order of values
     * follows spelling alone and says nothing about which color comes first in a gradient.
     */
    public static final int cardview_shadow_end_color = 0x7f060076;
    public static final int cardview_shadow_start_color = 0x7f060077;
    /**
     * The values jump by 935 from the shadow pair to this block. State sorts before theme in these
     * names, so the order runs hovered dark 0x41e, hovered light 0x41f, pressed dark 0x420,
     * pressed light 0x421, and the two dark entries are not adjacent.
     */
    public static final int miuix_card_drawable_hovered_color_dark = 0x7f06041e;
    public static final int miuix_card_drawable_hovered_color_light = 0x7f06041f;
    public static final int miuix_card_drawable_pressed_color_dark = 0x7f060420;
    public static final int miuix_card_drawable_pressed_color_light = 0x7f060421;
    /**
     * The theme word comes before the level number in these names, so both dark levels (0x422,
     * 0x423) come before both light levels (0x424, 0x425), not in alternating pairs.
     */
    public static final int miuix_color_apricotorange_dark_level1 = 0x7f060422;
    public static final int miuix_color_apricotorange_dark_level2 = 0x7f060423;
    public static final int miuix_color_apricotorange_light_level1 = 0x7f060424;
    public static final int miuix_color_apricotorange_light_level2 = 0x7f060425;
    /**
     * The black levels have no theme suffix. They fill 15 consecutive values from 0x426 to 0x434,
     * mixing whole levels with the underscore sub-levels below.
     */
    public static final int miuix_color_black_level1 = 0x7f060426;
    /**
     * Names sort as text, not as numbers, so level10 sits right after level1 at 0x427. "level1" is
     * a prefix of "level10", and a shorter prefix sorts first.
     */
    public static final int miuix_color_black_level10 = 0x7f060427;
    /**
     * level1_1 follows level10 because, at the first differing character, '0' (0x30) sorts before
     * '_' (0x5F). That puts level1_1 at 0x428 and level2 only at 0x429, so a level number cannot
     * be turned into an offset.
     */
    public static final int miuix_color_black_level1_1 = 0x7f060428;
    public static final int miuix_color_black_level2 = 0x7f060429;
    public static final int miuix_color_black_level3 = 0x7f06042a;
    public static final int miuix_color_black_level3_1 = 0x7f06042b;
    public static final int miuix_color_black_level4 = 0x7f06042c;
    public static final int miuix_color_black_level4_1 = 0x7f06042d;
    public static final int miuix_color_black_level5 = 0x7f06042e;
    public static final int miuix_color_black_level6 = 0x7f06042f;
    public static final int miuix_color_black_level6_1 = 0x7f060430;
    public static final int miuix_color_black_level6_2 = 0x7f060431;
    public static final int miuix_color_black_level7 = 0x7f060432;
    public static final int miuix_color_black_level8 = 0x7f060433;
    public static final int miuix_color_black_level9 = 0x7f060434;
    /**
     * The black solid series has 13 entries, 0x435 to 0x441. solid_100 lands second (0x436),
     * between solid_10 (0x435) and solid_20 (0x437): "solid_10" is a prefix of "solid_100", and
     * '1' sorts before '2'.
     */
    public static final int miuix_color_black_solid_10 = 0x7f060435;
    public static final int miuix_color_black_solid_100 = 0x7f060436;
    public static final int miuix_color_black_solid_20 = 0x7f060437;
    public static final int miuix_color_black_solid_30 = 0x7f060438;
    public static final int miuix_color_black_solid_40 = 0x7f060439;
    /**
     * Black has extra solid steps at 45, 65 and 75, so its solid series is longer than the
     * ten-entry colored series. A given percentage therefore sits at a different distance from
     * solid_10 here than in, for example, the blue series.
     */
    public static final int miuix_color_black_solid_45 = 0x7f06043a;
    public static final int miuix_color_black_solid_50 = 0x7f06043b;
    public static final int miuix_color_black_solid_60 = 0x7f06043c;
    public static final int miuix_color_black_solid_65 = 0x7f06043d;
    public static final int miuix_color_black_solid_70 = 0x7f06043e;
    public static final int miuix_color_black_solid_75 = 0x7f06043f;
    public static final int miuix_color_black_solid_80 = 0x7f060440;
    public static final int miuix_color_black_solid_90 = 0x7f060441;
    /**
     * The blue dark block holds 14 consecutive values, 0x442 to 0x44f: three levels, four primary
     * states, four secondary states and three solid levels, in that alphabetical order.
     */
    public static final int miuix_color_blue_dark_level1 = 0x7f060442;
    public static final int miuix_color_blue_dark_level2 = 0x7f060443;
    public static final int miuix_color_blue_dark_level3 = 0x7f060444;
    /**
     * The four state suffixes sort alphabetically as default, disable, hover, pressed. In the blue
     * dark primary set that gives 0x445, 0x446, 0x447 and 0x448.
     */
    public static final int miuix_color_blue_dark_primary_default = 0x7f060445;
    public static final int miuix_color_blue_dark_primary_disable = 0x7f060446;
    public static final int miuix_color_blue_dark_primary_hover = 0x7f060447;
    public static final int miuix_color_blue_dark_primary_pressed = 0x7f060448;
    /**
     * secondary sorts after primary ('p' before 's'), so each secondary state sits 4 above its
     * primary state. For example, primary_default 0x445 becomes secondary_default 0x449.
     */
    public static final int miuix_color_blue_dark_secondary_default = 0x7f060449;
    public static final int miuix_color_blue_dark_secondary_disable = 0x7f06044a;
    public static final int miuix_color_blue_dark_secondary_hover = 0x7f06044b;
    public static final int miuix_color_blue_dark_secondary_pressed = 0x7f06044c;
    /**
     * solid_level sorts after secondary because "se" comes before "so". These three entries close
     * the dark block at 0x44d to 0x44f.
     */
    public static final int miuix_color_blue_dark_solid_level1 = 0x7f06044d;
    public static final int miuix_color_blue_dark_solid_level2 = 0x7f06044e;
    public static final int miuix_color_blue_dark_solid_level3 = 0x7f06044f;
    /**
     * The light block repeats the dark layout and starts at 0x450, which is 0x442 plus 14. Inside
     * the blue family every light value is therefore its dark counterpart plus 14, so
     * primary_pressed goes from 0x448 to 0x456. The offset holds only inside such matching blocks.
     */
    public static final int miuix_color_blue_light_level1 = 0x7f060450;
    public static final int miuix_color_blue_light_level2 = 0x7f060451;
    public static final int miuix_color_blue_light_level3 = 0x7f060452;
    public static final int miuix_color_blue_light_primary_default = 0x7f060453;
    public static final int miuix_color_blue_light_primary_disable = 0x7f060454;
    public static final int miuix_color_blue_light_primary_hover = 0x7f060455;
    public static final int miuix_color_blue_light_primary_pressed = 0x7f060456;
    public static final int miuix_color_blue_light_secondary_default = 0x7f060457;
    public static final int miuix_color_blue_light_secondary_disable = 0x7f060458;
    public static final int miuix_color_blue_light_secondary_hover = 0x7f060459;
    public static final int miuix_color_blue_light_secondary_pressed = 0x7f06045a;
    public static final int miuix_color_blue_light_solid_level1 = 0x7f06045b;
    public static final int miuix_color_blue_light_solid_level2 = 0x7f06045c;
    public static final int miuix_color_blue_light_solid_level3 = 0x7f06045d;
    /**
     * The blue solid series has no theme suffix and sorts after the light block, since "light"
     * comes before "solid". Its ten values run 0x45e to 0x467, and solid_100 again sits second.
     */
    public static final int miuix_color_blue_solid_10 = 0x7f06045e;
    public static final int miuix_color_blue_solid_100 = 0x7f06045f;
    public static final int miuix_color_blue_solid_20 = 0x7f060460;
    public static final int miuix_color_blue_solid_30 = 0x7f060461;
    public static final int miuix_color_blue_solid_40 = 0x7f060462;
    public static final int miuix_color_blue_solid_50 = 0x7f060463;
    public static final int miuix_color_blue_solid_60 = 0x7f060464;
    public static final int miuix_color_blue_solid_70 = 0x7f060465;
    public static final int miuix_color_blue_solid_80 = 0x7f060466;
    public static final int miuix_color_blue_solid_90 = 0x7f060467;
    /**
     * chartreuse and cyan each have only a level1 entry per theme, with no primary, secondary or
     * solid entries. That leaves each of them just a dark/light pair of adjacent values.
     */
    public static final int miuix_color_chartreuse_dark_level1 = 0x7f060468;
    public static final int miuix_color_chartreuse_light_level1 = 0x7f060469;
    public static final int miuix_color_cyan_dark_level1 = 0x7f06046a;
    public static final int miuix_color_cyan_light_level1 = 0x7f06046b;
    /**
     * The dark mask entries sort under "dark", right after cyan, at 0x46c and 0x46d. Their light
     * counterparts sort under "light" far below at 0x500 and 0x501, so paired masks are not
     * adjacent.
     */
    public static final int miuix_color_dark_hovered_mask = 0x7f06046c;
    public static final int miuix_color_dark_pressed_mask = 0x7f06046d;
    /**
     * deep_orange uses the same 14-per-theme layout as blue, 28 values from 0x46e to 0x489. Each
     * light entry is again its dark entry plus 14, so dark level1 0x46e matches light level1
     * 0x47c.
     */
    public static final int miuix_color_deep_orange_dark_level1 = 0x7f06046e;
    public static final int miuix_color_deep_orange_dark_level2 = 0x7f06046f;
    public static final int miuix_color_deep_orange_dark_level3 = 0x7f060470;
    public static final int miuix_color_deep_orange_dark_primary_default = 0x7f060471;
    public static final int miuix_color_deep_orange_dark_primary_disable = 0x7f060472;
    public static final int miuix_color_deep_orange_dark_primary_hover = 0x7f060473;
    public static final int miuix_color_deep_orange_dark_primary_pressed = 0x7f060474;
    public static final int miuix_color_deep_orange_dark_secondary_default = 0x7f060475;
    public static final int miuix_color_deep_orange_dark_secondary_disable = 0x7f060476;
    public static final int miuix_color_deep_orange_dark_secondary_hover = 0x7f060477;
    public static final int miuix_color_deep_orange_dark_secondary_pressed = 0x7f060478;
    public static final int miuix_color_deep_orange_dark_solid_level1 = 0x7f060479;
    public static final int miuix_color_deep_orange_dark_solid_level2 = 0x7f06047a;
    public static final int miuix_color_deep_orange_dark_solid_level3 = 0x7f06047b;
    public static final int miuix_color_deep_orange_light_level1 = 0x7f06047c;
    public static final int miuix_color_deep_orange_light_level2 = 0x7f06047d;
    public static final int miuix_color_deep_orange_light_level3 = 0x7f06047e;
    public static final int miuix_color_deep_orange_light_primary_default = 0x7f06047f;
    public static final int miuix_color_deep_orange_light_primary_disable = 0x7f060480;
    public static final int miuix_color_deep_orange_light_primary_hover = 0x7f060481;
    public static final int miuix_color_deep_orange_light_primary_pressed = 0x7f060482;
    public static final int miuix_color_deep_orange_light_secondary_default = 0x7f060483;
    public static final int miuix_color_deep_orange_light_secondary_disable = 0x7f060484;
    public static final int miuix_color_deep_orange_light_secondary_hover = 0x7f060485;
    public static final int miuix_color_deep_orange_light_secondary_pressed = 0x7f060486;
    public static final int miuix_color_deep_orange_light_solid_level1 = 0x7f060487;
    public static final int miuix_color_deep_orange_light_solid_level2 = 0x7f060488;
    public static final int miuix_color_deep_orange_light_solid_level3 = 0x7f060489;
    /**
     * deep_red repeats the 28-entry layout and starts at 0x48a, which is deep_orange's first value
     * plus 28. Its values end at 0x4a5.
     */
    public static final int miuix_color_deep_red_dark_level1 = 0x7f06048a;
    public static final int miuix_color_deep_red_dark_level2 = 0x7f06048b;
    public static final int miuix_color_deep_red_dark_level3 = 0x7f06048c;
    public static final int miuix_color_deep_red_dark_primary_default = 0x7f06048d;
    public static final int miuix_color_deep_red_dark_primary_disable = 0x7f06048e;
    public static final int miuix_color_deep_red_dark_primary_hover = 0x7f06048f;
    public static final int miuix_color_deep_red_dark_primary_pressed = 0x7f060490;
    public static final int miuix_color_deep_red_dark_secondary_default = 0x7f060491;
    public static final int miuix_color_deep_red_dark_secondary_disable = 0x7f060492;
    public static final int miuix_color_deep_red_dark_secondary_hover = 0x7f060493;
    public static final int miuix_color_deep_red_dark_secondary_pressed = 0x7f060494;
    public static final int miuix_color_deep_red_dark_solid_level1 = 0x7f060495;
    public static final int miuix_color_deep_red_dark_solid_level2 = 0x7f060496;
    public static final int miuix_color_deep_red_dark_solid_level3 = 0x7f060497;
    public static final int miuix_color_deep_red_light_level1 = 0x7f060498;
    public static final int miuix_color_deep_red_light_level2 = 0x7f060499;
    public static final int miuix_color_deep_red_light_level3 = 0x7f06049a;
    public static final int miuix_color_deep_red_light_primary_default = 0x7f06049b;
    public static final int miuix_color_deep_red_light_primary_disable = 0x7f06049c;
    public static final int miuix_color_deep_red_light_primary_hover = 0x7f06049d;
    public static final int miuix_color_deep_red_light_primary_pressed = 0x7f06049e;
    public static final int miuix_color_deep_red_light_secondary_default = 0x7f06049f;
    public static final int miuix_color_deep_red_light_secondary_disable = 0x7f0604a0;
    public static final int miuix_color_deep_red_light_secondary_hover = 0x7f0604a1;
    public static final int miuix_color_deep_red_light_secondary_pressed = 0x7f0604a2;
    public static final int miuix_color_deep_red_light_solid_level1 = 0x7f0604a3;
    public static final int miuix_color_deep_red_light_solid_level2 = 0x7f0604a4;
    public static final int miuix_color_deep_red_light_solid_level3 = 0x7f0604a5;
    /**
     * deeporange_solid has no underscore inside the color word. At the fifth character, '_' (0x5F)
     * sorts before 'o' (0x6F), so these ten values (0x4a6 to 0x4af) come after every deep_red
     * entry and are not adjacent to the deep_orange blocks.
     */
    public static final int miuix_color_deeporange_solid_10 = 0x7f0604a6;
    public static final int miuix_color_deeporange_solid_100 = 0x7f0604a7;
    public static final int miuix_color_deeporange_solid_20 = 0x7f0604a8;
    public static final int miuix_color_deeporange_solid_30 = 0x7f0604a9;
    public static final int miuix_color_deeporange_solid_40 = 0x7f0604aa;
    public static final int miuix_color_deeporange_solid_50 = 0x7f0604ab;
    public static final int miuix_color_deeporange_solid_60 = 0x7f0604ac;
    public static final int miuix_color_deeporange_solid_70 = 0x7f0604ad;
    public static final int miuix_color_deeporange_solid_80 = 0x7f0604ae;
    public static final int miuix_color_deeporange_solid_90 = 0x7f0604af;
    /**
     * A single dark/light pair, 0x4b0 and 0x4b1, sitting between the deeporange solid series and
     * the green family.
     */
    public static final int miuix_color_fg_common_state_dark = 0x7f0604b0;
    public static final int miuix_color_fg_common_state_light = 0x7f0604b1;
    /**
     * green follows the full pattern seen in blue: 14 dark entries, 14 light entries and 10 solid
     * steps. That gives 38 consecutive values from 0x4b2 to 0x4d7.
     */
    public static final int miuix_color_green_dark_level1 = 0x7f0604b2;
    public static final int miuix_color_green_dark_level2 = 0x7f0604b3;
    public static final int miuix_color_green_dark_level3 = 0x7f0604b4;
    public static final int miuix_color_green_dark_primary_default = 0x7f0604b5;
    public static final int miuix_color_green_dark_primary_disable = 0x7f0604b6;
    public static final int miuix_color_green_dark_primary_hover = 0x7f0604b7;
    public static final int miuix_color_green_dark_primary_pressed = 0x7f0604b8;
    public static final int miuix_color_green_dark_secondary_default = 0x7f0604b9;
    public static final int miuix_color_green_dark_secondary_disable = 0x7f0604ba;
    public static final int miuix_color_green_dark_secondary_hover = 0x7f0604bb;
    public static final int miuix_color_green_dark_secondary_pressed = 0x7f0604bc;
    public static final int miuix_color_green_dark_solid_level1 = 0x7f0604bd;
    public static final int miuix_color_green_dark_solid_level2 = 0x7f0604be;
    public static final int miuix_color_green_dark_solid_level3 = 0x7f0604bf;
    public static final int miuix_color_green_light_level1 = 0x7f0604c0;
    public static final int miuix_color_green_light_level2 = 0x7f0604c1;
    public static final int miuix_color_green_light_level3 = 0x7f0604c2;
    public static final int miuix_color_green_light_primary_default = 0x7f0604c3;
    public static final int miuix_color_green_light_primary_disable = 0x7f0604c4;
    public static final int miuix_color_green_light_primary_hover = 0x7f0604c5;
    public static final int miuix_color_green_light_primary_pressed = 0x7f0604c6;
    public static final int miuix_color_green_light_secondary_default = 0x7f0604c7;
    public static final int miuix_color_green_light_secondary_disable = 0x7f0604c8;
    public static final int miuix_color_green_light_secondary_hover = 0x7f0604c9;
    public static final int miuix_color_green_light_secondary_pressed = 0x7f0604ca;
    public static final int miuix_color_green_light_solid_level1 = 0x7f0604cb;
    public static final int miuix_color_green_light_solid_level2 = 0x7f0604cc;
    public static final int miuix_color_green_light_solid_level3 = 0x7f0604cd;
    public static final int miuix_color_green_solid_10 = 0x7f0604ce;
    public static final int miuix_color_green_solid_100 = 0x7f0604cf;
    public static final int miuix_color_green_solid_20 = 0x7f0604d0;
    public static final int miuix_color_green_solid_30 = 0x7f0604d1;
    public static final int miuix_color_green_solid_40 = 0x7f0604d2;
    public static final int miuix_color_green_solid_50 = 0x7f0604d3;
    public static final int miuix_color_green_solid_60 = 0x7f0604d4;
    public static final int miuix_color_green_solid_70 = 0x7f0604d5;
    public static final int miuix_color_green_solid_80 = 0x7f0604d6;
    public static final int miuix_color_green_solid_90 = 0x7f0604d7;
    /**
     * grey starts at 0x4d8, directly after green's last value. It repeats the same 38-entry layout
     * and ends at 0x4fd.
     */
    public static final int miuix_color_grey_dark_level1 = 0x7f0604d8;
    public static final int miuix_color_grey_dark_level2 = 0x7f0604d9;
    public static final int miuix_color_grey_dark_level3 = 0x7f0604da;
    public static final int miuix_color_grey_dark_primary_default = 0x7f0604db;
    public static final int miuix_color_grey_dark_primary_disable = 0x7f0604dc;
    public static final int miuix_color_grey_dark_primary_hover = 0x7f0604dd;
    public static final int miuix_color_grey_dark_primary_pressed = 0x7f0604de;
    public static final int miuix_color_grey_dark_secondary_default = 0x7f0604df;
    public static final int miuix_color_grey_dark_secondary_disable = 0x7f0604e0;
    public static final int miuix_color_grey_dark_secondary_hover = 0x7f0604e1;
    public static final int miuix_color_grey_dark_secondary_pressed = 0x7f0604e2;
    public static final int miuix_color_grey_dark_solid_level1 = 0x7f0604e3;
    public static final int miuix_color_grey_dark_solid_level2 = 0x7f0604e4;
    public static final int miuix_color_grey_dark_solid_level3 = 0x7f0604e5;
    public static final int miuix_color_grey_light_level1 = 0x7f0604e6;
    public static final int miuix_color_grey_light_level2 = 0x7f0604e7;
    public static final int miuix_color_grey_light_level3 = 0x7f0604e8;
    public static final int miuix_color_grey_light_primary_default = 0x7f0604e9;
    public static final int miuix_color_grey_light_primary_disable = 0x7f0604ea;
    public static final int miuix_color_grey_light_primary_hover = 0x7f0604eb;
    public static final int miuix_color_grey_light_primary_pressed = 0x7f0604ec;
    public static final int miuix_color_grey_light_secondary_default = 0x7f0604ed;
    public static final int miuix_color_grey_light_secondary_disable = 0x7f0604ee;
    public static final int miuix_color_grey_light_secondary_hover = 0x7f0604ef;
    public static final int miuix_color_grey_light_secondary_pressed = 0x7f0604f0;
    public static final int miuix_color_grey_light_solid_level1 = 0x7f0604f1;
    public static final int miuix_color_grey_light_solid_level2 = 0x7f0604f2;
    public static final int miuix_color_grey_light_solid_level3 = 0x7f0604f3;
    public static final int miuix_color_grey_solid_10 = 0x7f0604f4;
    public static final int miuix_color_grey_solid_100 = 0x7f0604f5;
    public static final int miuix_color_grey_solid_20 = 0x7f0604f6;
    public static final int miuix_color_grey_solid_30 = 0x7f0604f7;
    public static final int miuix_color_grey_solid_40 = 0x7f0604f8;
    public static final int miuix_color_grey_solid_50 = 0x7f0604f9;
    public static final int miuix_color_grey_solid_60 = 0x7f0604fa;
    public static final int miuix_color_grey_solid_70 = 0x7f0604fb;
    public static final int miuix_color_grey_solid_80 = 0x7f0604fc;
    public static final int miuix_color_grey_solid_90 = 0x7f0604fd;
    /**
     * lemonyellow has only the level1 pair, 0x4fe and 0x4ff, like chartreuse and cyan.
     */
    public static final int miuix_color_lemonyellow_dark_level1 = 0x7f0604fe;
    public static final int miuix_color_lemonyellow_light_level1 = 0x7f0604ff;
    /**
     * These light masks match the dark masks at 0x46c and 0x46d. The hovered/pressed order is the
     * same in both pairs, so each light mask is its dark mask plus 0x94.
     */
    public static final int miuix_color_light_hovered_mask = 0x7f060500;
    public static final int miuix_color_light_pressed_mask = 0x7f060501;
    /**
     * magenta has only the level1 pair, 0x502 and 0x503.
     */
    public static final int miuix_color_magenta_dark_level1 = 0x7f060502;
    public static final int miuix_color_magenta_light_level1 = 0x7f060503;
    /**
     * orange repeats the 38-entry full layout from 0x504 to 0x529. Its solid series again puts
     * solid_100 second, at 0x521.
     */
    public static final int miuix_color_orange_dark_level1 = 0x7f060504;
    public static final int miuix_color_orange_dark_level2 = 0x7f060505;
    public static final int miuix_color_orange_dark_level3 = 0x7f060506;
    public static final int miuix_color_orange_dark_primary_default = 0x7f060507;
    public static final int miuix_color_orange_dark_primary_disable = 0x7f060508;
    public static final int miuix_color_orange_dark_primary_hover = 0x7f060509;
    public static final int miuix_color_orange_dark_primary_pressed = 0x7f06050a;
    public static final int miuix_color_orange_dark_secondary_default = 0x7f06050b;
    public static final int miuix_color_orange_dark_secondary_disable = 0x7f06050c;
    public static final int miuix_color_orange_dark_secondary_hover = 0x7f06050d;
    public static final int miuix_color_orange_dark_secondary_pressed = 0x7f06050e;
    public static final int miuix_color_orange_dark_solid_level1 = 0x7f06050f;
    public static final int miuix_color_orange_dark_solid_level2 = 0x7f060510;
    public static final int miuix_color_orange_dark_solid_level3 = 0x7f060511;
    public static final int miuix_color_orange_light_level1 = 0x7f060512;
    public static final int miuix_color_orange_light_level2 = 0x7f060513;
    public static final int miuix_color_orange_light_level3 = 0x7f060514;
    public static final int miuix_color_orange_light_primary_default = 0x7f060515;
    public static final int miuix_color_orange_light_primary_disable = 0x7f060516;
    public static final int miuix_color_orange_light_primary_hover = 0x7f060517;
    public static final int miuix_color_orange_light_primary_pressed = 0x7f060518;
    public static final int miuix_color_orange_light_secondary_default = 0x7f060519;
    public static final int miuix_color_orange_light_secondary_disable = 0x7f06051a;
    public static final int miuix_color_orange_light_secondary_hover = 0x7f06051b;
    public static final int miuix_color_orange_light_secondary_pressed = 0x7f06051c;
    public static final int miuix_color_orange_light_solid_level1 = 0x7f06051d;
    public static final int miuix_color_orange_light_solid_level2 = 0x7f06051e;
    public static final int miuix_color_orange_light_solid_level3 = 0x7f06051f;
    public static final int miuix_color_orange_solid_10 = 0x7f060520;
    public static final int miuix_color_orange_solid_100 = 0x7f060521;
    public static final int miuix_color_orange_solid_20 = 0x7f060522;
    public static final int miuix_color_orange_solid_30 = 0x7f060523;
    public static final int miuix_color_orange_solid_40 = 0x7f060524;
    public static final int miuix_color_orange_solid_50 = 0x7f060525;
    public static final int miuix_color_orange_solid_60 = 0x7f060526;
    public static final int miuix_color_orange_solid_70 = 0x7f060527;
    public static final int miuix_color_orange_solid_80 = 0x7f060528;
    public static final int miuix_color_orange_solid_90 = 0x7f060529;
    /**
     * The two pure entries have no theme suffix and sit next to each other, 0x52a for black and
     * 0x52b for white.
     */
    public static final int miuix_color_pure_black = 0x7f06052a;
    public static final int miuix_color_pure_white = 0x7f06052b;
    /**
     * purple repeats the full layout from 0x52c to 0x551. For example, its dark primary_default is
     * 0x52f and its light primary_default is 0x52f plus 14, or 0x53d.
     */
    public static final int miuix_color_purple_dark_level1 = 0x7f06052c;
    public static final int miuix_color_purple_dark_level2 = 0x7f06052d;
    public static final int miuix_color_purple_dark_level3 = 0x7f06052e;
    public static final int miuix_color_purple_dark_primary_default = 0x7f06052f;
    public static final int miuix_color_purple_dark_primary_disable = 0x7f060530;
    public static final int miuix_color_purple_dark_primary_hover = 0x7f060531;
    public static final int miuix_color_purple_dark_primary_pressed = 0x7f060532;
    public static final int miuix_color_purple_dark_secondary_default = 0x7f060533;
    public static final int miuix_color_purple_dark_secondary_disable = 0x7f060534;
    public static final int miuix_color_purple_dark_secondary_hover = 0x7f060535;
    public static final int miuix_color_purple_dark_secondary_pressed = 0x7f060536;
    public static final int miuix_color_purple_dark_solid_level1 = 0x7f060537;
    public static final int miuix_color_purple_dark_solid_level2 = 0x7f060538;
    public static final int miuix_color_purple_dark_solid_level3 = 0x7f060539;
    public static final int miuix_color_purple_light_level1 = 0x7f06053a;
    public static final int miuix_color_purple_light_level2 = 0x7f06053b;
    public static final int miuix_color_purple_light_level3 = 0x7f06053c;
    public static final int miuix_color_purple_light_primary_default = 0x7f06053d;
    public static final int miuix_color_purple_light_primary_disable = 0x7f06053e;
    public static final int miuix_color_purple_light_primary_hover = 0x7f06053f;
    public static final int miuix_color_purple_light_primary_pressed = 0x7f060540;
    public static final int miuix_color_purple_light_secondary_default = 0x7f060541;
    public static final int miuix_color_purple_light_secondary_disable = 0x7f060542;
    public static final int miuix_color_purple_light_secondary_hover = 0x7f060543;
    public static final int miuix_color_purple_light_secondary_pressed = 0x7f060544;
    public static final int miuix_color_purple_light_solid_level1 = 0x7f060545;
    public static final int miuix_color_purple_light_solid_level2 = 0x7f060546;
    public static final int miuix_color_purple_light_solid_level3 = 0x7f060547;
    public static final int miuix_color_purple_solid_10 = 0x7f060548;
    public static final int miuix_color_purple_solid_100 = 0x7f060549;
    public static final int miuix_color_purple_solid_20 = 0x7f06054a;
    public static final int miuix_color_purple_solid_30 = 0x7f06054b;
    public static final int miuix_color_purple_solid_40 = 0x7f06054c;
    public static final int miuix_color_purple_solid_50 = 0x7f06054d;
    public static final int miuix_color_purple_solid_60 = 0x7f06054e;
    public static final int miuix_color_purple_solid_70 = 0x7f06054f;
    public static final int miuix_color_purple_solid_80 = 0x7f060550;
    public static final int miuix_color_purple_solid_90 = 0x7f060551;
    /**
     * red repeats the full layout from 0x552 to 0x577. Its red_solid series (0x56e to 0x577) sorts
     * after the light block, as in the other families.
     */
    public static final int miuix_color_red_dark_level1 = 0x7f060552;
    public static final int miuix_color_red_dark_level2 = 0x7f060553;
    public static final int miuix_color_red_dark_level3 = 0x7f060554;
    public static final int miuix_color_red_dark_primary_default = 0x7f060555;
    public static final int miuix_color_red_dark_primary_disable = 0x7f060556;
    public static final int miuix_color_red_dark_primary_hover = 0x7f060557;
    public static final int miuix_color_red_dark_primary_pressed = 0x7f060558;
    public static final int miuix_color_red_dark_secondary_default = 0x7f060559;
    public static final int miuix_color_red_dark_secondary_disable = 0x7f06055a;
    public static final int miuix_color_red_dark_secondary_hover = 0x7f06055b;
    public static final int miuix_color_red_dark_secondary_pressed = 0x7f06055c;
    public static final int miuix_color_red_dark_solid_level1 = 0x7f06055d;
    public static final int miuix_color_red_dark_solid_level2 = 0x7f06055e;
    public static final int miuix_color_red_dark_solid_level3 = 0x7f06055f;
    public static final int miuix_color_red_light_level1 = 0x7f060560;
    public static final int miuix_color_red_light_level2 = 0x7f060561;
    public static final int miuix_color_red_light_level3 = 0x7f060562;
    public static final int miuix_color_red_light_primary_default = 0x7f060563;
    public static final int miuix_color_red_light_primary_disable = 0x7f060564;
    public static final int miuix_color_red_light_primary_hover = 0x7f060565;
    public static final int miuix_color_red_light_primary_pressed = 0x7f060566;
    public static final int miuix_color_red_light_secondary_default = 0x7f060567;
    public static final int miuix_color_red_light_secondary_disable = 0x7f060568;
    public static final int miuix_color_red_light_secondary_hover = 0x7f060569;
    public static final int miuix_color_red_light_secondary_pressed = 0x7f06056a;
    public static final int miuix_color_red_light_solid_level1 = 0x7f06056b;
    public static final int miuix_color_red_light_solid_level2 = 0x7f06056c;
    public static final int miuix_color_red_light_solid_level3 = 0x7f06056d;
    public static final int miuix_color_red_solid_10 = 0x7f06056e;
    public static final int miuix_color_red_solid_100 = 0x7f06056f;
    public static final int miuix_color_red_solid_20 = 0x7f060570;
    public static final int miuix_color_red_solid_30 = 0x7f060571;
    public static final int miuix_color_red_solid_40 = 0x7f060572;
    public static final int miuix_color_red_solid_50 = 0x7f060573;
    public static final int miuix_color_red_solid_60 = 0x7f060574;
    public static final int miuix_color_red_solid_70 = 0x7f060575;
    public static final int miuix_color_red_solid_80 = 0x7f060576;
    public static final int miuix_color_red_solid_90 = 0x7f060577;
    /**
     * skyblue has only the level1 pair, 0x578 and 0x579.
     */
    public static final int miuix_color_skyblue_dark_level1 = 0x7f060578;
    public static final int miuix_color_skyblue_light_level1 = 0x7f060579;
    /**
     * teal appears only as a ten-step solid series, 0x57a to 0x583. It has no level or state
     * entries, so the dark/light offsets used by the full families do not apply.
     */
    public static final int miuix_color_teal_solid_10 = 0x7f06057a;
    public static final int miuix_color_teal_solid_100 = 0x7f06057b;
    public static final int miuix_color_teal_solid_20 = 0x7f06057c;
    public static final int miuix_color_teal_solid_30 = 0x7f06057d;
    public static final int miuix_color_teal_solid_40 = 0x7f06057e;
    public static final int miuix_color_teal_solid_50 = 0x7f06057f;
    public static final int miuix_color_teal_solid_60 = 0x7f060580;
    public static final int miuix_color_teal_solid_70 = 0x7f060581;
    public static final int miuix_color_teal_solid_80 = 0x7f060582;
    public static final int miuix_color_teal_solid_90 = 0x7f060583;
    /**
     * A single entry with no theme suffix, placed between the teal series and turquoise.
     */
    public static final int miuix_color_transparent = 0x7f060584;
    /**
     * turquoise and violet have only level1 pairs, filling 0x585 to 0x588.
     */
    public static final int miuix_color_turquoise_dark_level1 = 0x7f060585;
    public static final int miuix_color_turquoise_light_level1 = 0x7f060586;
    public static final int miuix_color_violet_dark_level1 = 0x7f060587;
    public static final int miuix_color_violet_light_level1 = 0x7f060588;
    /**
     * The white levels fill 14 values, 0x589 to 0x596, against black's 15, because the underscore
     * sub-levels differ. Black level4 is its base plus 6 (0x42c), while white level4 is its base
     * plus 7 (0x590), so the same level name never shares an offset across the two.
     */
    public static final int miuix_color_white_level1 = 0x7f060589;
    public static final int miuix_color_white_level10 = 0x7f06058a;
    public static final int miuix_color_white_level1_1 = 0x7f06058b;
    public static final int miuix_color_white_level2 = 0x7f06058c;
    public static final int miuix_color_white_level3 = 0x7f06058d;
    public static final int miuix_color_white_level3_1 = 0x7f06058e;
    /**
     * level3_2 follows level3_1 because '1' sorts before '2'. Black has no level3_2, which
     * accounts for part of the shift between the two level series.
     */
    public static final int miuix_color_white_level3_2 = 0x7f06058f;
    public static final int miuix_color_white_level4 = 0x7f060590;
    public static final int miuix_color_white_level5 = 0x7f060591;
    public static final int miuix_color_white_level6 = 0x7f060592;
    public static final int miuix_color_white_level7 = 0x7f060593;
    public static final int miuix_color_white_level8 = 0x7f060594;
    public static final int miuix_color_white_level9 = 0x7f060595;
    public static final int miuix_color_white_level9_1 = 0x7f060596;
    /**
     * The white solid series has 11 steps, 0x597 to 0x5a1, including a 25 step that black does not
     * have. Black instead has 45, 65 and 75, so the two series also differ in length.
     */
    public static final int miuix_color_white_solid_10 = 0x7f060597;
    public static final int miuix_color_white_solid_100 = 0x7f060598;
    public static final int miuix_color_white_solid_20 = 0x7f060599;
    public static final int miuix_color_white_solid_25 = 0x7f06059a;
    public static final int miuix_color_white_solid_30 = 0x7f06059b;
    public static final int miuix_color_white_solid_40 = 0x7f06059c;
    public static final int miuix_color_white_solid_50 = 0x7f06059d;
    public static final int miuix_color_white_solid_60 = 0x7f06059e;
    public static final int miuix_color_white_solid_70 = 0x7f06059f;
    public static final int miuix_color_white_solid_80 = 0x7f0605a0;
    public static final int miuix_color_white_solid_90 = 0x7f0605a1;
    /**
     * yellow is the last full family. Its 38 values run from 0x5a2 to 0x5c7, ending with
     * yellow_solid_90.
     */
    public static final int miuix_color_yellow_dark_level1 = 0x7f0605a2;
    public static final int miuix_color_yellow_dark_level2 = 0x7f0605a3;
    public static final int miuix_color_yellow_dark_level3 = 0x7f0605a4;
    public static final int miuix_color_yellow_dark_primary_default = 0x7f0605a5;
    public static final int miuix_color_yellow_dark_primary_disable = 0x7f0605a6;
    public static final int miuix_color_yellow_dark_primary_hover = 0x7f0605a7;
    public static final int miuix_color_yellow_dark_primary_pressed = 0x7f0605a8;
    public static final int miuix_color_yellow_dark_secondary_default = 0x7f0605a9;
    public static final int miuix_color_yellow_dark_secondary_disable = 0x7f0605aa;
    public static final int miuix_color_yellow_dark_secondary_hover = 0x7f0605ab;
    public static final int miuix_color_yellow_dark_secondary_pressed = 0x7f0605ac;
    public static final int miuix_color_yellow_dark_solid_level1 = 0x7f0605ad;
    public static final int miuix_color_yellow_dark_solid_level2 = 0x7f0605ae;
    public static final int miuix_color_yellow_dark_solid_level3 = 0x7f0605af;
    public static final int miuix_color_yellow_light_level1 = 0x7f0605b0;
    public static final int miuix_color_yellow_light_level2 = 0x7f0605b1;
    public static final int miuix_color_yellow_light_level3 = 0x7f0605b2;
    public static final int miuix_color_yellow_light_primary_default = 0x7f0605b3;
    public static final int miuix_color_yellow_light_primary_disable = 0x7f0605b4;
    public static final int miuix_color_yellow_light_primary_hover = 0x7f0605b5;
    public static final int miuix_color_yellow_light_primary_pressed = 0x7f0605b6;
    public static final int miuix_color_yellow_light_secondary_default = 0x7f0605b7;
    public static final int miuix_color_yellow_light_secondary_disable = 0x7f0605b8;
    public static final int miuix_color_yellow_light_secondary_hover = 0x7f0605b9;
    public static final int miuix_color_yellow_light_secondary_pressed = 0x7f0605ba;
    public static final int miuix_color_yellow_light_solid_level1 = 0x7f0605bb;
    public static final int miuix_color_yellow_light_solid_level2 = 0x7f0605bc;
    public static final int miuix_color_yellow_light_solid_level3 = 0x7f0605bd;
    public static final int miuix_color_yellow_solid_10 = 0x7f0605be;
    public static final int miuix_color_yellow_solid_100 = 0x7f0605bf;
    public static final int miuix_color_yellow_solid_20 = 0x7f0605c0;
    public static final int miuix_color_yellow_solid_30 = 0x7f0605c1;
    public static final int miuix_color_yellow_solid_40 = 0x7f0605c2;
    public static final int miuix_color_yellow_solid_50 = 0x7f0605c3;
    public static final int miuix_color_yellow_solid_60 = 0x7f0605c4;
    public static final int miuix_color_yellow_solid_70 = 0x7f0605c5;
    public static final int miuix_color_yellow_solid_80 = 0x7f0605c6;
    public static final int miuix_color_yellow_solid_90 = 0x7f0605c7;
    /**
     * The card drawable names split into color, color_tint and press_fg_color, each with a
     * dark/light pair. "color_dark" sorts before "color_light", which sorts before "color_tint",
     * giving 0x5c8, 0x5c9, then 0x5ca for the tint.
     */
    public static final int miuix_default_card_drawable_color_dark = 0x7f0605c8;
    public static final int miuix_default_card_drawable_color_light = 0x7f0605c9;
    public static final int miuix_default_card_drawable_color_tint_dark = 0x7f0605ca;
    public static final int miuix_default_card_drawable_color_tint_light = 0x7f0605cb;
    public static final int miuix_default_card_drawable_press_fg_color_dark = 0x7f0605cc;
    public static final int miuix_default_card_drawable_press_fg_color_light = 0x7f0605cd;
    /**
     * drawable sorts before fg ('d' before 'f'), so the card_fg pair comes after all drawable
     * entries, at 0x5ce and 0x5cf.
     */
    public static final int miuix_default_card_fg_color_dark = 0x7f0605ce;
    public static final int miuix_default_card_fg_color_light = 0x7f0605cf;
    /**
     * The default_color names are role-based rather than hue-based. Each forms a dark/light pair
     * of adjacent values, and together they run from 0x5d0 to 0x61b.
     */
    public static final int miuix_default_color_action_icon_tint_dark = 0x7f0605d0;
    public static final int miuix_default_color_action_icon_tint_light = 0x7f0605d1;
    public static final int miuix_default_color_caution_container_dark = 0x7f0605d2;
    public static final int miuix_default_color_caution_container_light = 0x7f0605d3;
    public static final int miuix_default_color_caution_dark = 0x7f0605d4;
    public static final int miuix_default_color_caution_light = 0x7f0605d5;
    /**
     * The solid variants sort after both plain entries: container_list_dark 0x5d6,
     * container_list_light 0x5d7, then container_list_solid_dark 0x5d8 and
     * container_list_solid_light 0x5d9.
     */
    public static final int miuix_default_color_container_list_dark = 0x7f0605d6;
    public static final int miuix_default_color_container_list_light = 0x7f0605d7;
    public static final int miuix_default_color_container_list_solid_dark = 0x7f0605d8;
    public static final int miuix_default_color_container_list_solid_light = 0x7f0605d9;
    public static final int miuix_default_color_container_notice_bar_dark = 0x7f0605da;
    public static final int miuix_default_color_container_notice_bar_light = 0x7f0605db;
    public static final int miuix_default_color_error_container_dark = 0x7f0605dc;
    public static final int miuix_default_color_error_container_light = 0x7f0605dd;
    public static final int miuix_default_color_error_dark = 0x7f0605de;
    public static final int miuix_default_color_error_light = 0x7f0605df;
    public static final int miuix_default_color_mask_dark = 0x7f0605e0;
    public static final int miuix_default_color_mask_light = 0x7f0605e1;
    public static final int miuix_default_color_mask_menu_dark = 0x7f0605e2;
    public static final int miuix_default_color_mask_menu_light = 0x7f0605e3;
    public static final int miuix_default_color_on_caution_dark = 0x7f0605e4;
    public static final int miuix_default_color_on_caution_light = 0x7f0605e5;
    public static final int miuix_default_color_on_error_dark = 0x7f0605e6;
    public static final int miuix_default_color_on_error_light = 0x7f0605e7;
    public static final int miuix_default_color_on_primary_dark = 0x7f0605e8;
    public static final int miuix_default_color_on_primary_light = 0x7f0605e9;
    public static final int miuix_default_color_on_secondary_dark = 0x7f0605ea;
    public static final int miuix_default_color_on_secondary_light = 0x7f0605eb;
    /**
     * The on_surface pair is split: on_surface_dark is 0x5ec, the empty_state pair takes 0x5ed and
     * 0x5ee because 'e' falls between 'd' and 'l', and on_surface_light is only 0x5ef.
     */
    public static final int miuix_default_color_on_surface_dark = 0x7f0605ec;
    public static final int miuix_default_color_on_surface_empty_state_dark = 0x7f0605ed;
    public static final int miuix_default_color_on_surface_empty_state_light = 0x7f0605ee;
    public static final int miuix_default_color_on_surface_light = 0x7f0605ef;
    /**
     * octonary, quaternary, secondary and tertiary sort in that order, each as its own adjacent
     * pair, from 0x5f0 to 0x5f7. The order follows spelling, not rank.
     */
    public static final int miuix_default_color_on_surface_octonary_dark = 0x7f0605f0;
    public static final int miuix_default_color_on_surface_octonary_light = 0x7f0605f1;
    public static final int miuix_default_color_on_surface_quaternary_dark = 0x7f0605f2;
    public static final int miuix_default_color_on_surface_quaternary_light = 0x7f0605f3;
    public static final int miuix_default_color_on_surface_secondary_dark = 0x7f0605f4;
    public static final int miuix_default_color_on_surface_secondary_light = 0x7f0605f5;
    public static final int miuix_default_color_on_surface_tertiary_dark = 0x7f0605f6;
    public static final int miuix_default_color_on_surface_tertiary_light = 0x7f0605f7;
    public static final int miuix_default_color_on_tertiary_dark = 0x7f0605f8;
    public static final int miuix_default_color_on_tertiary_light = 0x7f0605f9;
    public static final int miuix_default_color_outline_dark = 0x7f0605fa;
    public static final int miuix_default_color_outline_light = 0x7f0605fb;
    public static final int miuix_default_color_primary_dark = 0x7f0605fc;
    public static final int miuix_default_color_primary_light = 0x7f0605fd;
    public static final int miuix_default_color_secondary_dark = 0x7f0605fe;
    public static final int miuix_default_color_secondary_light = 0x7f0605ff;
    /**
     * The split repeats here: surface_container_dark is 0x600, the high pair takes 0x601 and
     * 0x602, and surface_container_light is 0x603. The list, list_solid, low and medium pairs
     * follow up to 0x60b.
     */
    public static final int miuix_default_color_surface_container_dark = 0x7f060600;
    public static final int miuix_default_color_surface_container_high_dark = 0x7f060601;
    public static final int miuix_default_color_surface_container_high_light = 0x7f060602;
    public static final int miuix_default_color_surface_container_light = 0x7f060603;
    public static final int miuix_default_color_surface_container_list_dark = 0x7f060604;
    public static final int miuix_default_color_surface_container_list_light = 0x7f060605;
    public static final int miuix_default_color_surface_container_list_solid_dark = 0x7f060606;
    public static final int miuix_default_color_surface_container_list_solid_light = 0x7f060607;
    public static final int miuix_default_color_surface_container_low_dark = 0x7f060608;
    public static final int miuix_default_color_surface_container_low_light = 0x7f060609;
    public static final int miuix_default_color_surface_container_medium_dark = 0x7f06060a;
    public static final int miuix_default_color_surface_container_medium_light = 0x7f06060b;
    /**
     * surface_dark (0x60c) and surface_light (0x611) are split apart by the high and highest
     * pairs. "high_" sorts before "highest" because '_' comes before 'e'.
     */
    public static final int miuix_default_color_surface_dark = 0x7f06060c;
    public static final int miuix_default_color_surface_high_dark = 0x7f06060d;
    public static final int miuix_default_color_surface_high_light = 0x7f06060e;
    public static final int miuix_default_color_surface_highest_dark = 0x7f06060f;
    public static final int miuix_default_color_surface_highest_light = 0x7f060610;
    public static final int miuix_default_color_surface_light = 0x7f060611;
    public static final int miuix_default_color_surface_low_dark = 0x7f060612;
    public static final int miuix_default_color_surface_low_light = 0x7f060613;
    public static final int miuix_default_color_surface_medium_dark = 0x7f060614;
    public static final int miuix_default_color_surface_medium_light = 0x7f060615;
    /**
     * notice_bar and popwindow follow the surface pairs at 0x616 to 0x619, and tertiary closes the
     * default_color group at 0x61a and 0x61b.
     */
    public static final int miuix_default_color_surface_notice_bar_dark = 0x7f060616;
    public static final int miuix_default_color_surface_notice_bar_light = 0x7f060617;
    public static final int miuix_default_color_surface_popwindow_dark = 0x7f060618;
    public static final int miuix_default_color_surface_popwindow_light = 0x7f060619;
    public static final int miuix_default_color_tertiary_dark = 0x7f06061a;
    public static final int miuix_default_color_tertiary_light = 0x7f06061b;
    /**
     * The folme tints mix plain names with themed ones. blink_tint (0x61c) has no theme forms,
     * while hover_tint (0x61d) is followed by its dark and light forms at 0x61e and 0x61f.
     */
    public static final int miuix_folme_color_blink_tint = 0x7f06061c;
    public static final int miuix_folme_color_hover_tint = 0x7f06061d;
    public static final int miuix_folme_color_hover_tint_dark = 0x7f06061e;
    public static final int miuix_folme_color_hover_tint_light = 0x7f06061f;
    /**
     * touch_tint has a plain entry at 0x620, then a dark entry at 0x621.
     */
    public static final int miuix_folme_color_touch_tint = 0x7f060620;
    public static final int miuix_folme_color_touch_tint_dark = 0x7f060621;
    /**
     * The p1 to p3 forms extend the dark name, so they sort after touch_tint_dark and before
     * touch_tint_light. That places them at 0x622 to 0x624 and pushes the light entry to 0x625.
     */
    public static final int miuix_folme_color_touch_tint_dark_p1 = 0x7f060622;
    public static final int miuix_folme_color_touch_tint_dark_p2 = 0x7f060623;
    public static final int miuix_folme_color_touch_tint_dark_p3 = 0x7f060624;
    public static final int miuix_folme_color_touch_tint_light = 0x7f060625;
    /**
     * The light p1 to p3 forms repeat the dark layout at 0x626 to 0x628, each 4 above its dark
     * form.
     */
    public static final int miuix_folme_color_touch_tint_light_p1 = 0x7f060626;
    public static final int miuix_folme_color_touch_tint_light_p2 = 0x7f060627;
    public static final int miuix_folme_color_touch_tint_light_p3 = 0x7f060628;
    /**
     * The values jump by 176 from the last folme entry, 0x628, to 0x6d8, so no offset counted
     * inside the folme block reaches this field.
     */
    public static final int notification_action_color_filter = 0x7f0606d8;
    /**
     * This entry is 2 above the previous one, not 1, so the two notification fields are not
     * adjacent either.
     */
    public static final int notification_icon_bg_color = 0x7f0606da;
    /**
     * Here the plain name sorts first because it is a prefix of the _dark form, giving 0x820 and
     * 0x821. No _light form appears, so dark is the variant and the plain name is the base.
     */
    public static final int word_photo_color = 0x7f060820;
    public static final int word_photo_color_dark = 0x7f060821;

    /**
     * The empty private constructor, together with the final class, means no instance or subclass
     * can be made, and every field is read through the class name.
     */
    private R$color() {
    }
}

/*
 * Turns the platform's font weight adjustment into a concrete font weight between 250 and 500, and
 * also exposes a block of single-symbol strings for private-use code points. getFontWeight chains
 * the two steps: parseFontWeight obtains a raw adjustment value from a Configuration, and
 * scaleToWeight maps that value onto the weight range with a piecewise linear curve whose midpoint
 * 50 lands on 330. parseFontWeight prefers the typed field available from Android S and otherwise
 * scans the Configuration's string form, returning 50 whenever nothing usable is found. The
 * methods keep no state of their own, so they can be called in any order, and the string constants
 * are built once when the class is initialized.
 */
package app.text;

import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * Maps the system font weight adjustment to a font weight between 250 and 500.
 */
public class FontWeightHelper {
    /**
     * Single private-use code point strings, U+F0000 to U+F009A.
     */
    public static final String symbol983040 = String.valueOf(Character.toChars(0xf0000));
    /**
     * Each name ends in the decimal value of its code point, so symbol983041 holds U+F0001
     * (0xF0001 = 983041). All these code points lie above U+FFFF, so Character.toChars yields a
     * surrogate pair and every constant is a String of length 2, not 1; code that measures or
     * slices text containing them must count two chars per symbol.
     */
    public static final String symbol983041 = String.valueOf(Character.toChars(0xf0001));
    public static final String symbol983042 = String.valueOf(Character.toChars(0xf0002));
    public static final String symbol983043 = String.valueOf(Character.toChars(0xf0003));
    public static final String symbol983044 = String.valueOf(Character.toChars(0xf0004));
    public static final String symbol983045 = String.valueOf(Character.toChars(0xf0005));
    public static final String symbol983046 = String.valueOf(Character.toChars(0xf0006));
    public static final String symbol983047 = String.valueOf(Character.toChars(0xf0007));
    public static final String symbol983048 = String.valueOf(Character.toChars(0xf0008));
    public static final String symbol983049 = String.valueOf(Character.toChars(0xf0009));
    public static final String symbol983050 = String.valueOf(Character.toChars(0xf000a));
    public static final String symbol983051 = String.valueOf(Character.toChars(0xf000b));
    public static final String symbol983052 = String.valueOf(Character.toChars(0xf000c));
    public static final String symbol983053 = String.valueOf(Character.toChars(0xf000d));
    public static final String symbol983054 = String.valueOf(Character.toChars(0xf000e));
    public static final String symbol983055 = String.valueOf(Character.toChars(0xf000f));
    public static final String symbol983056 = String.valueOf(Character.toChars(0xf0010));
    public static final String symbol983057 = String.valueOf(Character.toChars(0xf0011));
    public static final String symbol983058 = String.valueOf(Character.toChars(0xf0012));
    public static final String symbol983059 = String.valueOf(Character.toChars(0xf0013));
    public static final String symbol983060 = String.valueOf(Character.toChars(0xf0014));
    public static final String symbol983061 = String.valueOf(Character.toChars(0xf0015));
    public static final String symbol983062 = String.valueOf(Character.toChars(0xf0016));
    public static final String symbol983063 = String.valueOf(Character.toChars(0xf0017));
    public static final String symbol983064 = String.valueOf(Character.toChars(0xf0018));
    public static final String symbol983065 = String.valueOf(Character.toChars(0xf0019));
    public static final String symbol983066 = String.valueOf(Character.toChars(0xf001a));
    public static final String symbol983067 = String.valueOf(Character.toChars(0xf001b));
    public static final String symbol983068 = String.valueOf(Character.toChars(0xf001c));
    public static final String symbol983069 = String.valueOf(Character.toChars(0xf001d));
    public static final String symbol983070 = String.valueOf(Character.toChars(0xf001e));
    /**
     * Declarations are not in code point order: symbol983099 (U+F003B) sits here between 983070
     * and 983071, while its neighbours 983098 and 983100 appear further down, so look a constant
     * up by name rather than by position.
     */
    public static final String symbol983099 = String.valueOf(Character.toChars(0xf003b));
    public static final String symbol983071 = String.valueOf(Character.toChars(0xf001f));
    public static final String symbol983072 = String.valueOf(Character.toChars(0xf0020));
    public static final String symbol983073 = String.valueOf(Character.toChars(0xf0021));
    public static final String symbol983074 = String.valueOf(Character.toChars(0xf0022));
    public static final String symbol983075 = String.valueOf(Character.toChars(0xf0023));
    public static final String symbol983076 = String.valueOf(Character.toChars(0xf0024));
    public static final String symbol983077 = String.valueOf(Character.toChars(0xf0025));
    public static final String symbol983078 = String.valueOf(Character.toChars(0xf0026));
    public static final String symbol983079 = String.valueOf(Character.toChars(0xf0027));
    public static final String symbol983080 = String.valueOf(Character.toChars(0xf0028));
    public static final String symbol983081 = String.valueOf(Character.toChars(0xf0029));
    public static final String symbol983082 = String.valueOf(Character.toChars(0xf002a));
    public static final String symbol983083 = String.valueOf(Character.toChars(0xf002b));
    public static final String symbol983084 = String.valueOf(Character.toChars(0xf002c));
    public static final String symbol983085 = String.valueOf(Character.toChars(0xf002d));
    public static final String symbol983086 = String.valueOf(Character.toChars(0xf002e));
    /**
     * The run jumps here from U+F002E to U+F0068 and continues through U+F0092; most of the values
     * from U+F002F to U+F0067 are declared after this run.
     */
    public static final String symbol983144 = String.valueOf(Character.toChars(0xf0068));
    public static final String symbol983145 = String.valueOf(Character.toChars(0xf0069));
    public static final String symbol983146 = String.valueOf(Character.toChars(0xf006a));
    public static final String symbol983147 = String.valueOf(Character.toChars(0xf006b));
    public static final String symbol983148 = String.valueOf(Character.toChars(0xf006c));
    public static final String symbol983149 = String.valueOf(Character.toChars(0xf006d));
    public static final String symbol983150 = String.valueOf(Character.toChars(0xf006e));
    public static final String symbol983151 = String.valueOf(Character.toChars(0xf006f));
    public static final String symbol983152 = String.valueOf(Character.toChars(0xf0070));
    public static final String symbol983153 = String.valueOf(Character.toChars(0xf0071));
    public static final String symbol983154 = String.valueOf(Character.toChars(0xf0072));
    public static final String symbol983155 = String.valueOf(Character.toChars(0xf0073));
    public static final String symbol983156 = String.valueOf(Character.toChars(0xf0074));
    public static final String symbol983157 = String.valueOf(Character.toChars(0xf0075));
    public static final String symbol983158 = String.valueOf(Character.toChars(0xf0076));
    public static final String symbol983159 = String.valueOf(Character.toChars(0xf0077));
    public static final String symbol983160 = String.valueOf(Character.toChars(0xf0078));
    public static final String symbol983161 = String.valueOf(Character.toChars(0xf0079));
    public static final String symbol983162 = String.valueOf(Character.toChars(0xf007a));
    public static final String symbol983163 = String.valueOf(Character.toChars(0xf007b));
    public static final String symbol983164 = String.valueOf(Character.toChars(0xf007c));
    public static final String symbol983165 = String.valueOf(Character.toChars(0xf007d));
    public static final String symbol983166 = String.valueOf(Character.toChars(0xf007e));
    public static final String symbol983167 = String.valueOf(Character.toChars(0xf007f));
    public static final String symbol983168 = String.valueOf(Character.toChars(0xf0080));
    public static final String symbol983169 = String.valueOf(Character.toChars(0xf0081));
    public static final String symbol983170 = String.valueOf(Character.toChars(0xf0082));
    public static final String symbol983171 = String.valueOf(Character.toChars(0xf0083));
    public static final String symbol983172 = String.valueOf(Character.toChars(0xf0084));
    public static final String symbol983173 = String.valueOf(Character.toChars(0xf0085));
    public static final String symbol983174 = String.valueOf(Character.toChars(0xf0086));
    public static final String symbol983175 = String.valueOf(Character.toChars(0xf0087));
    public static final String symbol983176 = String.valueOf(Character.toChars(0xf0088));
    public static final String symbol983177 = String.valueOf(Character.toChars(0xf0089));
    public static final String symbol983178 = String.valueOf(Character.toChars(0xf008a));
    public static final String symbol983179 = String.valueOf(Character.toChars(0xf008b));
    public static final String symbol983180 = String.valueOf(Character.toChars(0xf008c));
    public static final String symbol983181 = String.valueOf(Character.toChars(0xf008d));
    public static final String symbol983182 = String.valueOf(Character.toChars(0xf008e));
    public static final String symbol983183 = String.valueOf(Character.toChars(0xf008f));
    public static final String symbol983184 = String.valueOf(Character.toChars(0xf0090));
    public static final String symbol983185 = String.valueOf(Character.toChars(0xf0091));
    public static final String symbol983186 = String.valueOf(Character.toChars(0xf0092));
    /**
     * U+F0093 and U+F0094 are skipped here; symbol983187 and symbol983188 are declared further
     * down, between symbol983112 and symbol983113.
     */
    public static final String symbol983189 = String.valueOf(Character.toChars(0xf0095));
    public static final String symbol983190 = String.valueOf(Character.toChars(0xf0096));
    public static final String symbol983087 = String.valueOf(Character.toChars(0xf002f));
    public static final String symbol983088 = String.valueOf(Character.toChars(0xf0030));
    public static final String symbol983089 = String.valueOf(Character.toChars(0xf0031));
    public static final String symbol983090 = String.valueOf(Character.toChars(0xf0032));
    public static final String symbol983091 = String.valueOf(Character.toChars(0xf0033));
    public static final String symbol983092 = String.valueOf(Character.toChars(0xf0034));
    public static final String symbol983093 = String.valueOf(Character.toChars(0xf0035));
    public static final String symbol983094 = String.valueOf(Character.toChars(0xf0036));
    public static final String symbol983095 = String.valueOf(Character.toChars(0xf0037));
    public static final String symbol983096 = String.valueOf(Character.toChars(0xf0038));
    public static final String symbol983097 = String.valueOf(Character.toChars(0xf0039));
    public static final String symbol983098 = String.valueOf(Character.toChars(0xf003a));
    public static final String symbol983100 = String.valueOf(Character.toChars(0xf003c));
    public static final String symbol983101 = String.valueOf(Character.toChars(0xf003d));
    public static final String symbol983102 = String.valueOf(Character.toChars(0xf003e));
    public static final String symbol983103 = String.valueOf(Character.toChars(0xf003f));
    public static final String symbol983104 = String.valueOf(Character.toChars(0xf0040));
    public static final String symbol983105 = String.valueOf(Character.toChars(0xf0041));
    public static final String symbol983106 = String.valueOf(Character.toChars(0xf0042));
    public static final String symbol983107 = String.valueOf(Character.toChars(0xf0043));
    public static final String symbol983108 = String.valueOf(Character.toChars(0xf0044));
    public static final String symbol983109 = String.valueOf(Character.toChars(0xf0045));
    public static final String symbol983110 = String.valueOf(Character.toChars(0xf0046));
    public static final String symbol983111 = String.valueOf(Character.toChars(0xf0047));
    public static final String symbol983112 = String.valueOf(Character.toChars(0xf0048));
    public static final String symbol983187 = String.valueOf(Character.toChars(0xf0093));
    public static final String symbol983188 = String.valueOf(Character.toChars(0xf0094));
    public static final String symbol983113 = String.valueOf(Character.toChars(0xf0049));
    public static final String symbol983114 = String.valueOf(Character.toChars(0xf004a));
    public static final String symbol983115 = String.valueOf(Character.toChars(0xf004b));
    public static final String symbol983116 = String.valueOf(Character.toChars(0xf004c));
    public static final String symbol983117 = String.valueOf(Character.toChars(0xf004d));
    public static final String symbol983118 = String.valueOf(Character.toChars(0xf004e));
    public static final String symbol983119 = String.valueOf(Character.toChars(0xf004f));
    public static final String symbol983120 = String.valueOf(Character.toChars(0xf0050));
    public static final String symbol983121 = String.valueOf(Character.toChars(0xf0051));
    public static final String symbol983122 = String.valueOf(Character.toChars(0xf0052));
    public static final String symbol983123 = String.valueOf(Character.toChars(0xf0053));
    public static final String symbol983124 = String.valueOf(Character.toChars(0xf0054));
    public static final String symbol983125 = String.valueOf(Character.toChars(0xf0055));
    public static final String symbol983126 = String.valueOf(Character.toChars(0xf0056));
    public static final String symbol983127 = String.valueOf(Character.toChars(0xf0057));
    public static final String symbol983128 = String.valueOf(Character.toChars(0xf0058));
    public static final String symbol983129 = String.valueOf(Character.toChars(0xf0059));
    public static final String symbol983130 = String.valueOf(Character.toChars(0xf005a));
    public static final String symbol983131 = String.valueOf(Character.toChars(0xf005b));
    public static final String symbol983132 = String.valueOf(Character.toChars(0xf005c));
    public static final String symbol983133 = String.valueOf(Character.toChars(0xf005d));
    public static final String symbol983134 = String.valueOf(Character.toChars(0xf005e));
    public static final String symbol983135 = String.valueOf(Character.toChars(0xf005f));
    public static final String symbol983136 = String.valueOf(Character.toChars(0xf0060));
    public static final String symbol983137 = String.valueOf(Character.toChars(0xf0061));
    public static final String symbol983138 = String.valueOf(Character.toChars(0xf0062));
    public static final String symbol983139 = String.valueOf(Character.toChars(0xf0063));
    public static final String symbol983140 = String.valueOf(Character.toChars(0xf0064));
    public static final String symbol983141 = String.valueOf(Character.toChars(0xf0065));
    public static final String symbol983142 = String.valueOf(Character.toChars(0xf0066));
    public static final String symbol983143 = String.valueOf(Character.toChars(0xf0067));
    /**
     * The last four constants close the range at U+F009A; nothing in this class reads these
     * fields, so their order and count do not affect the font weight methods.
     */
    public static final String symbol983191 = String.valueOf(Character.toChars(0xf0097));
    public static final String symbol983192 = String.valueOf(Character.toChars(0xf0098));
    public static final String symbol983193 = String.valueOf(Character.toChars(0xf0099));
    public static final String symbol983194 = String.valueOf(Character.toChars(0xf009a));

    // Reads the font weight adjustment, falling back to parsing the configuration string; 50 by default
    public static int parseFontWeight(@NonNull Configuration configuration) {
        // fontWeightAdjustment only exists from Android S (API 31), hence the version guard; a
        // value of 0 or below is not returned here and falls through to the string scan, which is
        // also the only path on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (configuration.fontWeightAdjustment > 0) {
                return configuration.fontWeightAdjustment;
            }
        }
        // The fallback reads the value out of Configuration.toString() and expects a fragment such
        // as key_var_font_scale=70} somewhere in that text; without the key the default 50 is
        // returned, which scaleToWeight maps to 330.
        final String conStr = configuration.toString();
        String fontWeightStr = "key_var_font_scale=";
        int fontStart = conStr.indexOf(fontWeightStr);
        if (fontStart == -1)
            return 50;
        int fontEnd;
        try {
            // 19 is the length of the key string key_var_font_scale=, so fontStart moves to the
            // first character after the '='; changing the key text requires changing this offset
            // to match.
            fontStart += 19;
            // The value ends at the first '}' after the key. For key_var_font_scale=70} the
            // substring is 70 and the result is 70; if anything other than an optionally signed
            // integer sits before the brace, for example 70, x}, parseInt throws
            // NumberFormatException and the catch returns 50.
            fontEnd = conStr.indexOf("}", fontStart);
            if (fontEnd == -1)
                return 50;
            String fontWeightValue = conStr.substring(fontStart, fontEnd);
            return Integer.parseInt(fontWeightValue);
        } catch (Exception e) {
            return 50;
        }
    }

    /**
     * Gives callers a ready weight by obtaining the raw adjustment and mapping it, so the default
     * adjustment 50 gives 330, an adjustment of 0 or less gives 250 and one of 100 or more gives
     * 500.
     */
    public static int getFontWeight(@NonNull Configuration configuration) {
        final int fontWeight = parseFontWeight(configuration);
        return scaleToWeight(fontWeight);  //250 to 500
    }

    /**
     * Maps an adjustment in 0..100 piecewise linearly: 0..50 spans 250..330 (80 units over 50
     * steps) and 50..100 spans 330..500 (170 units over 50 steps), so the curve is steeper above
     * the midpoint. Inputs outside 0..100 are clamped to 250 or 500 before any arithmetic.
     */
    public static int scaleToWeight(int scale) {
        if (scale < 0) {
            return 250;
        }
        if (scale > 100) {
            return 500;
        }
        // Shortcut for the midpoint; either formula below would also give 330 here, since 250 + 50
        // * 80 / 50 = 330 and 330 + 0 = 330.
        if (scale == 50) {
            return 330;
        }
        float a, b, k;
        // Lower half: the 1.0f forces float arithmetic so rounding happens only once, at the int
        // cast. Scale 25 gives 25 * 80 / 50 = 40, so 290; scale 49 gives 78.4, and the cast
        // truncates 328.4 to 328.
        if (scale < 50) {
            a = 250;
            b = 50;
            k = scale * 1.0f * 80 / b;
            return (int) (a + k);
        }
        // Upper half: scale 75 gives (75 - 50) * 170 / 50 = 85, so 415; scale 51 gives 3.4 and
        // truncates to 333; scale 100 gives exactly 500.
        a = 330;
        b = 50;
        k = (scale - 50) * 1.0f * 170 / b;
        return (int) (a + k);
    }

}

// Stands in for the maker's miuix theme material token (obfuscated builder as its callers call it): the
// look of a material layer, a base colour mixed with a shade colour by a percentage.
package miuix.theme.token;

import android.graphics.Color;

public class MaterialToken {
    public final int color;
    public final int shade;
    public final int mixPercent;

    public MaterialToken(int color, int shade, int mixPercent) {
        this.color = color;
        this.shade = shade;
        this.mixPercent = mixPercent;
    }

    /** The colour the layer shows: the base colour with the shade mixed in. */
    public int getLayerColor() {
        float f = mixPercent / 100f;
        return Color.argb(mix(Color.alpha(color), Color.alpha(shade), f), mix(Color.red(color), Color.red(shade), f),
                mix(Color.green(color), Color.green(shade), f), mix(Color.blue(color), Color.blue(shade), f));
    }

    private static int mix(int a, int b, float f) {
        return Math.round(a + (b - a) * f);
    }

    /** Builder of a token: version, name and light/dark mode, then mix percentage (h), colour (d), shade (b). */
    public static class b_2 {
        private int color;
        private int shade;
        private int mixPercent;

        public b_2(int version, String name, String mode) {
        }

        public b_2 h(int percent) {
            mixPercent = percent;
            return this;
        }

        public b_2 d(int baseColor) {
            color = baseColor;
            return this;
        }

        public b_2 b(int shadeColor) {
            shade = shadeColor;
            return this;
        }

        public MaterialToken a() {
            return new MaterialToken(color, shade, mixPercent);
        }
    }
}

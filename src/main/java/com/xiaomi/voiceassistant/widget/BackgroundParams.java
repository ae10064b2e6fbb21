/*
 * Holds background drawing parameters: a color array, an opacity value and a blur flag, with
 * DEFAULT as a shared preset. equals compares the flag, the opacity, the color arrays element by
 * element and cachedHash; toString prints the colors in hex.
 */
package com.xiaomi.voiceassistant.widget;

import java.util.Arrays;

public class BackgroundParams {
    public static final BackgroundParams DEFAULT
            = new BackgroundParams(new int[]{0xf52f3246, 0xfa171723}, 2, true);
    public volatile int cachedHash = 0;
    /**
     * Stored as passed and returned as is by getColors, so every holder of the array sees changes
     * to it.
     */
    public final int[] colors;
    public final int opacity;
    public final boolean isBlur;

    public BackgroundParams(int[] colors, int opacity, boolean isBlur) {
        this.colors = colors;
        this.opacity = opacity;
        this.isBlur = isBlur;
    }

    public static BackgroundParams getDefault() {
        return DEFAULT;
    }

    public int[] getColors() {
        return colors;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(60);
        sb.append('[');
        for (int color : colors) {
            sb.append(Integer.toHexString(color)).append(',');
        }
        // Drops the comma the loop left after the last color, so two colors print as two hex
        // strings in brackets joined by a comma.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(']');
        return "BackgroundParams c=" + sb + ",o=" + opacity + ",mc=" + cachedHash;
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) return false;
        if (this == o) return true;
        if (!(o instanceof BackgroundParams)) return false;
        BackgroundParams oBack = (BackgroundParams) o;
        return isBlur == oBack.isBlur && oBack.opacity == this.opacity
                && Arrays.equals(colors, oBack.colors)
                && this.cachedHash == oBack.cachedHash;
    }
}

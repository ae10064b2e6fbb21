/*
 * Holds where a split display is placed: one rectangle for portrait, one for landscape, and the
 * display metrics of the split screen. All three are required. The nested Builder collects them
 * through chained setters or its public fields, and build() refuses to create a config until every
 * value is set. The getters and toString hand back the same Rect and DisplayMetrics references
 * that were passed in, so a caller that changes one of them later also changes this config.
 */
package net.fennora.carman.common.base;

import android.graphics.Rect;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

/**
 * 分屏配置
 */
public class SplitMirrorConfig {
    /**
     * 竖屏坐标位置
     */
    @NonNull public final Rect portraitRect;

    /**
     * 横屏坐标位置
     */
    @NonNull public final Rect landscapeRect;

    /**
     * 分屏屏幕信息
     */
    @NonNull public final DisplayMetrics splitDisplayMetrics;

    /**
     * Stores the references exactly as given and does no null checks of its own, so only build()
     * makes sure the values are present.
     */
    public SplitMirrorConfig(@NonNull Rect portraitRect, @NonNull Rect landscapeRect,
                      @NonNull DisplayMetrics splitDisplayMetrics) {
        this.portraitRect = portraitRect;
        this.landscapeRect = landscapeRect;
        this.splitDisplayMetrics = splitDisplayMetrics;
    }

    @NonNull
    public Rect getLandscapeRect() {
        return landscapeRect;
    }

    @NonNull
    public Rect getPortraitRect() {
        return portraitRect;
    }

    @NonNull
    public DisplayMetrics getSplitDisplayMetrics() {
        return splitDisplayMetrics;
    }

    public static class Builder {
        /**
         * These fields are public, so they can be assigned directly instead of through the
         * setters; build() still checks them.
         */
        public Rect portraitRect;
        public Rect landscapeRect;
        public DisplayMetrics splitDisplayMetrics;

        public Builder() {
        }

        /**
         * The checks run in the order portrait, landscape, metrics, and only the first missing
         * value is reported. For example, with both portraitRect and splitDisplayMetrics unset the
         * message is "portraitRect null".
         */
        public SplitMirrorConfig build() {
            if (portraitRect == null) {
                throw new RuntimeException("portraitRect null");
            }
            if (landscapeRect == null) {
                throw new RuntimeException("landscapeRect null");
            }
            if (splitDisplayMetrics == null) {
                throw new RuntimeException("splitDisplayMetrics null");
            }
            return new SplitMirrorConfig(portraitRect, landscapeRect, splitDisplayMetrics);
        }

        public Builder setLandscapeRect(@NonNull Rect landscapeRect) {
            this.landscapeRect = landscapeRect;
            return this;
        }

        public Builder setPortraitRect(@NonNull Rect portraitRect) {
            this.portraitRect = portraitRect;
            return this;
        }

        public Builder setSplitDisplayMetrics(@NonNull DisplayMetrics splitDisplayMetrics) {
            this.splitDisplayMetrics = splitDisplayMetrics;
            return this;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "SplitMirrorConfig{" +
                "portraitRect=" + portraitRect +
                ", landscapeRect=" + landscapeRect +
                ", splitDisplayMetrics=" + splitDisplayMetrics +
                '}';
    }
}

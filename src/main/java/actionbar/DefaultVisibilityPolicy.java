package actionbar;

import miuix.appcompat.app.w_2;

public class DefaultVisibilityPolicy implements VisibilityPolicy {

    @Override
    public boolean shouldShow(w_2.a_2 input) {
        // No positive value in a means the item is never shown.
        if (input.a <= 0) {
            return false;
        }
        boolean show = false;
        // Clamped to at least 1 so the ratios below never divide by zero.
        int portRatio = Math.max(input.c, 1);
        float itemWidthLandRatio = Math.max(input.b, input.a) * 1f / portRatio;
        float itemWidthPortRatio = input.d * 1f / portRatio;
        boolean largeWindow = input.e && (input.f == 2);
        boolean smallItemWidth = !input.j && (input.e || input.h <= 480) && input.g >= 3;
        // Threshold in percent, e.g. 40 gives 0.40 for the land ratio and 0.45 for the port ratio.
        int widthThr = input.i ? 30 : 40;
        show = itemWidthLandRatio >= widthThr / 100f || itemWidthPortRatio >= (widthThr + 5) / 100f || smallItemWidth || largeWindow;
        return show;
    }
}

/*
 * Positions the popup at a touch point. a and c turn the stored offsets into x and y, using the
 * info.e and info.f values that d fills from the measured items. b compares info.f with a show
 * position and info.c.
 */
package menu;

import android.content.Context;

import hn.a_2;
import hn.c_2;
import miuix.appcompat.R;

public class MenuPositionCalculator implements a_2 {
    public float offsetX;
    public float offsetY;
    public int marginScreen;

    public MenuPositionCalculator(Context context, float x, float y) {
        offsetX = x;
        offsetY = y;
        marginScreen = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_context_menu_window_margin_screen);
    }

    @Override
    public int a(c_2 info) {
        // Example: with info.q.left 0, offsetX 900, info.e 400, width 1080 and marginScreen 24,
        // 900 is past 680, so x is 1080 - 24 - 400 = 656. When both overflow tests hold, the left
        // one wins.
        int anchorOptXAlignedScreen = info.q.left + (int) offsetX;
        boolean horizontalOverLeftSide = (anchorOptXAlignedScreen <= info.e);
        boolean horizontalOverRightSide = (anchorOptXAlignedScreen >= info.p.width() - info.e);
        int optX = horizontalOverLeftSide ? marginScreen
                : horizontalOverRightSide ? info.p.width() - marginScreen - info.e
                : anchorOptXAlignedScreen;
        return optX;
    }

    @Override
    public boolean b(int mShowPosition, c_2 info) {
        return info.f > Math.min(mShowPosition, info.c);
    }

    @Override
    public int c(c_2 info) {
        float anchorYAlignedScreen = info.q.top + (int) offsetY;
        // y is centred on the touch point, then kept between 10% and 90% of the height. If info.f
        // is taller than that band, y stays at 10% and info.h is set from the height times
        // 0.79999995.
        float optY = anchorYAlignedScreen - info.f / 2;
        if (optY < info.p.height() * 0.1f) {
            optY = info.p.height() * 0.1f;
        }
        if (optY + info.f > info.p.height() * 0.9f) {
            optY = info.p.height() * 0.9f - info.f;
        }
        if (optY < info.p.height() * 0.1f) {
            optY = info.p.height() * 0.1f;
            info.h = (int) (info.p.height() * 0.79999995f);
        }
        return (int) optY;
    }

    @Override
    public void d(c_2 info) {
        if (info.n != null) {
            int fixWidth = 0;
            int fixHeight = 0;
            int menuListMaxWidth = info.a;
            int maxTotalHeight = info.c;

            // Example: items {300,100} and {500,120} with info.a 400, info.b 200 and info.c 180
            // give widths 300 and 400. The result is info.f 220, info.h 180, and info.e and info.g
            // 400.
            for (int[] menuItem : info.n) {
                int itemWidth = menuItem[0];
                int itemHeight = menuItem[1];

                if (itemWidth > menuListMaxWidth) {
                    itemWidth = menuListMaxWidth;
                }

                fixWidth = Math.max(itemWidth, fixWidth);
                fixHeight += itemHeight;
            }

            info.f = fixHeight;
            info.h = Math.min(info.f, maxTotalHeight);
            info.g = info.e = Math.max(fixWidth, info.b);
        } else {
            info.f = info.o.height();
            info.g = info.o.width();
            info.h = info.o.height();
        }
    }
}

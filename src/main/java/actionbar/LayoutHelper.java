package actionbar;

import android.graphics.Rect;

import miuix.appcompat.app.w_2;

/**
 * Layout measurements used for the action bar.
 */
public interface LayoutHelper {

    int resolveOffset(w_2.b_2 input, int actionbarHeight);

    boolean isExpanded(int width);

    int measureWidth(w_2.e_2 input, w_2.b_2 holder);

    int measureHeight(w_2.d_2 input, w_2.b_2 holder, Rect bounds);

    boolean isFloating(w_2.c_2 input);

}

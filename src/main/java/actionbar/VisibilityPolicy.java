package actionbar;

import miuix.appcompat.app.w_2;

/**
 * Decides whether an item is shown for a given input.
 */
public interface VisibilityPolicy {

    boolean shouldShow(w_2.a_2 input);

}

/*
 * Scroll hooks a card's view holder provides; BaseCard binds itself with bindCard and forwards
 * scrollBy and touch-view requests.
 */
package card;

import android.view.View;

public interface ScrollListener {
    void scrollBy(int guideLineTop, int guideLineBottom, int middlePosition, int touchCardMode);
    void bindCard(BaseCard card, int index);
    void setScrollNeedTouchView(View view);
}

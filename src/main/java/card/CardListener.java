/*
 * Callbacks a card host supplies for clicks and for expose and stay-time reporting.
 */
package card;

import android.view.View;

public interface CardListener {
    void onCardClick(View v);
    void reportExpose(String name);
    void reportStay(String name, long staytime);
}

/*
 * Handles remote and knob key events on a card: steps focus through the adapter's flattened
 * cardViews list and scrolls the RecyclerView near its visible edges. At either end of the list it
 * hands focus out of the card grid through BaseCarFocusActivity.
 */
package com.jalririx.launcher.card;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPrefsUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.view.CarWithCard;

public class CardKeyListener implements View.OnKeyListener {
    public final CardFocusListener focusListener;

    public CardKeyListener(CardFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // getViewPosition is an index in the flattened focus list, while focusListener.position is
        // an adapter position; one card can hold several entries.
        if (CardAdapter.getViewPosition(focusListener.adapter, focusListener.view) == 0) {
            BaseCarFocusActivity.defaultGateView(v);
            BaseCarFocusActivity.setFocusBackground(v,
                    null, CardAdapter.getActivity(focusListener.adapter).getDrawable(R.drawable.image_border));
            // Outside dock style, left from the first view hands off to BaseCarFocusActivity and
            // returns false so the event continues through normal dispatch.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                    && !SharedPrefsUtil.isPreferDockStyle(CardAdapter.getActivity(focusListener.adapter))) {
                BaseCarFocusActivity.moveFocusLeft(v, event);
                return false;
            }
            // On layout type 1, left from the first view also requests focus on container_map when
            // that frame exists.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                    && ScreenUtil.getScreenLayoutType(CardAdapter.getActivity(focusListener.adapter)) == 1) {
                FrameLayout frameLayout = CardAdapter.getActivity(focusListener.adapter).findViewById(R.id.container_map);
                if (frameLayout != null) {
                    frameLayout.requestFocus();
                }
            }
        }
        // In dock style, right from the last view leaves the grid the same way.
        if (CardAdapter.getViewPosition(focusListener.adapter, focusListener.view)
                == CardAdapter.getCardViews(focusListener.adapter).size() - 1
                && SharedPrefsUtil.isPreferDockStyle(CardAdapter.getActivity(focusListener.adapter))) {
            BaseCarFocusActivity.setFocusBackground(v,
                    v instanceof CarWithCard ? CardAdapter.getActivity(focusListener.adapter).getDrawable(R.color.color_66000000)
                            : null, CardAdapter.getActivity(focusListener.adapter).getDrawable(R.drawable.image_border));
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                BaseCarFocusActivity.moveFocusRight(v, event);
                return false;
            }
        }
        // Only the key release triggers the click, so a press-and-release clicks once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && KeyEvent.ACTION_UP == event.getAction()) {
            focusListener.view.performClick();
        }
        if (event.getAction() == KeyEvent.ACTION_UP && CardAdapter.getRecyclerView(focusListener.adapter) != null) {
            // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid set
            // up in CardAdapter.
            LinearLayoutManager layoutManager = (LinearLayoutManager) CardAdapter.getRecyclerView(focusListener.adapter).getLayoutManager();
            // Scrolls ahead near the edges. Example: at position 3 with last visible position 4,
            // right scrolls to 5 if that exists; at position 5 with first visible 3, left scrolls
            // to 2.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                    && layoutManager.findLastVisibleItemPosition() == focusListener.position + 1) {
                if (focusListener.position + 2 < CardAdapter.getCardTypes(focusListener.adapter).size()) {
                    CardAdapter.getRecyclerView(focusListener.adapter).scrollToPosition(focusListener.position + 2);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                    && focusListener.position - layoutManager.findFirstVisibleItemPosition() == 2) {
                if (focusListener.position - 3 >= 0) {
                    CardAdapter.getRecyclerView(focusListener.adapter).scrollToPosition(focusListener.position - 3);
                }
            }
            // Focus moves one index in the flattened list; at either end findFocusView returns
            // null and focus stays put.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View fView = CardAdapter.getFocusViewAt(focusListener.adapter, CardAdapter.getViewPosition(focusListener.adapter, focusListener.view) + 1);
                if (fView != null) {
                    return fView.requestFocus();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View fView = CardAdapter.getFocusViewAt(focusListener.adapter, CardAdapter.getViewPosition(focusListener.adapter, focusListener.view) - 1);
                if (fView != null) {
                    return fView.requestFocus();
                }
            }
        }
        // All other events, key presses included, are consumed, so the platform's own focus search
        // never runs for these views.
        return true;
    }
}

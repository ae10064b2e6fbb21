/*
 * Intercepts D-pad keys at the edges of one page of the experience grid and hands them to
 * AppCacheManager. It decides where the edges are from the page index and page count kept in
 * ExperienceAppsLayout. Keys away from an edge take the normal TvRecyclerView path.
 */
package com.jalririx.launcher.apps.experienceapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.apps2.ExperienceAppsLayout;
import app.cache.AppCacheManager;

import com.jalririx.common.view.TvRecyclerView;

public class ExperienceAppRecyclerView extends TvRecyclerView {

    public ExperienceAppRecyclerView(Context context) {
        super(context);
    }

    public ExperienceAppRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperienceAppRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Edges are judged from the focused child's adapter position. "Last item" means the last
        // attached child; "last page" uses the count stored by the pager adapter.
        int focusChildIndex = getChildAdapterPosition(getFocusedChild());
        boolean isFirstItemFocused = focusChildIndex == 0;
        boolean isFirstPage = ExperienceAppsLayout.getCurrentPage() == 0;
        boolean isLastItemFocused = focusChildIndex == getChildCount() - 1;
        boolean isLastPage = ExperienceAppsLayout.getCurrentPage() ==
                ExperienceAppsLayout.getSelectedIndex() - 1;

        boolean isTopEdge = isFirstSpanItem(focusChildIndex) && keyCode == KeyEvent.KEYCODE_DPAD_UP;
        boolean isLeftTopEdge = isFirstPage && isFirstItemFocused && keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
        boolean isLeftEdge = isFirstItemFocused && !isFirstPage && keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
        boolean isRightEdge = isLastItemFocused && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;

        // Up on the top row, or Left on the first item of the first page, calls handleTopEdge and
        // is consumed. Left on the first item of a later page, and Right on the last item of a
        // page that is not the last, run the page handlers and return false without passing the
        // key on. Right at the very end is simply consumed.
        if (isTopEdge) {
            AppCacheManager.getInstance().handleTopEdge();
            return true;
        } else if (isLeftTopEdge) {
            AppCacheManager.getInstance().handleTopEdge();
            return true;
        } else if (isLeftEdge) {
            AppCacheManager.handleLeftEdge();
            return false;
        } else if (isRightEdge) {
            if (isLastPage) {
                return true;
            } else {
                AppCacheManager.handleRightEdge();
                return false;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * With a grid of span 4, positions 0 to 3 form the top row; a linear list counts only position
     * 0. No position, or an unknown layout manager, gives false. The grid is tested before the
     * linear case because GridLayoutManager is a LinearLayoutManager subclass.
     */
    public final boolean isFirstSpanItem(int adapterPosition) {
        if (getLayoutManager() == null) {
            return false;
        }
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return false;
        }

        if (getLayoutManager() instanceof GridLayoutManager) {
            return adapterPosition < ((GridLayoutManager) getLayoutManager()).getSpanCount();
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            return adapterPosition == 0;
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            return adapterPosition < ((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount();
        } else {
            return false;
        }
    }

}

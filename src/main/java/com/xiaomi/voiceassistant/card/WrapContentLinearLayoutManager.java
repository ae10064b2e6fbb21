package com.xiaomi.voiceassistant.card;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;

/**
 * The card list's layout manager: cards are added and removed while a layout runs, and a layout
 * that finds the adapter changed under it is dropped instead of crashing the list.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.w("WrapContentLinearLayoutManager", "layout dropped: " + e);
        }
    }
}

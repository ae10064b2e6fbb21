/*
 * Shows a border drawable on a focused card and restores its background on focus loss (a
 * translucent color for CarWithCard views, none otherwise). Each focus change also installs a
 * CardKeyListener carrying this listener's adapter, view and adapter position.
 */
package com.jalririx.launcher.card;

import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.jalririx.common.R;
import com.jalririx.launcher.view.CarWithCard;

public class CardFocusListener implements View.OnFocusChangeListener {
    public final CardAdapter adapter;
    public final View view;
    public final int position;

    public CardFocusListener(CardAdapter adapter, View view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final boolean isCarWithcard = v instanceof CarWithCard;
        if (hasFocus) {
            v.setBackground(AppCompatResources.getDrawable(v.getContext(), R.drawable.image_border));
        } else {
            v.setBackground(isCarWithcard ? CardAdapter.getActivity(adapter).getDrawable(com.jalririx.launcher.R.color.color_66000000) : null);
        }
        // The key listener goes on the registered view, not necessarily v, and is replaced on
        // every focus change.
        view.setOnKeyListener(new CardKeyListener(this));
    }
}

package com.jalririx.launcher.settings.car.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalririx.launcher.market.fragment.CardSettingFragment;

/**
 * Card order page opened for the "com.miui.carlink.card.sort" package: hosts CardSettingFragment.
 */
public class SettingCardListActivity extends CommonKBActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentByTag("tag_cards_fragment") == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new CardSettingFragment(), "tag_cards_fragment")
                    .commitNow();
        }
    }
}

package com.jalririx.launcher.settings.car.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.bean.SettingCategory;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.activity.SettingHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.skin.SkinManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35, qualifiers = "w1280dp-h720dp-land")
public class HomePreViewCardFragmentTest {
    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        SkinManager.init(RuntimeEnvironment.getApplication());
        // the page title is static: an earlier test may have left the fragment on a sub-page
        SettingHomeFragment.mTitle = SettingHomeFragment.getDefaultTitle();
        SPUtils.getInstance().remove("cardData");
    }

    private static void click(RecyclerView recycler, List<SettingCategory> list, String title) {
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            if (title.equals(list.get(i).getTitle())) position = i;
        }
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1280, 2000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeLayoutPageOpensTheCardCatalogueAndAnAddedCardIsStored() {
        SettingHomeActivity activity = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingHomeFragment settings = (SettingHomeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("settings_home_fragment");
        click(settings.mRecyclerView, settings.mAdapter.categories, "桌面");
        click(settings.mRecyclerView, settings.mAdapter.categories, "桌面首页布局");
        HomePreViewCardFragment preview = (HomePreViewCardFragment) settings.getChildFragmentManager()
                .findFragmentByTag("delete_card_fragment");
        assertNotNull(preview);

        preview.jumpButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddCardFragment catalogue = (AddCardFragment) settings.getChildFragmentManager()
                .findFragmentByTag("add_card_fragment");
        assertNotNull(catalogue);
        RecyclerView cards = catalogue.recyclerView;
        int before = cards.getAdapter().getItemCount();
        assertTrue(before > 0);
        cards.measure(0, 0);
        cards.layout(0, 0, 1280, 720);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.badge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before - 1, cards.getAdapter().getItemCount());
        assertEquals(1, preview.viewModel.getAvailableCards().getValue().size());
        String added = preview.viewModel.getAvailableCards().getValue().get(0).getCardName();
        assertTrue(SPUtils.getInstance().getString("cardData").contains(added));
    }
}

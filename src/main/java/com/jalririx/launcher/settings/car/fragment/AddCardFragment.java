/*
 * Shows the cards that can still be added, laid out in a grid whose shape depends on the screen
 * type. initViews first builds the candidate list in initCardList. It then publishes that list to
 * the activity-scoped CustomCardViewModel as the selected cards, and only then creates the adapter
 * from that view model, so the adapter works from the same list. Later changes to the selected
 * cards arrive through the observer, which re-sorts them by position and pushes them into the
 * adapter.
 */
package com.jalririx.launcher.settings.car.fragment;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.card.v2.CardType;
import com.jalririx.launcher.minwindows.MinWindowsUtils;
import com.jalririx.launcher.settings.car.activity.bean.CardBeanSetting;
import com.jalririx.launcher.settings.car.activity.bean.viewmodel.CustomCardViewModel;
import com.jalririx.launcher.settings.car.adapter.AddCardAdapter;
import com.jalririx.launcher.utils.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Comparator;

import miuix.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import app.ui3.BaseFragment;

public class AddCardFragment extends BaseFragment {
    public AddCardAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Replaced by a new list on each initCardList call; that new instance is the one handed to the
     * view model.
     */
    public ArrayList<CardBeanSetting> cards = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.add_card_layout;
    }

    @Override
    public void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.add_card_recycler);
        // Both spacings are 15dp, so the order of the constructor arguments does not change the
        // result.
        int topBottomSpacing = SizeUtils.dp2px(15); // 15dp
        int leftRightSpacing = SizeUtils.dp2px(15); // 15dp
        recyclerView.addItemDecoration(new GridSpacingDecoration(leftRightSpacing, topBottomSpacing, true));
        // Scoped to the activity rather than the fragment, so the selection is shared with
        // anything else in the activity that reads this view model.
        CustomCardViewModel viewModel = new ViewModelProvider(requireActivity()).get(CustomCardViewModel.class);
        initCardList(viewModel);
        viewModel.setSelectedCards(cards);
        adapter = new AddCardAdapter(viewModel);
        // Screen type 1 gets a two-column vertical staggered grid; every other type gets a
        // three-span grid.
        boolean isDualPane = ScreenUtil.getContextScreenType(getContext()) == 1;
        int spanCount = isDualPane ? 2 : 3;

        if (!isDualPane) {
            // isDualPane is always false in this branch, so the orientation argument is 0, the
            // horizontal orientation: the three spans are rows and the grid scrolls sideways.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount, isDualPane ? 1 : 0, false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Each card occupies as many spans as the adapter reports for its type; a
                    // position with no card falls back to one span.
                    CardBeanSetting card = adapter.getCard(position);
                    return card != null ? adapter.getSpanCount(card.getCardType(), false) : 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(adapter);
        viewModel.getSelectedCards().observe(getViewLifecycleOwner(), cards -> {
            if (cards != null && adapter != null) {
                int oldSize = adapter.getItemCount();
                int newSize = cards.size();
                // The lambda parameter shadows the cards field; the list delivered by LiveData is
                // sorted in place, ascending by position.
                cards.sort(new Comparator<CardBeanSetting>() {
                    @Override
                    public int compare(CardBeanSetting o1, CardBeanSetting o2) {
                        return o1.getPosition() - o2.getPosition();
                    }
                });
                adapter.setCardList(cards);

                // A removal leaves a flag on the adapter, which is consumed here with no full
                // refresh. Otherwise only a change in count triggers notifyDataSetChanged, so a
                // list of 5 replaced by a different list of 5 gets no refresh from this observer.
                if (adapter.isCardRemoved()) {
                    adapter.setCardRemoved(false);
                } else if (oldSize != newSize) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initListeners(View rootView) {

    }

    @Override
    public void initData(View rootView) {

    }

    @Override
    public void initFocus(View rootView) {

    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Builds the add-card catalog for the current screen and keeps only entries whose name is not
     * already among the available cards. The filter compares names, not types, so one existing
     * music card of any size hides every music variant. The survivors are sorted by their fourth
     * constructor argument, the position.
     */
    public final void initCardList(CustomCardViewModel viewModel){
        cards = new ArrayList<>();
        // A view model with no value yet counts as having no cards, so the whole catalog is
        // offered.
        ArrayList<CardBeanSetting> allCards = viewModel.getAvailableCards().getValue();
        if (allCards == null) {
            allCards = new ArrayList<>();
        }
        ArrayList<String> existTypes = new ArrayList<>();
        for (CardBeanSetting card : allCards) {
            if (card != null && card.getCardName() != null) {
                existTypes.add(card.getCardName());
            }
        }
        ArrayList<CardBeanSetting> allFixedCards = new ArrayList<>();

        allFixedCards.add(new CardBeanSetting("music",
                CardType.MUSIC_1A, 1, 1, R.drawable.music1a));
        allFixedCards.add(new CardBeanSetting("quick_nav",
                CardType.QUICK_NAV_1A, 1, 4, R.drawable.quick_nav_1a));
        allFixedCards.add(new CardBeanSetting("quick_nav",
                CardType.QUICK_NAV_2A, 2, 5, R.drawable.quick_nav_2a));
        allFixedCards.add(new CardBeanSetting("contact",
                CardType.CONTACT_1A, 1, 6, R.drawable.contact_1a));

        // Screen type 3 swaps in landscape preview images; the card type and position stay the
        // same.
        allFixedCards.add(new CardBeanSetting("contact",
                CardType.CONTACT_2A, 2, 7, (ScreenUtil.getScreenType() == 3) ?
                        R.drawable.contact_2a_land : R.drawable.contact_2a));
        allFixedCards.add(new CardBeanSetting("weather",
                CardType.WEATHER_1A, 1, 8, R.drawable.weather_1a));

        allFixedCards.add(new CardBeanSetting("weather",
                CardType.WEATHER_2A, 2, 9,
                (ScreenUtil.getScreenType() == 3) ?
                        R.drawable.weather_2a_land : R.drawable.weather_2a));

        allFixedCards.add(new CardBeanSetting("quick_app",
                CardType.QUICK_APP_1A, 1, 10,
                (ScreenUtil.getScreenType() == 3) ?
                        R.drawable.quick_app1a_land : R.drawable.quick_app1a));

        allFixedCards.add(new CardBeanSetting("quick_app",
                CardType.QUICK_APP_2A, 2, 11,
                (ScreenUtil.getScreenType() == 3) ?
                        R.drawable.quick_app2a_land : R.drawable.quick_app2a));

        allFixedCards.add(new CardBeanSetting("quick_setting",
                CardType.QUICK_SETTINGS_1A, 1, 12,
                (ScreenUtil.getScreenType() == 3) ?
                        R.drawable.quick_setting_1a_land : R.drawable.quick_setting_1a));

        allFixedCards.add(new CardBeanSetting("quick_setting",
                CardType.QUICK_SETTINGS_2A, 2, 13,
                (ScreenUtil.getScreenType() == 3) ?
                        R.drawable.quick_setting_2a_land : R.drawable.quick_setting_2a));
        LogUtils.debug("DeleteCardFragment", "initCardList: allCards size = " + MinWindowsUtils.isMinWindowsCardAdded());
        // Phone mirror cards are offered only when the mini-window card check passes, otherwise
        // positions 14 and 15 go unused; the later sort orders by value, so gaps do not matter.
        if (MinWindowsUtils.isMinWindowsCardAdded()) {
            allFixedCards.add(new CardBeanSetting("phone_mirror",
                    CardType.PHONE_MIRROR_1A, 1, 14, R.drawable.phone_mirror_1a));
            allFixedCards.add(new CardBeanSetting("phone_mirror",
                    CardType.PHONE_MIRROR_2A, 2, 15, R.drawable.phone_mirror_2a));
        }
        allFixedCards.add(new CardBeanSetting("calendar",
                CardType.CALENDAR_1A, 1, 16,
                (ScreenUtil.getScreenType() == 3) ?
                        R.drawable.calendar_1a_land : R.drawable.calendar_1a));

        allFixedCards.add(new CardBeanSetting("calendar",
                CardType.CALENDAR_2A, 2, 17,
                (ScreenUtil.getScreenType() == 3) ?
                        R.drawable.calendar_2a_land : R.drawable.calendar_2a));

        allFixedCards.add(new CardBeanSetting("clock",
                CardType.CLOCK_1A, 1, 18, R.drawable.clock_1a));
        allFixedCards.add(new CardBeanSetting("clock",
                CardType.CLOCK_2A, 2, 19, R.drawable.clock_2a));
        allFixedCards.add(new CardBeanSetting("photo",
                CardType.PHOTO_ALBUM_1A, 1, 20, R.drawable.photo_1a));
        allFixedCards.add(new CardBeanSetting("photo",
                CardType.PHOTO_ALBUM_2A, 2, 21, R.drawable.photo_2a));
        // Screen type 1 gets neither PHOTO_ALBUM_3A nor PHOTO_ALBUM_6A.
        if (ScreenUtil.getScreenType() != 1) {
            allFixedCards.add(new CardBeanSetting("photo",
                    CardType.PHOTO_ALBUM_3A, 3, 22, R.drawable.photo_3a));
            allFixedCards.add(new CardBeanSetting("photo",
                    CardType.PHOTO_ALBUM_6A, 6, 23, R.drawable.photo_6a));
        }
        allFixedCards.add(new CardBeanSetting("card_manager",
                CardType.CARD_MANAGER_1A, 1, 24, R.drawable.settings_card_manager));

        // These music cards are added last but carry positions 0, 2 and 3, so with MUSIC_1A at 1
        // they lead the list after the sort. Screen type 1 gets MUSIC_MIX_2A and a portrait
        // MUSIC_2A; other types get MUSIC_2A, MUSIC_3A and MUSIC_MIX_3A. Both mix cards use
        // position 0, but only one branch runs.
        if (ScreenUtil.getScreenType() != 1) {
            allFixedCards.add(new CardBeanSetting("music",
                    CardType.MUSIC_2A, 2, 2, (ScreenUtil.getScreenType() == 3) ?
                    R.drawable.music_2a_land : R.drawable.music2a111));
            allFixedCards.add(new CardBeanSetting("music",
                    CardType.MUSIC_3A, 3, 3, (ScreenUtil.getScreenType() == 3) ?
                            R.drawable.music_3a_land : R.drawable.music_3a));
            allFixedCards.add(new CardBeanSetting("music",
                    CardType.MUSIC_MIX_3A, 3, 0, (ScreenUtil.getScreenType() == 3) ?
                    R.drawable.music3a_land : R.drawable.music3a
            ));
        } else {
            allFixedCards.add(new CardBeanSetting("music",
                    CardType.MUSIC_MIX_2A, 2, 0, R.drawable.music_mix_2a_port));
            allFixedCards.add(new CardBeanSetting("music",
                    CardType.MUSIC_2A, 2, 2, R.drawable.music_2a_port));
        }
        for (CardBeanSetting item : allFixedCards) {
            if (!existTypes.contains(item.getCardName())) {
                cards.add(item);
            }
        }
        cards.sort(Comparator.comparingInt(CardBeanSetting::getPosition));

    }
}

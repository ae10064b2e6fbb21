package com.jalririx.launcher.settings.car.activity.bean.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.card.v2.CardType;
import com.jalririx.launcher.settings.car.activity.bean.CardBeanSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class CustomCardViewModelTest {
    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void selectingAndUnselectingMovesTheCardAndSavesTheAvailableList() {
        CustomCardViewModel model = new CustomCardViewModel();
        CardBeanSetting weather = new CardBeanSetting("weather", CardType.WEATHER_1A, 1, 99, 0);
        CardBeanSetting clock = new CardBeanSetting("clock", CardType.CLOCK_1A, 1, 99, 0);
        ArrayList<CardBeanSetting> available = new ArrayList<>();
        available.add(weather);
        available.add(clock);
        model.setAvailableCards(available);
        model.setSelectedCards(new ArrayList<>());

        model.selectCard(clock);
        model.selectCard(weather);
        assertEquals(2, model.getSelectedCards().getValue().size());
        // sorted by the fixed order: weather (8) before clock (18)
        assertEquals(CardType.WEATHER_1A, model.getSelectedCards().getValue().get(0).getType());
        assertEquals(8, model.getSelectedCards().getValue().get(0).getPosition());
        assertTrue(model.getAvailableCards().getValue().isEmpty());
        assertEquals("[]", SPUtils.getInstance().getString("cardData"));

        model.unselectCard(clock);
        assertEquals(1, model.getSelectedCards().getValue().size());
        assertEquals(1, model.getAvailableCards().getValue().size());
        String saved = SPUtils.getInstance().getString("cardData");
        assertTrue(saved, saved.contains("CLOCK_1A"));
        assertFalse(saved, saved.contains("WEATHER_1A"));

        // a fresh model reads the saved list back
        CustomCardViewModel again = new CustomCardViewModel();
        again.initDefaultCards(RuntimeEnvironment.getApplication());
        assertEquals(1, again.getAvailableCards().getValue().size());
        assertEquals(CardType.CLOCK_1A, again.getAvailableCards().getValue().get(0).getType());
    }

    @Test
    public void mapSizeFlagIsStored() {
        CustomCardViewModel model = new CustomCardViewModel();
        model.setMapSizeFlag(false);
        assertFalse(CustomCardViewModel.readMapSizeFlag());
        model.setMapSizeFlag(true);
        assertTrue(CustomCardViewModel.readMapSizeFlag());
    }
}

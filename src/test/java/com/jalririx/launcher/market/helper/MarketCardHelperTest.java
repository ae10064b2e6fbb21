package com.jalririx.launcher.market.helper;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The card order page reads the stored card order and fills in what the stored list lacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class MarketCardHelperTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = context;
        MarketCardHelper.enableMinWindows();
    }

    private void storeInnerOrder(String json) {
        context.getSharedPreferences("card_config", Context.MODE_PRIVATE).edit()
                .putString("KEY_CARD_INNER_CONFIG", json).commit();
    }

    @Test
    public void aDefaultCardMissingFromAStoredOrderOfTheSameLengthIsAdded() {
        // Stored by an older version: it still has the market card but not the quick apps card.
        storeInnerOrder("[\"CARD_NAV\",\"CARD_CALENDAR\",\"CARD_WEATHER\",\"CARD_MIN_WINDOWS\","
                + "\"CARD_BACK\",\"CARD_SORT\",\"___\",\"CARD_CLOCK\",\"CARD_CONTACTS\",\"CARD_MARKET\"]");

        List<String> cards = MarketCardHelper.getInnerCards(context);

        assertTrue(cards.contains("CARD_QUICK_APPS"));
        assertTrue(cards.contains("CARD_MARKET"));
    }

    @Test
    public void theSmallWindowCardComesBackAheadOfMoreWhenEnabledAgain() {
        // Saved while the small window card was disabled.
        storeInnerOrder("[\"CARD_NAV\",\"CARD_CALENDAR\",\"CARD_WEATHER\",\"CARD_BACK\","
                + "\"CARD_SORT\",\"___\",\"CARD_CLOCK\",\"CARD_CONTACTS\",\"CARD_QUICK_APPS\"]");

        List<String> cards = MarketCardHelper.getInnerCards(context);

        assertTrue(cards.contains("CARD_MIN_WINDOWS"));
        assertTrue(cards.indexOf("CARD_MIN_WINDOWS") < cards.indexOf("___"));
    }

    @Test
    public void theSmallWindowCardComesBackToTheDesktopWhenEnabledAgain() {
        // Saved while the small window card was disabled.
        storeInnerOrder("[\"CARD_NAV\",\"CARD_CALENDAR\",\"___\",\"CARD_CLOCK\"]");
        context.getSharedPreferences("card_config", Context.MODE_PRIVATE).edit()
                .putString("KEY_CARD_OUTER_CONFIG", "[\"CARD_NAV\",\"CARD_CALENDAR\"]").commit();

        assertTrue(MarketCardHelper.getOuterCards(context).contains("minWindowsCard"));
    }
}

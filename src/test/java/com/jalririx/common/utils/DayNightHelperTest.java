package com.jalririx.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.display2.WeatherDataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class DayNightHelperTest {
    @After
    public void tearDown() {
        DayNightHelper.instance = null;
        WeatherDataSource.sunrise = "";
        WeatherDataSource.sunset = "";
    }

    @Test
    public void dayFollowsTheWeatherSunriseAndSunset() {
        DayNightHelper helper = DayNightHelper.getInstance();
        // Without weather data the day runs from 06:00 to 18:00.
        assertTrue(helper.isDayTime("06:00"));
        assertFalse(helper.isDayTime("18:01"));
        WeatherDataSource.sunrise = "07:30";
        WeatherDataSource.sunset = "17:15";
        assertFalse(helper.isDayTime("07:00"));
        assertTrue(helper.isDayTime("17:15"));
        assertFalse(helper.isDayTime("17:16"));
        // An unreadable time counts as day.
        assertTrue(helper.isDayTime("late"));
    }

    @Test
    public void savedModeWinsOverScheduledAndFallback() {
        DayNightHelper helper = DayNightHelper.getInstance();
        helper.setFallbackMode(3, true);
        assertEquals(3, helper.resolveAutoMode());
        helper.setScheduledMode(2);
        assertEquals(2, helper.resolveAutoMode());
        helper.userMode = 3;
        assertEquals(3, helper.resolveAutoMode());
        helper.forceMode = true;
        assertEquals(3, helper.getCurrentMode());
    }
}

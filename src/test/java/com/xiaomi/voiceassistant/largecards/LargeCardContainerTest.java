package com.xiaomi.voiceassistant.largecards;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import card2.CardLifecycle;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class)
public class LargeCardContainerTest {

    @Test
    public void cardIsPausedWhenTheFragmentPausesAndResumedAgain() {
        List<String> calls = new ArrayList<>();
        LargeCardContainer container = new LargeCardContainer();
        container.mLargeCardLife = new CardLifecycle() {
            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                return null;
            }

            @Override
            public void onResume() {
                calls.add("onResume");
            }

            @Override
            public void onPause() {
                calls.add("onPause");
            }

            @Override
            public void onStop() {
                calls.add("onStop");
            }
        };
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, container).commitNow();

        page.pause();
        page.resume();
        page.pause().stop().destroy();

        assertEquals(Arrays.asList("onResume", "onPause", "onResume", "onPause", "onStop"), calls);
    }
}

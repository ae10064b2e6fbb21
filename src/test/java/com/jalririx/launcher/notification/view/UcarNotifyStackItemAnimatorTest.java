package com.jalririx.launcher.notification.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.miui.carlink.castfwk.notify.SmartMessageMoving;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Item animator of the notification card stack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class UcarNotifyStackItemAnimatorTest {

    @Test
    public void aSwipedCardRemovedWithoutAnimationLeavesTheStack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = new ArrayList<>(Arrays.asList("first", "second"));
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new UcarNotifyStackItemAnimator());
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        activity.setContentView(recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, recyclerView.getChildCount());

        View swiped = recyclerView.getLayoutManager().findViewByPosition(0);
        swiped.setTag("no_animator");
        items.remove(0);
        recyclerView.getAdapter().notifyItemRemoved(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recyclerView.getChildCount());
    }

    @Test
    public void anUpdatedCardLeavesNoHiddenOldCardInTheStack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UcarNotifyStackView stack = new UcarNotifyStackView(activity);
        activity.setContentView(stack);
        stack.addMessage(new SmartMessageMoving(1, "chat", "Anna", "On my way", "10:00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        stack.addMessage(new SmartMessageMoving(1, "chat", "Anna", "Parked", "10:01"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, ((RecyclerView) stack.findViewById(R.id.recycler_view)).getChildCount());
    }
}

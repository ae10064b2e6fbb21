package com.jalririx.launcher.settings.car.helper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A row of wallpaper thumbnails that scrolls sideways. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35, qualifiers = "mdpi")
public class HorizontalRecyclerViewTest {

    private static void drag(View list, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = fromX + (toX - fromX) * i / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void aSidewaysDragOnTheFirstThumbnailScrollsTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalRecyclerView list = new HorizontalRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View thumbnail = new View(parent.getContext());
                thumbnail.setLayoutParams(new RecyclerView.LayoutParams(120, 72));
                thumbnail.setOnClickListener(v -> { });
                return new RecyclerView.ViewHolder(thumbnail) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(600, 72));
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(72, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 72);

        // Starts on the first thumbnail, close to the row's left end.
        drag(list, 30, 0, 60);
        assertTrue(list.computeHorizontalScrollOffset() > 0);
    }
}

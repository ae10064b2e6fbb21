/*
 * A LinearLayout that hosts the notification stack and passes incoming messages to the adapter. It
 * wires a RecyclerView with the stack adapter, the custom item animator, SlideCardLayoutManager
 * and a swipe-to-delete touch helper. It relays the adapter's empty-stack callback to an outside
 * listener. When the day-night switch event arrives on LiveEventBus, it redraws every card so
 * applyTheme picks up the new palette. The observer is registered with observeForever, so it is
 * dropped on detach and restored on attach.
 */
package com.jalririx.launcher.notification.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.R;
import com.miui.carlink.castfwk.notify.SmartMessageMoving;

import com.jeremyliao.liveeventbus.LiveEventBus;
import screen.ScreenMetrics;

public class UcarNotifyStackView extends LinearLayout {

    public UcarNotifyStackAdapter adapter;

    /**
     * A single observer instance is kept so the same reference can be removed and re-added.
     */
    public final Observer<String> dayNightObserver = action -> onDayNightChanged(action);

    /**
     * Called through notifyRemovedListener only when the adapter reports that the stack has become
     * empty, not after each removal.
     */
    public UcarNotifyStackAdapter.StackEmptyListener onItemRemovedListener;

    public UcarNotifyStackView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UcarNotifyStackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UcarNotifyStackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void notifyRemovedListener() {
        if (onItemRemovedListener != null) {
            onItemRemovedListener.onStackEmpty();
        }
    }

    /**
     * Other actions are ignored, and after release() the null adapter turns this into a no-op.
     */
    private void onDayNightChanged(String action) {
        if (action.equals("action_day_night_switch")) {
            if (adapter == null)
                return;
            adapter.notifyDataSetChanged();
        }
    }

    public void addMessage(SmartMessageMoving message) {
        adapter.addMessage(message);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.notify_float_layout, this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        ScreenMetrics.applyRecyclerStyle(recyclerView);
        recyclerView.setItemAnimator(new UcarNotifyStackItemAnimator());
        recyclerView.setLayoutManager(new SlideCardLayoutManager());
        // The cast relies on the parent layout giving the RecyclerView margin-capable params. The
        // start and end margins use the same spacing as the cards.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.
                getLayoutParams();
        params.setMarginStart(ScreenMetrics.getSpacing());
        params.setMarginEnd(ScreenMetrics.getSpacing());
        recyclerView.setLayoutParams(params);
        adapter = new UcarNotifyStackAdapter();
        adapter.setOnStackEmptyListener(this::notifyRemovedListener);
        recyclerView.setAdapter(adapter);
        // The helper gets the adapter as its swipe listener, so a drag pauses the adapter's
        // removal timer and a release resumes it.
        final SwipeToDeleteHelper swipeHelper = new SwipeToDeleteHelper(adapter);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(swipeHelper);
        touchHelper.attachToRecyclerView(recyclerView);
        LiveEventBus.get("action_day_night_switch", String.class).observeForever(dayNightObserver);
    }

    /**
     * Drops this view's references to the adapter and the outside listener; day-night events are
     * ignored from then on.
     */
    public void release() {
        adapter = null;
        onItemRemovedListener = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first stops the observer from being registered twice, since initView has
        // already registered it.
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(dayNightObserver);
        LiveEventBus.get("action_day_night_switch", String.class).observeForever(dayNightObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops the bus from calling into a view that is no longer attached.
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(dayNightObserver);
    }

    public void setOnItemRemovedListener(UcarNotifyStackAdapter.StackEmptyListener listener) {
        onItemRemovedListener = listener;
    }
}

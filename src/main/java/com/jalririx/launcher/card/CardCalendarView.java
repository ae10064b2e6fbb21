/*
 * Shows the first calendar event as a card, or a placeholder with today's weekday and date when
 * there are no events. The one-argument constructor inflates the views. A background task then
 * queries the events and posts the list as a QUERY_EVENT_DONE message to a main-looper handler,
 * which stores the list and rebinds the views. The handler must exist before initViews submits the
 * task, so initHandler runs first.
 */
package com.jalririx.launcher.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;

import java.util.ArrayList;

import animation.CalendarEventReader;
import animation.CalendarEvent;

public class CardCalendarView extends RelativeLayout {

    private static final String TAG = "CardCalendarView";
    /**
     * Message code set by the query task and matched by the handler; messages with any other code
     * are ignored.
     */
    private static final int QUERY_EVENT_DONE = 1;
    public CalendarEventReader dataProvider;
    public Handler handler;
    public Context context;
    /**
     * Replaced as a whole by the handler; only index 0 is ever shown.
     */
    public ArrayList<CalendarEvent> events = new ArrayList<>();
    /**
     * The event now shown; it is left unchanged when the list is empty.
     */
    public CalendarEvent currentEvent;
    public TextView titleView;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView dateView;
    public TextView weekdayView;
    public TextView linkLineView;

    public View rootView;

    public CardCalendarView(Context context) {
        super(context);
        this.context = context;
        this.dataProvider = new CalendarEventReader(this.context);
        // Must come before initViews, because the task started there sends its result through this
        // handler.
        this.initHandler();
        this.initViews();
    }

    public CardCalendarView(Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardCalendarView(Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("HandlerLeak")
    public final void initHandler() {
        // Bound to the main looper, so refreshFromEvents touches the views on the UI thread even
        // though the query runs elsewhere.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                int what = msg.what;

                if (what == QUERY_EVENT_DONE) {
                    CardCalendarView.this.events = (ArrayList<CalendarEvent>) msg.obj;
                    CardCalendarView.this.refreshFromEvents();
                }
            }
        };
    }

    /**
     * Copies title, start and end times, weekday and date into the text views; the caller sets the
     * link line's visibility.
     */
    public final void bindEvent(CalendarEvent event) {
        titleView.setText(event.getTitle());
        startTimeView.setText(event.getStartTime());
        endTimeView.setText(event.getEndTime());
        weekdayView.setText(event.getWeekday());
        dateView.setText(event.getDate());
    }

    /**
     * With events, binds the first one and shows the link line. With none, builds a placeholder:
     * its title is the no-data string, its start and end times are null, and its weekday and day
     * of month come from the data provider. The link line is then hidden.
     */
    public final void refreshFromEvents() {
        if (!events.isEmpty()) {
            currentEvent = events.get(0);
            linkLineView.setVisibility(VISIBLE);
            bindEvent(currentEvent);
        } else {
            LogUtils.logDebug(TAG, "Calendar event data is empty");
            CalendarEvent noEvent = new CalendarEvent(context.getString(R.string.card_calendar_no_data),
                    null, null, dataProvider.getWeekdayName(), dataProvider.getDayOfMonth());
            linkLineView.setVisibility(GONE);
            bindEvent(noEvent);
        }
    }

    public final void initViews() {
        // Inflating with this view as the root attaches the layout, so rootView is this view
        // itself.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.card_calendar, this);
        titleView = rootView.findViewById(R.id.calendar_title);
        startTimeView = rootView.findViewById(R.id.calendar_start_time);
        endTimeView = rootView.findViewById(R.id.calendar_end_time);
        dateView = rootView.findViewById(R.id.calendar_date);
        weekdayView = rootView.findViewById(R.id.calendar_weekday);
        linkLineView = rootView.findViewById(R.id.calendar_link_line);

        // The query runs off the UI thread and never touches views; its result comes back only
        // through the handler.
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = CardCalendarView.QUERY_EVENT_DONE;
                msg.obj = CardCalendarView.this.dataProvider.queryEvents();
                CardCalendarView.this.handler.sendMessage(msg);
            }
        });
    }
}

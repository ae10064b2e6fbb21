package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.widget.TextView;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar card: today's day of the month with its weekday and month, refreshed whenever the card
 * is attached or restyled.
 */
public class CalendarView1A extends BaseCardView {
    public TextView dayView;
    public TextView dateView;

    public CalendarView1A(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_card_calendar;
    }

    @Override
    public void init(Context context) {
        dayView = findViewById(R.id.tv_calendar_day);
        dateView = findViewById(R.id.tv_calendar_date);
        updateDate();
    }

    public final void updateDate() {
        Date now = new Date();
        dayView.setText(new SimpleDateFormat("d", Locale.getDefault()).format(now));
        dateView.setText(new SimpleDateFormat("EEEE, MMMM", Locale.getDefault()).format(now));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateDate();
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();
        int color = getContext().getColor(DayNightHelper.getInstance().getUserMode() == 3
                ? R.color.setting_text_night_color : R.color.setting_text_color);
        dayView.setTextColor(color);
        dateView.setTextColor(color);
        updateDate();
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_1A;
    }
}

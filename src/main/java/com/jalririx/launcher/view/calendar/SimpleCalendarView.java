/*
 * Shows today's day number, year and month, weekday name and one DateTextCache text in an inflated
 * card layout. refreshDate fills all four views and reschedules itself for just after midnight. It
 * runs on attach, when the window becomes visible, and when a hidden TextClock reports that the
 * day or year has changed. The clock and the handler's pending refresh are removed on detach, and
 * the clock is added back on the next attach.
 */
package com.jalririx.launcher.view.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.view.CarWithCard;

import java.util.Calendar;
import java.util.List;

import animation.DateTextCache;

public class SimpleCalendarView extends CarWithCard {
    public TextView todayText;
    public TextView yearMonthText;
    public TextView weekText;
    public TextView lunarText;
    /**
     * Invisible and 1×1 in size. Its text updates only trigger the day check in its setText
     * override.
     */
    public TextClock hiddenClock;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Context context;

    /**
     * Both values start at -1, so the clock's first setText always counts as a change and
     * refreshes once.
     */
    public int lastDay = -1;
    public int lastYear = -1;

    public SimpleCalendarView(Context context) {
        this(context, null);
    }

    public SimpleCalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The clock is first added while the view is built, so this guard skips the first attach
        // and adds it back only after a detach.
        if (hiddenClock != null && hiddenClock.getParent() == null) {
            addView(hiddenClock);
        }
        updateTextSizes();
        refreshDate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hiddenClock != null) {
            // Removed on detach and added back in onAttachedToWindow.
            removeView(hiddenClock);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            refreshDate();
        }
    }

    /**
     * Maps Calendar.SUNDAY through SATURDAY to string resources. Any other value returns an empty
     * string.
     */
    public final String getWeekName(int dayOfWeek) {
        String weekName = "";
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                weekName = context.getString(R.string.alert_day_monday);
                break;
            case Calendar.TUESDAY:
                weekName = context.getString(R.string.alert_day_tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekName = context.getString(R.string.alert_day_wednesday);
                break;
            case Calendar.THURSDAY:
                weekName = context.getString(R.string.alert_day_thursday);
                break;
            case Calendar.FRIDAY:
                weekName = context.getString(R.string.alert_day_friday);
                break;
            case Calendar.SATURDAY:
                weekName = context.getString(R.string.alert_day_saturday);
                break;
            case Calendar.SUNDAY:
                weekName = context.getString(R.string.alert_day_sunday);
                break;
        }
        return weekName;
    }

    /**
     * 添加隐藏的TextClock来接收时间变化
     * 只是一个隐藏的事件触发器
     * 宽高都设置为1，透明度为0，完全不可见
     */
    public final void addHiddenClock() {
        // 以隐藏形式添加TextClock来接收时间更新
        hiddenClock = new TextClock(getContext()) {
            @Override
            public void setText(CharSequence text, BufferType type) {
                // 获取当前时间作为参考
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_YEAR);
                int year = cal.get(Calendar.YEAR);
                // 只有在day或year变化时才更新UI
                if (day != lastDay || year != lastYear) {
                    lastDay = day;
                    lastYear = year;
                    onTimeChanged();
                }
                // 调用super以保持TextClock的正常行为
                super.setText(text, type);
            }
        };
        // 隐藏视图 - 不可见但正常工作
        LinearLayout.LayoutParams hiddenClockParams = new LinearLayout.LayoutParams(1, 1);
        hiddenClock.setLayoutParams(hiddenClockParams);
        // 按日期格式化，日期变化时文本随之变化
        String checkFormat = "'" + "CHECK_" + "'yyyyMMdd";
        hiddenClock.setFormat24Hour(checkFormat);
        hiddenClock.setFormat12Hour(null);
        hiddenClock.setAlpha(0f);
        addView(hiddenClock);
    }

    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_card_simple_calendar, this);

        todayText = findViewById(R.id.tv_today);
        yearMonthText = findViewById(R.id.tv_year_month);
        weekText = findViewById(R.id.tv_week);
        lunarText = findViewById(R.id.tv_lunar);
        addHiddenClock();
    }

    /**
     * 设置午夜刷新
     * @param calendar Calendar
     */
    public final void scheduleMidnightRefresh(@NonNull Calendar calendar) {
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        int thisYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH);

        long currentTimeMillis = System.currentTimeMillis();
        calendar.set(thisYear, thisMonth, today, 23, 59, 59);
        long timeInMillis = calendar.getTimeInMillis();
        // This is today's 23:59:59 plus the kept millisecond field plus one second, minus now,
        // which puts the refresh just past midnight.
        long newDayDelayInternal = timeInMillis + 1000 - currentTimeMillis;

        handler.removeCallbacksAndMessages("INVALID_NEW_DAY");
        handler.postAtTime(() -> refreshDate(), "INVALID_NEW_DAY",
                newDayDelayInternal + SystemClock.uptimeMillis());
    }

    /**
     * 时间更改时调用
     */
    public final void onTimeChanged() {
        LogUtils.d("SimpleCalendarView","onTimeChanged");
        refreshDate();
    }

    /**
     * 更新文字大小（根据屏幕尺寸自适应）
     */
    public final void updateTextSizes() {
        int windowWidth = ScreenUtil.getWindowWidth(context);
        int windowHeight = ScreenUtil.getWindowHeight(context);
        // 以设计稿为准的最小缩放比例
        double scaleFactor = Math.min(
                Math.max(windowWidth, windowHeight) * 1.0/1920,
                Math.min(windowWidth, windowHeight) * 1.0/1080);
        int yearMonthSize = (int)(40 * scaleFactor);
        int weekSize = (int)(42 * scaleFactor);
        int lunarSize = (int)(36 * scaleFactor);
        todayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(128 * scaleFactor));

        // On screen code 6, the three smaller texts use setTextSize without a unit, which TextView
        // treats as sp, scaled by ScreenUtil's percent. On other screens they use the pixel sizes
        // computed above.
        if(ScreenUtil.getScreenCode(getContext()) == 6){
            yearMonthText.setTextSize(18 * ScreenUtil.getScalePercent() / 100);
            weekText.setTextSize(18 * ScreenUtil.getScalePercent() / 100);
            lunarText.setTextSize(18 * ScreenUtil.getScalePercent() / 100);
        }else{
            yearMonthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, yearMonthSize);
            weekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, weekSize);
            lunarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, lunarSize);
        }

    }

    /**
     * 刷新日期
     */
    public final void refreshDate() {
        // Returns early if the views have not been set up yet.
        if (todayText == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();

        // 设置定时刷新到新的一天
        scheduleMidnightRefresh(calendar);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // 设置日期文本
        todayText.setText(String.valueOf(day));
        yearMonthText.setText(context.getString(R.string.calendar_year_month, String.valueOf(year), String.valueOf(month + 1)));
        weekText.setText(getWeekName(dayOfWeek));

        // 设置农历/阳历/节假日名称
        String displayText = "";
        Resources resources = getResources();
        List<String> texts = DateTextCache.getDayTexts(context, calendar, resources);
        if (texts != null && !texts.isEmpty()) {
            displayText = texts.get(0);
        }
        lunarText.setText(displayText);
    }
}

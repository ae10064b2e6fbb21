/*
 * Draws a month calendar card straight onto the canvas, with a year-month and week-number title, a
 * weekday header and a grid of day cells. Each cell shows the day number, a rest or work mark, and
 * a lunar or festival label, and today gets a filled circle. onLayout turns the rowHeights weights
 * into pixels and fits every paint's text size to its area, and onDraw relies on both. A
 * background thread reads days-off rows from a content provider and hands them to the main-thread
 * handler, which fills daysOff and redraws. Each onDraw also schedules a redraw for just after
 * midnight, and day labels are cached in lunarCache until detach.
 */
package com.jalririx.launcher.view.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.view.CarWithCard;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import animation.DateTextCache;

public class CustomCalendarView extends CarWithCard {

    public static final int STROKE_COLOR = Color.parseColor("#660000");                                       // 描边颜色

    // 日历的左上有一个描述当前日期的字段（如"2026年3月"）；在左上字段的后一个位置，显示该日期的周数
    public static final int COLOR_WHITE_90 = Color.parseColor("#E6FFFFFF");
    public static final int YEAR_MONTH_COLOR = COLOR_WHITE_90;                   // 左上字段文字颜色
    /**
     * Each *_COLORS pair is indexed with isNight ? 0 : 1, and both entries of every pair hold the
     * same color, so night mode does not change what is drawn.
     */
    public static final int[] YEAR_MONTH_COLORS = {YEAR_MONTH_COLOR, YEAR_MONTH_COLOR};
    public static final int WEEK_COLOR_MUTED = Color.parseColor("#66FFFFFF");
    public static final int WEEK_COLOR = WEEK_COLOR_MUTED;                       // 周数文字颜色
    public static final int[] WEEK_COLORS = {WEEK_COLOR, WEEK_COLOR};
    public static final String[] WEEKDAY_LABELS = {"日", "一", "二", "三", "四", "五", "六"};

    // 星期日到星期六是日历的表头
    public static final int WEEKDAY_COLOR_MUTED = Color.parseColor("#66FFFFFF");
    public static final int WEEKDAY_COLOR = WEEKDAY_COLOR_MUTED;                 // 星期表头颜色
    public static final int[] WEEKDAY_COLORS = {WEEKDAY_COLOR, WEEKDAY_COLOR};

    // 日历上的日子分为 1、当天(蓝色圆底) 2、节假日日子 3、普通日子
    public static final int TODAY_COLOR_START = Color.parseColor("#2997FF");
    public static final int TODAY_COLOR_END = Color.parseColor("#2997FF");
    public static final int[] TODAY_COLORS = {TODAY_COLOR_START, TODAY_COLOR_END};
    public static final int[] DAY_NUMBER_COLORS = {Color.WHITE, Color.WHITE};
    public static final int LUNAR_COLOR_MUTED = Color.parseColor("#4DFFFFFF");
    public static final int LUNAR_COLOR = LUNAR_COLOR_MUTED;                     // 普通日子的农历文字颜色
    public static final int[] LUNAR_COLORS = {LUNAR_COLOR, LUNAR_COLOR};
    public static final int HOLIDAY_COLOR_BLUE = Color.parseColor("#8DC8FF");
    public static final int HOLIDAY_COLOR = HOLIDAY_COLOR_BLUE;                  // 节假日文字颜色
    public static final int[] HOLIDAY_COLORS = {HOLIDAY_COLOR, HOLIDAY_COLOR};
    public static final int COLOR_RED = Color.parseColor("#FF6362");
    public static final int COLOR_GREEN = Color.parseColor("#62B157");

    /**
     * Multiplied by the view width in both onDraw and onLayout. Twice the result is subtracted
     * from the width to get the span shared by the seven columns.
     */
    public final double MARGIN_RATIO = 0.044186046511627906; // 卡片左右边距占卡片宽度的比例
    public final float scale = 0.95f;
    /**
     * Relative heights of stacked bands from top to bottom: index 1 holds the title line, index 3
     * the weekday header and index 5 the day grid. onLayout overwrites them in place with pixel
     * heights, so after the first layout they are no longer these weights.
     */
    public final float[] rowHeights = new float[]{70, 110, 70, 50, 10, 1020, 10};
    public final Paint yearMonthPaint, weekPaint, weekdayPaint, dayNumberPaint, holidayPaint, lunarPaint, todayCirclePaint, strokePaint;
    /**
     * Runs on the main looper. It receives the days-off map as message 1 and the midnight redraw
     * runnable, and both are dropped when the view is detached.
     */
    public final Handler handler;
    /**
     * Key is the year text followed by the day-of-year number, and value is the provider's type
     * text. getLunarLabel reads "1" as a rest day and "2" as a work day. It is written only on the
     * main thread, through the handler.
     */
    public final LinkedHashMap<String, String> daysOff = new LinkedHashMap<>();
    /**
     * Keyed by year, zero-based month and day joined with "-" separators. Entries are kept
     * until the view is detached.
     */
    public final LinkedHashMap<String, HolidayInfo> lunarCache = new LinkedHashMap<>();
    /**
     * Reused measuring objects. onLayout sets largeTextSize and smallTextSize, and ellipsize reads
     * them later, so ellipsize depends on a layout having run first.
     */
    public final Point scratchSize = new Point();
    public final Point largeTextSize = new Point();
    public final Point smallTextSize = new Point();
    public final Rect textBounds = new Rect();
    /**
     * Shared by onDraw and resolveDayLabel, and both call set on it, so every field must be
     * re-read after a resolveDayLabel call.
     */
    public final Calendar calendar = Calendar.getInstance();

    { // 初始化
        yearMonthPaint = createPaint(Paint.Align.LEFT);
        weekPaint = createPaint(Paint.Align.LEFT);
        weekdayPaint = createPaint(Paint.Align.CENTER);
        dayNumberPaint = createPaint(Paint.Align.CENTER);
        holidayPaint = createPaint(Paint.Align.CENTER);
        lunarPaint = createPaint(Paint.Align.LEFT);
        todayCirclePaint = createPaint(Paint.Align.CENTER);
        strokePaint = createPaint(Paint.Align.CENTER);
        // 设置描边属性
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(STROKE_COLOR);

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: {
                        // The map is cleared before the type check, so a message whose obj is not
                        // a Map leaves daysOff empty and triggers no redraw.
                        daysOff.clear();
                        if (msg.obj instanceof Map) {
                            Map<String, String> map = (Map<String, String>) msg.obj;
                            daysOff.putAll(map);
                            CustomCalendarView.this.invalidate();
                        }
                        break;
                    }
                }
            }
        };

        DayNightHelper.getInstance().getUserMode();

        setBackgroundColor(getContext().getColor(R.color.color_66000000));
    }

    /**
     * A cached result for one date: whether the date counts as a holiday, which picks the label
     * color, and the label text itself, which may be empty.
     */
    public static final class HolidayInfo {
        public final boolean holiday;
        public final String label;

        public HolidayInfo(boolean holiday, String label) {
            this.holiday = holiday;
            this.label = label;
        }
    }

    public CustomCalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CustomCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Starts the background days-off load. onAttachedToWindow runs it again if the map is
        // still empty.
        getHolidayAttr();
    }

    private void getHolidayAttr() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse("content://com.miui.calendar/daysoff");
                Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    // Each row's key joins the year and day-of-year text. For example, year text Y
                    // with day-of-year 36 gives "Y36". A missing column adds nothing to the key,
                    // and a later duplicate key replaces the earlier type.
                    LinkedHashMap<String, String> tempMap = new LinkedHashMap<>(cursor.getCount());
                    int indexYear = cursor.getColumnIndex("daysoff_year");
                    boolean hasIndexYear = -1 != indexYear;
                    int indexDayofyear = cursor.getColumnIndex("daysoff_dayofyear");
                    boolean hasIndexDayofyear = -1 != indexDayofyear;
                    int indexType = cursor.getColumnIndex("daysoff_type");
                    boolean hasIndexType = -1 != indexType;
                    while (cursor.moveToNext()) {
                        String year = hasIndexYear ? cursor.getString(indexYear) : "";
                        String dayofyear = hasIndexDayofyear ? cursor.getString(indexDayofyear) : "";
                        String type = hasIndexType ? cursor.getString(indexType) : "";
                        tempMap.put(year + dayofyear, type);
                    }
                    cursor.close();
                    // The map is handed to the main thread instead of being written here, because
                    // daysOff is read while drawing. A null cursor sends nothing, so daysOff stays
                    // empty and the next attach retries.
                    handler.sendMessage(handler.obtainMessage(1, tempMap));
                }
            }
        });
        thread.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (daysOff.isEmpty()) {
            getHolidayAttr();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending days-off message and the scheduled midnight redraw. The caches are
        // then cleared so the next attach reloads them.
        handler.removeCallbacksAndMessages(null);
        daysOff.clear();
        lunarCache.clear();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // A user mode of 3 selects index 0 of each color pair, and any other mode selects index 1.
        boolean isNight = DayNightHelper.getInstance().getUserMode() == 3;

        // 获取当前时间信息
        long currentTimeMillis = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTimeMillis);
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        int thisYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH);
        int maxDayOfThisMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int weekOfTheYear = calendar.get(Calendar.WEEK_OF_YEAR);

        // set leaves the millisecond field as it was, so the target time is today at 23:59:59 plus
        // the current millisecond. Adding 1000 puts the redraw about one second later, which is
        // just past midnight.
        calendar.set(thisYear, thisMonth, today, 23, 59, 59);
        // 定时刷新到新的一天
        long timeInMillis = calendar.getTimeInMillis();
        long newDayDelayInternal = timeInMillis + 1000 - currentTimeMillis;

        // The token is the same interned string literal each time, so removing it first leaves at
        // most one pending midnight redraw, however often onDraw runs.
        handler.removeCallbacksAndMessages("INVALID_NEW_DAY");
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, "INVALID_NEW_DAY", newDayDelayInternal + SystemClock.uptimeMillis());

        // 获取当月1号的信息
        calendar.set(thisYear, thisMonth, 1);
        int dayOfTheYear = calendar.get(Calendar.DAY_OF_YEAR);
        int dayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1; // 当月1号在本周属于星期X
        int numberOfHeadWhiteSpaceDay = dayOfTheWeek;              // 该月开头的空白天数（属于前一个月）
        int numberOfWhiteSpaceDay = numberOfHeadWhiteSpaceDay + maxDayOfThisMonth;
        int dayDivide7 = numberOfWhiteSpaceDay / 7;
        int dayModulo7 = numberOfWhiteSpaceDay % 7;
        int sumRows = dayDivide7 + (dayModulo7 == 0 ? 0 : 1);

        // 根据每个日历格子的信息，进行逐个绘制
        int windowWidth = getWidth();
        int marginX = (int) (MARGIN_RATIO * windowWidth);
        int nodeX;
        float nodeY;
        int sumAlignWidth = windowWidth - (marginX << 1);
        int baseWidth = sumAlignWidth / 7;
        // 绘制年月
        String yearMonth = thisYear + "年" + (thisMonth + 1) + "月";
        nodeX = marginX;
        nodeY = centerTextY(yearMonthPaint, rowHeights[0] + rowHeights[1] / 2.f);
        yearMonthPaint.setColor(YEAR_MONTH_COLORS[isNight ? 0 : 1]);
        canvas.drawText(yearMonth, nodeX, nodeY, yearMonthPaint);
        // 绘制周数
        yearMonthPaint.getTextBounds(yearMonth, 0, yearMonth.length(), textBounds);
        // textBounds.right is the measured right edge of the title, so the week text starts right
        // where the title ends. The leading spaces in weekNumber make the gap.
        nodeX += textBounds.right;
        String weekNumber = "  第" + weekOfTheYear + "周";
        weekPaint.setColor(WEEK_COLORS[isNight ? 0 : 1]);
        canvas.drawText(weekNumber, nodeX, nodeY, weekPaint);
        // 绘制表头星期栏
        nodeY = centerTextY(weekdayPaint, rowHeights[0] + rowHeights[1] + rowHeights[2] + rowHeights[3] / 2.f);
        weekdayPaint.setColor(WEEKDAY_COLORS[isNight ? 0 : 1]);
        for (int i = 0; i < 7; i++) {
            nodeX = i * baseWidth + marginX + baseWidth / 2;
            canvas.drawText(WEEKDAY_LABELS[i], nodeX, nodeY, weekdayPaint);
        }

        /* 绘制关键点如下：
         * 一、选中天
         * 1.圆圈
         * 2.日字
         * 3.农历
         * 4.休息日
         * 二、非选中天
         * 1.日字
         * 2.农历
         * 3.休息日
         */
        int cellWidth = Math.min(baseWidth, (int) (rowHeights[5] / 6));           // 圆的直径
        double circleRadius = scale * cellWidth / 2f;
        float shortRadius = (float) (circleRadius * Math.sin(0.6632251157578452)); // 农历文字相对圆心的纵向偏移
        int headOffset1 = (int) (rowHeights[0] + rowHeights[1] + rowHeights[2] + rowHeights[3] + rowHeights[4]);
        float totalHeight = rowHeights[5];                                        // 方格总高度
        // Spreads the height left over after sumRows circles across the gaps between rows. sumRows
        // is at least 4, so the divisor is never zero.
        float spaceHeight = (totalHeight - cellWidth * sumRows) / (sumRows - 1);

        dayNumberPaint.getTextBounds("8", 0, 1, textBounds);
        // The horizontal offset from a cell's center to the right edge of a single "8". It is the
        // smallest x at which the rest or work mark may start, so one-digit and two-digit days
        // place it consistently.
        int holidayRightMost = -textBounds.width() / 2 + (textBounds.right);
        for (int day = 0; day < maxDayOfThisMonth; ) {
            int identifier = numberOfHeadWhiteSpaceDay + day;
            int row = identifier / 7;
            int col = identifier % 7;
            // 方格布局
            int cellX = col * baseWidth + baseWidth / 2 + marginX;
            // Despite the name, this is the top edge of the cell, and cellY below is its vertical
            // center.
            int bottom = (int) (headOffset1 + row * (spaceHeight + cellWidth));
            float cellY = (bottom + (bottom + cellWidth)) / 2.0F;
            // The loop counter is advanced here, so from this line on, day is 1-based and matches
            // today and the calendar date.
            boolean isSelected = ++day == today;
            // 日字
            String dayStr = String.valueOf(day);
            dayNumberPaint.getTextBounds(dayStr, 0, dayStr.length(), textBounds);
            nodeX = Math.max(cellX - (textBounds.width() / 2) + (textBounds.right), cellX + holidayRightMost);
            // textBounds.top is negative, so this is the y of the top of the day digits, drawn
            // with their baseline at cellY.
            nodeY = cellY + textBounds.top;
            // 休/班标记
            String lunarDay = getLunarLabel(String.valueOf(thisYear) + (day + dayOfTheYear - 1), lunarPaint);
            lunarPaint.getTextBounds(lunarDay, 0, lunarDay.length(), textBounds);
            // Subtracting the mark's own negative top lowers its baseline so that the mark's top
            // lines up with the top of the digits.
            float lunarY = nodeY - textBounds.top;
            textBounds.left += nodeX;
            textBounds.right += nodeX;
            textBounds.top += (int) lunarY;
            textBounds.bottom += (int) lunarY;
            // 圆圈至少覆盖休/班标记的右上角
            float farthestCornerX = textBounds.right - cellX;
            float farthestCornerY = textBounds.top - cellY;
            float farthestRadius = (float) Math.max(Math.sqrt(farthestCornerX * farthestCornerX + farthestCornerY * farthestCornerY), circleRadius);

            // 选中日绘制圆圈
            if (isSelected) {
                todayCirclePaint.setColor(TODAY_COLORS[isNight ? 0 : 1]);
                canvas.drawCircle(cellX, cellY, farthestRadius, todayCirclePaint);
            }
            // 绘制日字
            dayNumberPaint.setColor(DAY_NUMBER_COLORS[isNight ? 0 : 1]);
            canvas.drawText(dayStr, cellX, cellY, dayNumberPaint);
            // 绘制休/班标记
            canvas.drawText(lunarDay, nodeX, lunarY, lunarPaint);
            // 绘制农历或节日
            String label = resolveDayLabel(lunarCache, thisYear, thisMonth, day, holidayPaint, isSelected, isNight, calendar);
            String finalLabel = ellipsize(holidayPaint, label, isSelected);
            // shortRadius puts the label baseline a fixed fraction of the radius below the cell
            // center.
            float holidayY = cellY + shortRadius;
            canvas.drawText(finalLabel, cellX, holidayY, holidayPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = getHeight();
        int width = getWidth();
        int sumAlignWidth = width - (((int) (MARGIN_RATIO * width)) << 1);

        float sumOfHeights = 0;
        // Sums the weights. On a later layout this sums the previous pixel heights instead, which
        // only rescales them. The guard keeps a zero total from dividing by zero, and a zero height
        // leaves the weights as they are.
        for (float f = 0; f < rowHeights.length; f++)
            sumOfHeights += rowHeights[(int) f];
        if (sumOfHeights <= 0) sumOfHeights = 1;
        for (float f = 0; height > 0 && f < rowHeights.length; f++)
            rowHeights[(int) f] = (rowHeights[(int) f] / sumOfHeights) * height;

        // 计算宽度
        int baseWidth = sumAlignWidth / 7;

        // 圆
        int cellWidth = Math.min(baseWidth, (int) (rowHeights[5] / 6));           // 圆的直径
        // This mirrors the diameter and radius math in onDraw, so the text sizes fitted here match
        // the circles drawn there.
        int circleRadius = (int) (cellWidth / 2 * scale);

        // 休/班标记
        double maxThreeDigitLength = Math.cos(Math.PI / 4) * circleRadius / 2;
        maxThreeDigitLength *= 0.9;
        int max = (int) maxThreeDigitLength;
        scratchSize.x = max;
        scratchSize.y = max;
        fitTextSize(lunarPaint, scratchSize, 100f, "班");

        float mostLength = lunarPaint.getTextSize();
        // Starts from the size that fit "班", so the final size fits both marks.
        fitTextSize(lunarPaint, scratchSize, mostLength, "休");

        // 日字
        scratchSize.x = (int) (Math.cos(Math.PI / 4) * circleRadius * 2);
        scratchSize.y = (int) (Math.sin(Math.PI / 4) * circleRadius);
        fitTextSize(dayNumberPaint, scratchSize, 100f, "28");
        // After fitting "28", the size is reduced another 10% to leave space around the digits.
        dayNumberPaint.setTextSize((float) (dayNumberPaint.getTextSize() * 0.9));

        // 当天的农历/节日文字区域
        largeTextSize.x = (int) (Math.cos(Math.PI / 4) * circleRadius * 2);
        largeTextSize.y = (int) (Math.sin(Math.PI / 4) * circleRadius);

        // 其他日子的农历/节日文字区域
        smallTextSize.x = circleRadius * 2;
        smallTextSize.y = largeTextSize.y;

        // 农历/节日
        fitTextSize(holidayPaint, largeTextSize, 100f, "父亲节");

        // 年
        scratchSize.x = (int) (sumAlignWidth * (72.0 / 168));
        scratchSize.y = (int) rowHeights[1];

        fitTextSize(yearMonthPaint, scratchSize, 100f, "8888年12月");

        // 周
        scratchSize.x = baseWidth;
        scratchSize.y = (int) rowHeights[1] / 2;
        fitTextSize(weekPaint, scratchSize, 100f, "第57周");

        // 日
        scratchSize.x = baseWidth;
        scratchSize.y = (int) (rowHeights[3]);
        fitTextSize(weekdayPaint, scratchSize, 100f, "日");
    }

    /**
     * Returns a baseline that centers the font's full top-to-bottom extent on centerY. For top -40
     * and bottom 10, this gives centerY + 25 - 10 = centerY + 15.
     */
    public final int centerTextY(Paint paint, float centerY) {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        return (int) (centerY + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom));
    }

    /**
     * Returns "休" in green for type "1", "班" in red for type "2", and otherwise an empty string
     * with color 0. An unknown date or an unloaded map also gives the empty result.
     */
    public final String getLunarLabel(String identifier, Paint paint) {
        if (daysOff == null) {
            paint.setColor(0);
            return "";
        }
        String lunarText;
        String type = daysOff.get(identifier);
        if ("1".equals(type)) {
            lunarText = "休";
            paint.setColor(COLOR_GREEN);
        } else if ("2".equals(type)) {
            lunarText = "班";
            paint.setColor(COLOR_RED);
        } else {
            lunarText = "";
            paint.setColor(0);
        }
        return lunarText;
    }

    public final String resolveDayLabel(LinkedHashMap<String, HolidayInfo> cache,
                                   int year, int month, int day, Paint textPaint,
                                   boolean isToday, boolean isNight, Calendar calendar) {
        // The month here is zero-based, as Calendar uses it. A miss asks DateTextCache for the
        // first entry text and the holiday flag, then stores both.
        String cacheKey = year + "-" + month + "-" + day;
        HolidayInfo info = cache.get(cacheKey);
        String label;
        boolean isHoliday;
        if (info != null) {
            label = info.label;
            isHoliday = info.holiday;
        } else {
            Context ctx = getContext();
            Resources res = getResources();
            calendar.set(year, month, day);
            List<String> texts = DateTextCache.getDayEntryTexts(ctx, calendar, res);
            label = (texts != null && !texts.isEmpty()) ? texts.get(0) : "";

            isHoliday = DateTextCache.isDayMerged(ctx, calendar, res);
            cache.put(cacheKey, new HolidayInfo(isHoliday, label));
        }
        // Today's label is white because it sits on the blue circle. Otherwise holiday dates take
        // the holiday color and all other days the lunar color.
        if (isToday) {
            textPaint.setColor(Color.WHITE);
        } else if (isHoliday) {
            textPaint.setColor(HOLIDAY_COLORS[isNight ? 0 : 1]);
        } else {
            textPaint.setColor(LUNAR_COLORS[isNight ? 0 : 1]);
        }
        return label;
    }


    /**
     * Removes one character at a time until the measured text fits the today area or the other-day
     * area, stopping at one character. Each shortened result ends with "…".
     */
    public final String ellipsize(Paint paint, String text, boolean isToday) {

        Point areaSize = isToday ? largeTextSize : smallTextSize;
        int maxWidth = areaSize.x;
        int maxHeight = areaSize.y;
        paint.getTextBounds(text, 0, text.length(), textBounds);
        String currentText = text;
        String ellipsizedText = currentText;
        while (textBounds.width() > maxWidth || textBounds.height() > maxHeight) {
            if (currentText.length() <= 1) {
                break;
            }
            currentText = currentText.substring(0, currentText.length() - 1);
            ellipsizedText = currentText + "…";
            paint.getTextBounds(ellipsizedText, 0, currentText.length(), textBounds);
        }
        // For today, text that fit unchanged is returned as is. Shortened text loses one more
        // character before the ellipsis, so it sits inside the narrower circle area.
        if (isToday) {
            if (ellipsizedText.equals(currentText)) {
                return currentText;
            }
            if (currentText.length() > 1) {
                ellipsizedText = currentText.substring(0, currentText.length() - 1);
            } else {
                ellipsizedText = currentText;
            }
            ellipsizedText += "…";
        }

        return ellipsizedText;
    }

    @Override
    public void setDayAndNightType(boolean isNight) {
        LogUtils.log("CustomCalendarView", "isNight = " + isNight);
    }

    public final Paint createPaint(Paint.Align textAlign) {
        Paint paint = new Paint();
        paint.setTextAlign(textAlign);
        return paint;
    }

    /**
     * Keeps textSize if the sample already fits the size box. Otherwise it binary-searches between
     * 0.1 and textSize for the largest size whose sample bounds fit, to within 0.1. If no size
     * fits, the paint is left at 0.1.
     */
    public final void fitTextSize(Paint textPaint, Point size, float textSize, String numbersAsText) {
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(numbersAsText, 0, numbersAsText.length(), textBounds);
        if (textBounds.width() <= size.x && textBounds.height() <= size.y)
            return;
        float left = 0.1f, right = textSize;
        float lastMatch = left;
        float precision = 0.1f;
        while ((right - left) > precision) {
            float mid = (left + right) / 2;
            textPaint.setTextSize(mid);
            textPaint.getTextBounds(numbersAsText, 0, numbersAsText.length(), textBounds);
            if (textBounds.width() <= size.x && textBounds.height() <= size.y) {
                lastMatch = mid;
                left = mid;
            } else {
                right = mid;
            }
        }
        textPaint.setTextSize(lastMatch);
    }
}

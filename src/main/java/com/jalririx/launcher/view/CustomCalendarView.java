/*
 * Draws a one-month calendar for the current date: a year-month header with the week of the year,
 * a Sunday-first weekday row, and a grid of day numbers, each with a lunar label and an optional
 * rest/work badge. onLayout turns the weighted section heights into pixels and fits each text
 * Paint to its slot; onDraw then reads the clock, places rows and columns, draws, and schedules a
 * redraw just after midnight. Rest/work types come from a content provider queried on a background
 * thread and handed to the main-thread handler, which stores them in holidayTypes and invalidates.
 * Lunar labels are computed on first use per date and cached in holidayCache; both maps are
 * cleared on detach and the provider is queried again on attach.
 */
package com.jalririx.launcher.view;

import android.annotation.SuppressLint;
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

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lunar.LunarUtils;

public class CustomCalendarView extends CarWithCard {
    /**
     * Fraction of the view width used as left and right padding; e.g. a 1000 px wide view gets
     * (int)(1000 × 0.0442) = 44 px per side, leaving a 912 px grid and 130 px columns.
     */
    public final double widthRatio = 0.044186046511627906;
    /**
     * Shrinks the day circle to 95% of half a cell, leaving a margin between neighbouring circles.
     */
    public final float radiusScale = 0.95f;
    public static final int borderColor = Color.parseColor("#660000");

    public static final int whiteTextColor = Color.parseColor("#E6FFFFFF");
    public static final int primaryTextColor = whiteTextColor;
    /**
     * Colour arrays are indexed by night ? 0 : 1 in onDraw and getLunarLabel; both entries of each
     * of these arrays are equal, so day and night draw the same colour.
     */
    public static final int[] monthTextColors = new int[]{primaryTextColor, primaryTextColor};

    public static final int translucentWhite = Color.parseColor("#66FFFFFF");
    public static final int weekNumberColor = translucentWhite;
    public static final int[] weekNumberColors = new int[]{weekNumberColor, weekNumberColor};

    public static final int weekdayTextColorBase = Color.parseColor("#66FFFFFF");
    public static final int weekdayTextColor = weekdayTextColorBase;
    public static final int[] weekdayTextColors = new int[]{weekdayTextColor, weekdayTextColor};

    public static final int todayBlue = Color.parseColor("#2997FF");
    public static final int todayBlueEnd = Color.parseColor("#2997FF");
    public static final int[] todayCircleColors = new int[]{todayBlue, todayBlueEnd};

    public static final int[] dayNumberColors = new int[]{Color.WHITE, Color.WHITE};

    public static final int subtleWhite = Color.parseColor("#4DFFFFFF");
    public static final int normalLunarColor = subtleWhite;
    public static final int[] normalLunarColors = new int[]{normalLunarColor, normalLunarColor};

    public static final int restDayColorBase = Color.parseColor("#8DC8FF");
    public static final int restDayColor = restDayColorBase;
    public static final int[] holidayColors = new int[]{restDayColor, restDayColor};

    /**
     * Badge colours for the two provider types getStatusText recognises: workdayColor for "2" (班)
     * and restColor for "1" (休).
     */
    public static final int workdayColor = Color.parseColor("#FF6362");
    public static final int restColor = Color.parseColor("#62B157");

    /**
     * Sunday first, matching the column index DAY_OF_WEEK − 1 that onDraw computes for the 1st of
     * the month.
     */
    public static final String[] weekdayLabels = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Relative weights for, top to bottom: top margin, month header, gap, weekday row, gap, day
     * grid, bottom margin. onLayout rescales them in place to pixels while keeping their
     * proportions; they sum to 1340, so an 800 px tall view gives the grid about 609 px.
     */
    public final float[] sectionHeights = new float[]{70f, 110f, 70f, 50f, 10f, 1020f, 10f};
    /**
     * Cached lunar result for one date: the label to draw and whether LunarUtils reported a
     * holiday, which picks the lunar text colour.
     */
    public static final class HolidayInfo {
        public final boolean holiday;
        public final String text;

        public HolidayInfo(boolean holiday, String text) {
            this.holiday = holiday;
            this.text = text;
        }
    }

    /**
     * Rest/work type per date, keyed by the year string followed directly by the day-of-year, with
     * the provider's type string as value; replaced as a whole on the main thread by handler.
     */
    public final LinkedHashMap<String, String> holidayTypes = new LinkedHashMap<>();
    /**
     * Lunar label cache keyed "year-month-day" with zero-based month, filled by getLunarLabel on
     * first use so LunarUtils runs once per date until detach.
     */
    public final LinkedHashMap<String, HolidayInfo> holidayCache = new LinkedHashMap<>();

    /**
     * Queries the rest-day content provider off the main thread and posts the resulting map to
     * handler as what = 1. A missing column contributes an empty string to the key or value, and
     * later rows with the same key overwrite earlier ones. If the query returns null nothing is
     * posted, so holidayTypes keeps its contents.
     */
    private void getHolidayAttr() {
        new Thread(new Runnable() {

            @SuppressLint("Range")
            @Override
            public void run() {
                Uri uri = Uri.parse("content://com.miui.calendar/daysoff");
                Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    final Map<String, String> map = new LinkedHashMap<>(cursor.getCount());
                    // Column presence is checked once before the loop so each row only reads
                    // columns that exist.
                    boolean hasYear = -1 != cursor.getColumnIndex("daysoff_year");
                    boolean hasDayOfYear = -1 != cursor.getColumnIndex("daysoff_dayofyear");
                    boolean hasType = -1 != cursor.getColumnIndex("daysoff_type");
                    while (cursor.moveToNext()) {
                        String year = hasYear ? cursor.getString(cursor.getColumnIndex("daysoff_year"))
                                : "";
                        String dayOfYear = hasDayOfYear ? cursor.getString(cursor.getColumnIndex("daysoff_dayofyear"))
                                : "";
                        String type = hasType ? cursor.getString(cursor.getColumnIndex("daysoff_type"))
                                        : "";

                        // The key is the two strings joined with no separator, the same form
                        // onDraw builds from year and day-of-year.
                        map.put(year + dayOfYear, type);
                    }
                    cursor.close();

                    // Handing the map over through a Message keeps every write to holidayTypes on
                    // the main thread.
                    handler.sendMessage(handler.obtainMessage(1, map));
                }
            }
        }).start();
    }

    /**
     * Runs on the main looper; a what = 1 message replaces holidayTypes with the posted map and
     * redraws. The midnight redraw Runnable from onDraw is posted to this handler as well.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                // Cleared before the type check, so a message whose obj is not a Map leaves the
                // map empty.
                holidayTypes.clear();
                if (msg.obj instanceof final Map map) {
                    holidayTypes.putAll(map);
                    invalidate();
                }
            }
        }
    };

    public CustomCalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CustomCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers, including all Paints, run before this body, so strokePaint can be
     * configured here. The provider query starts now and runs again in onAttachedToWindow.
     */
    public CustomCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(borderColor);
        DayNightHelper.getInstance().getUserMode();
        setBackgroundColor(context.getColor(R.color.color_66000000));
        getHolidayAttr();
    }

    /**
     * Only logs; onDraw reads the day/night mode from DayNightHelper on every draw instead of
     * using this flag.
     */
    @Override
    public void setDayAndNightType(boolean isNight) {
        LogUtils.log("CustomCalendarView", "isNight = "+ isNight);
    }

    /**
     * Scratch size reused by onLayout for each fitTextSize call.
     */
    public final Point measureSize = new Point();
    /**
     * Day number box from onLayout: width 2r·cos45°, height r·sin45° for circle radius r; also the
     * ellipsize limit for today's lunar text.
     */
    public final Point cellSize = new Point();
    /**
     * Limit for other days' lunar text: the full circle diameter wide, same height as cellSize.
     */
    public final Point lunarSize = new Point();
    /**
     * Shared scratch bounds overwritten by every getTextBounds call, so each value must be read
     * before the next measurement.
     */
    public final Rect textBounds = new Rect();

    // 用于复用的 Calendar
    public final Calendar calendar = Calendar.getInstance();

    // 复用 Paint
    public final Paint monthPaint = createPaint(Paint.Align.LEFT);
    /**
     * Text sizes of the text paints are set by fitTextSize in onLayout and colours just before
     * each draw, so onDraw relies on a prior layout.
     */
    public final Paint weekNumberPaint = createPaint(Paint.Align.LEFT);
    public final Paint weekdayPaint = createPaint(Paint.Align.CENTER);
    public final Paint dayPaint = createPaint(Paint.Align.CENTER);
    public final Paint lunarPaint = createPaint(Paint.Align.CENTER);
    public final Paint statusPaint = createPaint(Paint.Align.LEFT);
    public final Paint circlePaint = createPaint(Paint.Align.CENTER);
    public final Paint strokePaint = createPaint(Paint.Align.CENTER);

    // 创建指定对齐方式的 Paint
    public final Paint createPaint(Paint.Align align) {
        Paint paint = new Paint();
        paint.setTextAlign(align);
        return paint;
    }

    // 统一居中baseline计算
    public final int centerBaseline(Paint paint, float centerY) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Puts the middle of the font's top-to-bottom extent at centerY: with top = −30 and bottom
        // = 8, baseline = centerY + 38 / 2 − 8 = centerY + 11, so the line spans centerY − 19 to
        // centerY + 19.
        return (int) (centerY + (fm.bottom - fm.top) / 2 - fm.bottom);
    }

    // 统一字体适配逻辑
    public final void fitTextSize(Paint paint, Point size, float maxTextSize, String baseText) {
        // Starts at the maximum and keeps it when baseText already fits both width and height.
        paint.setTextSize(maxTextSize);
        paint.getTextBounds(baseText, 0, baseText.length(), textBounds);

        if (textBounds.width() > size.x || textBounds.height() > size.y) {
            // Binary search between 0.1 and maxTextSize until the range is within 0.1;
            // leftTextSize holds the last size found to fit (or the 0.1 floor), rightTextSize the
            // last that did not.
            float minTextSize = 0.1f;
            float threshold = 0.1f;
            float leftTextSize = minTextSize;
            float rightTextSize = maxTextSize;

            while ((rightTextSize - leftTextSize) > threshold) {
                float midTextSize = (leftTextSize + rightTextSize) / 2f;
                paint.setTextSize(midTextSize);
                paint.getTextBounds(baseText, 0, baseText.length(), textBounds);

                if (textBounds.width() > size.x || textBounds.height() > size.y) {
                    rightTextSize = midTextSize;
                } else {
                    leftTextSize = midTextSize;
                }
            }
            // Takes the largest size found to fit; if no tested size fit, the 0.1 floor is used.
            paint.setTextSize(leftTextSize);
        }
    }

    /**
     * Example: a 1000 × 800 view gives padding 44, grid width 912, grid height ≈ 609, dayCellSize
     * min(130, 101) = 101, circle radius (int)(50 × 0.95) = 47, badge side 14, day box 66 × 33 and
     * lunarSize 94 × 33.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int viewHeight = getHeight();
        int viewWidth = getWidth();
        int horizontalPadding = (int) (viewWidth * widthRatio);
        int gridWidth = viewWidth - horizontalPadding * 2;

        float totalHeight = 0f;
        for (float h : sectionHeights) totalHeight += h;
        // Guards the division below against a zero total.
        if (totalHeight <= 0f) totalHeight = 1f;

        // Skipped while the view has no height, so the weights survive until a real layout;
        // otherwise each weight becomes its share of the height.
        for (int i = 0; viewHeight > 0 && i < sectionHeights.length; i++) {
            sectionHeights[i] = (sectionHeights[i] / totalHeight) * viewHeight;
        }

        // Square cell side limited by a column width and by a sixth of the grid height, since a
        // month needs at most six rows (6 + 31 = 37 cells).
        int dayCellSize = Math.min(gridWidth / 7, (int) (sectionHeights[5] / 6));
        final int dayCircleRadius = (int) (dayCellSize / 2 * radiusScale);
        // Side of the square for the 休/班 badge: 0.9 × half of r·cos45°, 14 px for r = 47.
        int lunarDayTextWidth = (int) ((Math.cos(Math.PI / 4) * dayCircleRadius) / 2 * 0.9);

        // 状态文字（休/班）
        measureSize.set(lunarDayTextWidth, lunarDayTextWidth);
        fitTextSize(statusPaint, measureSize, 100f, "班");
        // Refits with the size found for 班 as the maximum, so the final size fits both characters.
        fitTextSize(statusPaint, measureSize, statusPaint.getTextSize(), "休");

        // 日期数字
        measureSize.set(
                (int) (Math.cos(Math.PI / 4) * dayCircleRadius * 2),
                (int) (Math.sin(Math.PI / 4) * dayCircleRadius)
        );
        // The box is the width of the square inscribed in the circle and half its height, because
        // the day number sits above the centre and the lunar text below it; the fitted size is
        // then cut by 10%.
        fitTextSize(dayPaint, measureSize, 100f, "28");
        dayPaint.setTextSize((float) (dayPaint.getTextSize() * 0.9));

        cellSize.set(
                (int) (Math.cos(Math.PI / 4) * dayCircleRadius * 2),
                (int) (Math.sin(Math.PI / 4) * dayCircleRadius)
        );

        // 农历
        lunarSize.set(dayCircleRadius * 2, cellSize.y);
        // Fitted to the narrower cellSize with a three-character sample, so the size also fits
        // today's box; lunarSize only widens the ellipsize limit for other days.
        fitTextSize(lunarPaint, cellSize, 100f, "父亲节");

        // 月份
        measureSize.set((int) (gridWidth * (3.0 / 7)), (int) sectionHeights[1]);
        // The month header gets three of seven columns and the full header height, sized with a
        // four-digit year and two-digit month.
        fitTextSize(monthPaint, measureSize, 100f, "8888年12月");

        // 周数
        measureSize.set(gridWidth / 7, (int) sectionHeights[1] / 2);
        // The week number gets one column and half the header height.
        fitTextSize(weekNumberPaint, measureSize, 100f, "第57周");

        // 星期
        measureSize.set(gridWidth / 7, (int) sectionHeights[3]);
        fitTextSize(weekdayPaint, measureSize, 100f, "日");
    }

    /**
     * Returns the lunar label for a date and sets lunarPaint's colour as a side effect: white for
     * today, otherwise the holiday or normal lunar colour per the cached flag. On a cache miss it
     * moves the passed calendar to that date, which in onDraw is the shared field.
     */
    public final String getLunarLabel(
            @NonNull LinkedHashMap<String, HolidayInfo> holidayInfoLinkedHashMap,
            int year, int month, int day,
            @NonNull Paint lunarPaint, boolean today, boolean night,
            @NonNull Calendar calendar) {
        final String lunarText;
        final boolean holiday;
        // The cache key joins year, zero-based month and day as strings separated by dashes,
        // e.g. 2024, 0, 15 gives "2024-0-15".
        final String key = String.valueOf(year) + "-" + month + "-" + day;
        if (holidayInfoLinkedHashMap.get(key) instanceof HolidayInfo info) {
            lunarText = info.text;
            holiday = info.holiday;
        } else {
            Context context = getContext();
            Resources resources = getResources();
            // Only the date fields change; the time of day stays as the calendar held it.
            calendar.set(year, month, day);
            final List<String> lunarTexts = LunarUtils.getLunarTexts(context, calendar, resources);
            if (lunarTexts != null && !lunarTexts.isEmpty()) {
                // Only the first text LunarUtils returns is shown; a null or empty list gives an
                // empty label, which is cached too.
                lunarText = lunarTexts.get(0);
            } else {
                lunarText = "";
            }
            holiday = LunarUtils.isHoliday(context, calendar, resources);
            // 缓存清单中的公历日数据
            holidayInfoLinkedHashMap.put(key, new HolidayInfo(holiday, lunarText));
        }
        if (today) {
            lunarPaint.setColor(Color.WHITE);
        } else {
            if (holiday) {
                lunarPaint.setColor(holidayColors[night ? 0 : 1]);
            } else {
                lunarPaint.setColor(normalLunarColors[night ? 0 : 1]);
            }
        }
        return lunarText;
    }

    /**
     * Maps a provider type to a badge and sets statusPaint's colour: "1" gives 休 in restColor, "2"
     * gives 班 in workdayColor, anything else, including a missing key, gives an empty string with
     * colour 0 (fully transparent).
     */
    public final String getStatusText(String key, Paint statusPaint) {
        if (null == holidayTypes) {
            statusPaint.setColor(0);
            return "";
        }

        final String type = holidayTypes.get(key);
        if ("1".equals( type)) {
            statusPaint.setColor(restColor);
            return "休";
        } else if ("2".equals(type)) {
            statusPaint.setColor(workdayColor);
            return "班";
        } else {
            statusPaint.setColor(0);
            return "";
        }
    }

    /**
     * Reloads the provider data cleared in onDetachedFromWindow.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getHolidayAttr();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing every callback and message drops both a pending provider result and the
        // midnight redraw; onDraw posts the latter again on the next draw.
        handler.removeCallbacksAndMessages(null);
        holidayTypes.clear();
        // Clearing the lunar cache makes labels recompute after reattach.
        holidayCache.clear();
    }

    /**
     * Drops one character at a time, adding "…", until the kept part fits the box (cellSize for
     * today, lunarSize otherwise) or one character remains; text that already fits is returned
     * unchanged. For today a shortened label loses one more character: "父亲节" that fits only as
     * "父亲…" comes back as "父…".
     */
    public final String ellipsize(Paint paint, String text, boolean today) {
        Point size = today ? cellSize : lunarSize;
        paint.getTextBounds(text, 0, text.length(), textBounds);

        int width = size.x;
        int height = size.y;

        String ellipsized = text;
        // 只测量去掉省略号后的部分
        while ((textBounds.width() > width ||
                textBounds.height() > height)
                && text.length() > 1) {
            text = text.substring(0, text.length() - 1);
            ellipsized = text + "…";
            paint.getTextBounds(ellipsized, 0, text.length(), textBounds);
        }
        if (today) {
            return ellipsized.equals(text) ? text
                    : (text.length() > 1 ? text.substring(0, text.length() - 1) : text) + "…";
        }
        return ellipsized;
    }

    /**
     * Redraws the whole month from the current clock on every call, treating user mode 2 as night.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        final boolean night = 2 == DayNightHelper.getInstance().getUserMode();
        long timeInMillis = System.currentTimeMillis();
        // The shared calendar is set to now, then to today 23:59:59, then to the 1st, and later
        // moved per day by getLunarLabel, so each value is read before the next reset.
        calendar.setTimeInMillis(timeInMillis);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH); // 0 ~ 11
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        final int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);

        // 定时刷新，使“今天”的圆点以及本月维度的周数能够及时切换
        calendar.set(year, month, day, 23, 59, 59);
        // Delay until one second after 23:59:59 today, i.e. just after midnight; the millisecond
        // field keeps its value from now, so at 22:00:00 the delay is 7,200,000 ms.
        timeInMillis = calendar.getTimeInMillis() + 1000 - timeInMillis;
        // Removing by token first leaves a single pending midnight redraw however often onDraw
        // runs.
        handler.removeCallbacksAndMessages("INVALID_NEW_DAY");
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, "INVALID_NEW_DAY", SystemClock.uptimeMillis() + timeInMillis);

        // 当前月份 1号是 周几
        calendar.set(year, month, 1);
        // Day-of-year of the 1st; adding the zero-based day index gives each date's day-of-year
        // for the holidayTypes key.
        final int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // 日历以周日作为一周的第一天（get值为1）
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // 总共单元格数
        int totalCells = firstDayOfWeek + lastDayOfMonth;
        // Rows = ceil(cells / 7): a 31-day month starting on Saturday (offset 6) needs 37 cells
        // and 6 rows, a 28-day February starting on Sunday needs 4; no month has fewer than 28
        // days, so there are at least 4 rows.
        int totalRows = (totalCells / 7) + (0 == totalCells % 7 ? 0 : 1);

        final int viewWidth = getWidth();
        final int horizontalPadding = (int) (viewWidth * widthRatio);
        final int gridWidth = viewWidth - horizontalPadding * 2;
        final int cellWidth = gridWidth / 7;

        // 绘制月份显示
        String ym = year + "年" + (month + 1) + "月";
        monthPaint.setColor(monthTextColors[night ? 0 : 1]);
        // The month text is centred vertically in section 1, below the top margin of section 0.
        canvas.drawText(ym, horizontalPadding, centerBaseline(monthPaint, sectionHeights[0] + sectionHeights[1] / 2f), monthPaint);

        // 当前维度的周序号
        monthPaint.getTextBounds(ym, 0, ym.length(), textBounds);
        // The week number starts at the right edge of the measured month text, with its leading
        // spaces as the gap; its baseline uses monthPaint's metrics so both texts share one line.
        final int weekNumberX = textBounds.right + horizontalPadding;
        String weekNumberText = "  第" + weekOfYear + "周";
        weekNumberPaint.setColor(weekNumberColors[night ? 0 : 1]);
        canvas.drawText(weekNumberText, weekNumberX,
                centerBaseline(monthPaint, sectionHeights[0] + sectionHeights[1] / 2f), weekNumberPaint);

        // 绘制 星期标题
        int weekBaseline = centerBaseline(weekdayPaint,
                sectionHeights[0] + sectionHeights[1] + sectionHeights[2] + sectionHeights[3] / 2f);
        weekdayPaint.setColor(weekdayTextColors[night ? 0 : 1]);
        for (int i = 0; i < 7; i++) {
            // Same column centre formula as the day cells, so labels line up with their columns.
            int dayLabelCenterX = horizontalPadding + i * cellWidth + cellWidth / 2;
            canvas.drawText(weekdayLabels[i],
                    dayLabelCenterX,
                    weekBaseline, weekdayPaint);
        }

        // 日历单元格
        final int dayCircleSize = Math.min(cellWidth, (int) (sectionHeights[5] / 6));
        // Same circle size as onLayout's dayCellSize, but this radius keeps its fraction: 0.95 ×
        // 101 / 2 = 47.975 against 47 there.
        final double dayCircleRadius = radiusScale * dayCircleSize / 2.0F;
        int gridTop = (int) (sectionHeights[0] + sectionHeights[1] + sectionHeights[2] + sectionHeights[3] + sectionHeights[4]);
        final float dayCellHeight = sectionHeights[5];
        // Spreads the leftover grid height between rows, e.g. (609 − 5 × 101) / 4 = 26 px; with at
        // least four rows the divisor is never zero.
        final float verticalSpacing = (dayCellHeight - dayCircleSize * totalRows) / (totalRows - 1f);
        // Baseline offset of the lunar text below the circle centre, proportional to the radius.
        final float lunarOffset = (float) (dayCircleRadius * Math.sin(0.6632251157578452));
        dayPaint.getTextBounds("8", 0, 1, textBounds);
        // Right edge of a centred single "8", used as the smallest x for the badge.
        final int dayLabelXOffset = -textBounds.width() / 2 + textBounds.right;
        // 遍历所有天，从1号开始
        for (int i = 0; i < lastDayOfMonth; i++) {
            int day_of_month = i + 1;
            int cellIndex = firstDayOfWeek + i;
            int row = cellIndex / 7;
            int col = cellIndex % 7;

            int centerX = horizontalPadding + col * cellWidth + cellWidth / 2;
            // Each row's top advances by the circle size plus the spacing.
            int top = (int) (gridTop + row * (dayCircleSize + verticalSpacing));

            int dayCircleCenterX = centerX;
            // Centre of the cell's square; the day number uses it as its baseline, so digits sit
            // above it and the lunar text below.
            float dayCircleCenterY = (top + (top + dayCircleSize)) / 2f;

            // Only the day is compared because the grid always shows the current month.
            boolean isToday = day_of_month == day;

            String dayStr = String.valueOf(day_of_month);

            // 状态文字 x
            dayPaint.getTextBounds(dayStr, 0, dayStr.length(), textBounds);
            // Badge x: the right edge of the centred day number, never left of the single-digit
            // edge.
            int weekLabelCenterX = Math.max(dayCircleCenterX - textBounds.width() / 2 + textBounds.right,
                    dayCircleCenterX + dayLabelXOffset);

            // 状态文字 y
            float weekLabelCenterY = dayCircleCenterY + textBounds.top;
            // For 2024 with the 1st on day 61, day 5 (i = 4) gives "2024" + 65 = "202465",
            // matching the keys built in getHolidayAttr.
            String holidayKey = String.valueOf(year) + (i + dayOfYear);
            String status = getStatusText(holidayKey, statusPaint);
            // 状态文字
            statusPaint.getTextBounds(status, 0, status.length(), textBounds);
            // Adding the digits' top above put y at the top of the day number; subtracting the
            // badge's own negative top moves the baseline down so the badge's top lines up with
            // the digits' top.
            weekLabelCenterY -= textBounds.top;
            textBounds.offset(weekLabelCenterX, (int) weekLabelCenterY);
            float dy = textBounds.top - dayCircleCenterY;
            float dx = textBounds.right - dayCircleCenterX;
            // textBounds is moved to the badge's drawn position, so today's circle grows to reach
            // the badge's top-right corner when that lies beyond the normal radius.
            float haloRadius = (float) Math.max(Math.sqrt(dx * dx + dy * dy), dayCircleRadius);

            // 当前日期 圆圈
            if (isToday) {
                circlePaint.setColor(todayCircleColors[night ? 0 : 1]);
                canvas.drawCircle(dayCircleCenterX, dayCircleCenterY, haloRadius, circlePaint);
            }

            dayPaint.setColor(dayNumberColors[night ? 0 : 1]);
            canvas.drawText(dayStr, dayCircleCenterX, dayCircleCenterY, dayPaint);
            canvas.drawText(status, weekLabelCenterX, weekLabelCenterY, statusPaint);

            // getLunarLabel also sets lunarPaint's colour, so it must run before the drawText that
            // uses it.
            String lunarText = getLunarLabel(holidayCache,
                    year, month, day_of_month, lunarPaint,
                    isToday, night, calendar);
            canvas.drawText(ellipsize(lunarPaint, lunarText, isToday),
                    dayCircleCenterX, dayCircleCenterY + lunarOffset, lunarPaint);
        }
    }

}

/*
 * Draws a weather card directly on the canvas, with every position and size given as a fraction of
 * the view height. Current data in the top row shows the temperature, a degree ring and an icon;
 * precipitation text, low/high temperatures, city and tomorrow's forecast are stacked upward from
 * the bottom edge. Text sizes are set in onLayout and used in onDraw. WeatherLoader feeds
 * weatherListener, which stores the result, redraws after a second and schedules an hourly reload.
 * Attaching loads at most once per half hour, and detaching cancels the loader, the dialog and
 * pending handler tasks. Without data the card shows a dash and a status message; clicking in that
 * state opens a hint dialog whose dismissal loads again.
 */
package com.jalririx.launcher.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ClickThrottle;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.weather.WeatherBean;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.helper.MarketUiHelper;
import com.jalririx.launcher.view.CarWithCard;

import app.display2.WeatherDataSource;

public class WeatherView extends CarWithCard {
    /**
     * Index 0 is the temperature text size, 1 the tomorrow and precipitation size, 2 the low/high
     * size and 3 the city size. Indices 4, 3 and 2 are also the upward steps from the tomorrow row
     * to the city, low/high and precipitation rows.
     */
    public static final float[] ROW_HEIGHT_RATIOS = {0.38636363f, 0.095454544f, 0.12727273f,
        0.10909091f, 0.1590909f
    };
    /**
     * Index 0 is the left text inset, 1 the top of the temperature text, 2 the icon's right inset
     * and 3 the bottom inset of the tomorrow row.
     */
    public static final float[] ICON_RATIOS = {0.09090909f, 0.025f, 0.04090909f, 0.09090909f};
    /**
     * Indices 0 and 1 offset the degree ring from the end and top of the temperature glyphs; 2 is
     * its radius and 3 its stroke width.
     */
    public static final float[] CIRCLE_RATIOS = {0.03409091f, 0.03409091f, 0.021590909f,
        0.011363637f};
    /**
     * Icon width and icon height.
     */
    public static final float[] ICON_SIZE_RATIOS = {0.36363637f, 0.34545454f};
    /**
     * Degree ring position in the no-data state: gap after the dash, and the vertical centre.
     */
    public static final float[] DOT_RATIOS = {0.06363636f, 0.106818184f};
    /**
     * Index 0 is the status text size, 1 the top of the status text block.
     */
    public static final float[] TEMP_RATIOS = {0.10909091f, 0.30227274f};

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Paint primaryPaint;
    public Paint precipPaint;
    public Paint tomorrowPaint;
    public Paint highLowPaint;
    public Paint detailPaint;
    public Paint circlePaint;
    public TextPaint statusTextPaint;
    public WeatherBean weather;
    public WeatherHintDialog weatherDialog;
    /**
     * The only path by which loaded data reaches the view; loading ends here whatever the result.
     */
    public final WeatherListener weatherListener = new WeatherListener() {
        @Override
        public void onWeatherLoaded(WeatherBean weather) {
            LogUtils.d("WeatherView", "onDataGot");
            loading = false;
            WeatherView.this.weather = weather;
            // The hourly reload posted next uses the same handler, so detaching cancels both.
            handler.postDelayed(WeatherView.this::invalidate, 1000);
            // Refresh the weather again after an hour
            handler.postDelayed(() -> getWeather(),
                    DateUtils.HOUR_IN_MILLIS);
        }
    };
    /**
     * Recreated on every attach, because detaching sets it to null.
     */
    public WeatherHintDialog.WeatherHintCallback dialogCallback = (isTimeout)
        -> onDialogDismissed(isTimeout);
    public Context viewContext;
    public final Paint outlinePaint;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    public final Rect textBounds = new Rect();
    public boolean loading = false;
    public final String loadingText;
    public final String disabledText;

    public interface WeatherListener {
        void onWeatherLoaded(WeatherBean weather);
    }

    public WeatherView(@NonNull Context context) {
        this(context, null);
    }

    public WeatherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewContext = context;
        outlinePaint = createPaint(-16777216);
        outlinePaint.setStyle(Paint.Style.STROKE);
        primaryPaint = createPaint(-16777216);
        precipPaint = createPaint(-16777216);
        tomorrowPaint = createPaint(-16777216);
        highLowPaint = createPaint(-16777216);
        detailPaint = createPaint(-16777216);
        // The degree circle is a ring, drawn with the stroke width set in onDraw.
        circlePaint = createPaint(-16777216);
        circlePaint.setStyle(Paint.Style.STROKE);
        statusTextPaint = new TextPaint(createPaint(-16777216));
        loadingText = context.getString(R.string.card_weather_loading);
        disabledText = context.getString(R.string.card_weather_disable);
        setOnClickListener(this::onViewClicked);
        // The card is not focusable itself, so it does not take key focus.
        setFocusable(false);
    }

    private void getWeather() {
        LogUtils.d("WeatherView", "getWeather");
        WeatherLoader.load(weatherListener);
    }

    /** Loads the weather again now, as the card list asks when it binds this card. */
    public void refreshWeather() {
        getWeather();
    }

    private void onDialogDismissed(boolean isTimeout) {
        LogUtils.log("WeatherView", "cause from dialog");
        weatherDialog = null;
        getWeather();
    }

    private void onViewClicked(View v) {
        LogUtils.d("WeatherView", "onClick mWeather = " + weather
                + " mInFirstLoading = " + loading);
        // Only opens the dialog when there is no data and no load started by attach is pending.
        if (weather == null && !loading) {
            showWeatherDialog();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d("WeatherView", "onAttachedToWindow");
        dialogCallback = (isTimeout) -> onDialogDismissed(isTimeout);
        // The "getWeather" key lets a load through at most once per half hour (1,800,000 ms). Only
        // this path sets loading, so the status text reads loading just for loads started on
        // attach.
        if (ClickThrottle.getInstance().allowKeyAction("getWeather",
                (int) (DateUtils.HOUR_IN_MILLIS / 2))) {
            LogUtils.d("WeatherView", "onAttachedToWindow getWeather");
            loading = true;
            getWeather();
        } else {
            // The hourly reload was removed on detach, so schedule it again
            handler.postDelayed(() -> getWeather(),
                    DateUtils.HOUR_IN_MILLIS);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d("WeatherView", "onDetachedFromWindow");
        if (weatherDialog != null) {
            weatherDialog.dismiss();
        }
        // Dropping the callback on detach means any dialog created after this gets a null
        // callback until the view is attached again.
        dialogCallback = null;
        WeatherLoader.cancel(weatherListener);
        // Drops the pending redraw and hourly reload, so nothing runs against a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // With a height of 440 the text starts 40px from the left and the temperature glyph tops
        // sit 11px down.
        float textStart = height * ICON_RATIOS[0];
        float topBaseline = topBaseline(primaryPaint, height * ICON_RATIOS[1]);

        if (weather == null) {
            LogUtils.d("WeatherView", "mWeather is null");
            canvas.drawText("-", textStart, topBaseline, primaryPaint);
            float dashEnd = textStart + primaryPaint.measureText("-");
            float circleCx = dashEnd + height * DOT_RATIOS[0];
            float circleCy = height * DOT_RATIOS[1];
            float circleRadius = height * CIRCLE_RATIOS[2];
            float circleStroke = height * CIRCLE_RATIOS[3];
            circlePaint.setStrokeWidth(circleStroke);
            canvas.drawCircle(circleCx, circleCy, circleRadius, circlePaint);

            String text = loading ? loadingText : disabledText;
            // Wraps within the width minus the inset on both sides; a 600x440 card gives a 520px
            // block whose top is at 133px.
            Layout layout = StaticLayout.Builder.obtain(text, 0, text.length(),
                            statusTextPaint, (int) (width - 2 * textStart))
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(0, 1.0f)
                    .setIncludePad(false)
                    .build();
            canvas.save();
            canvas.translate(textStart, TEMP_RATIOS[1] * height);
            layout.draw(canvas);
            canvas.restore();
            return;
        }
        LogUtils.d("WeatherView", "mWeather is not null");
        // The icon is centred on the temperature line box and sits 18px from the right edge,
        // 160x152 for a height of 440.
        float centerY = centerY(primaryPaint, topBaseline);
        float iconHeight = ICON_SIZE_RATIOS[1] * height;
        float iconTop = centerY - iconHeight / 2f;
        float iconBottom = centerY + iconHeight / 2f;
        float iconRight = width - ICON_RATIOS[2] * height;
        float iconLeft = iconRight - ICON_SIZE_RATIOS[0] * height;

        Drawable icon = AppCompatResources.getDrawable(getContext(),
                WeatherDataSource.getWeatherIcon(weather.getWeatherType()));
        // An icon that fails to resolve is skipped, and the text is still drawn.
        if (icon != null) {
            icon.setBounds((int) iconLeft, (int) iconTop, (int) iconRight, (int) iconBottom);
            icon.draw(canvas);
        }

        String currentTempText = valueOrDash(weather.getTemperature());
        canvas.drawText(currentTempText, textStart, topBaseline, primaryPaint);
        primaryPaint.getTextBounds(currentTempText, 0, currentTempText.length(), textBounds);
        float circleCx = textStart + primaryPaint.measureText(currentTempText);
        // Bounds top is negative relative to the baseline, so this is the top of the glyphs, and
        // the ring is then offset from there.
        float circleCy = topBaseline + textBounds.top;
        circleCx += height * CIRCLE_RATIOS[0];
        circleCy += height * CIRCLE_RATIOS[1];
        float circleRadius = height * CIRCLE_RATIOS[2];
        float circleStroke = height * CIRCLE_RATIOS[3];
        circlePaint.setStrokeWidth(circleStroke);
        canvas.drawCircle(circleCx, circleCy, circleRadius, circlePaint);

        // Remaining rows are laid out upwards from the bottom edge
        String tomorrowText = getContext().getString(R.string.tomorrow)
                + " " + valueOrDash(weather.getTomorrowWeather());
        // For a height of 440 the row bottoms are 400 for tomorrow, 330 for the city, 282 for
        // low/high and 226 for precipitation.
        float bottomY = height - ICON_RATIOS[3] * height;
        canvas.drawText(tomorrowText, textStart, bottomBaseline(tomorrowPaint, bottomY),
                tomorrowPaint);

        String locationText = valueOrDash(weather.getCity());
        bottomY -= ROW_HEIGHT_RATIOS[4] * height;
        canvas.drawText(locationText, textStart, bottomBaseline(detailPaint, bottomY),
                detailPaint);

        String lowText = valueOrDash(weather.getLowTemp());
        String highText = valueOrDash(weather.getHighTemp());
        bottomY -= ROW_HEIGHT_RATIOS[3] * height;
        String tempRange = lowText + "°" + "/" + highText + "°";
        // The baseline and the text both come from highLowPaint, so a size change to that paint
        // shifts this row.
        canvas.drawText(tempRange, textStart, bottomBaseline(highLowPaint, bottomY),
                highLowPaint);
        String precipText = valueOrDash(weather.getWeatherText());
        bottomY -= ROW_HEIGHT_RATIOS[2] * height;
        canvas.drawText(precipText, textStart, bottomBaseline(precipPaint, bottomY),
                precipPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = getHeight();
        // Adding 0.5 rounds to the nearest pixel; a height of 440 gives sizes 170, 42, 56, 48 and
        // a status size of 48.
        int primaryTextSize = (int) (ROW_HEIGHT_RATIOS[0] * height + 0.5f);
        int tomorrowTextSize = (int) (ROW_HEIGHT_RATIOS[1] * height + 0.5f);
        int lowAndHighTextSize = (int) (ROW_HEIGHT_RATIOS[2] * height + 0.5f);
        int locationTextSize = (int) (ROW_HEIGHT_RATIOS[3] * height + 0.5f);
        int circleRadius = (int) (TEMP_RATIOS[0] * height + 0.5F);
        // Screen code 6 uses fixed, scaled text sizes
        if (viewContext != null && ScreenUtil.getScreenCode(viewContext) == 6) {
            tomorrowTextSize = 26 * ScreenUtil.getScalePercent() / 100;
            lowAndHighTextSize = 26 * ScreenUtil.getScalePercent() / 100;
            locationTextSize = 26 * ScreenUtil.getScalePercent() / 100;
            circleRadius = 26 * ScreenUtil.getScalePercent() / 100;
        }
        MarketUiHelper.fitTextSize(primaryPaint, primaryTextSize, 300);
        MarketUiHelper.fitTextSize(precipPaint, tomorrowTextSize, 100);
        MarketUiHelper.fitTextSize(tomorrowPaint, tomorrowTextSize, 100);
        MarketUiHelper.fitTextSize(highLowPaint, lowAndHighTextSize, 100);
        MarketUiHelper.fitTextSize(detailPaint, locationTextSize, 100);
        MarketUiHelper.fitTextSize(statusTextPaint, circleRadius, 100);
    }

    public final float bottomBaseline(final Paint paint, final float bottom) {
        paint.getFontMetricsInt(fontMetrics);
        // Descent is positive, so the baseline sits just high enough for descenders to end at the
        // given bottom.
        return bottom - fontMetrics.descent;
    }

    public final float topBaseline(final Paint paint, final float top) {
        paint.getFontMetricsInt(fontMetrics);
        // Ascent is negative, so the baseline lands below the given top by the font's ascent.
        return top - fontMetrics.ascent;
    }

    public final float centerY(Paint paint, float baseline) {
        // Reads fresh metrics rather than the shared field, so it does not overwrite values used
        // by the two baseline helpers.
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Averages the line's top and bottom edges; with a baseline of 100, top -40 and bottom 10
        // the centre is 85.
        return (baseline + fontMetrics.bottom + (baseline + fontMetrics.top)) / 2.0F;
    }

    public final Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        return paint;
    }

    public final String valueOrDash(String value) {
        // Null or empty values show as "--" so every row still draws.
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    public final void showWeatherDialog() {
        // Dismisses any open dialog first so only one is ever shown.
        if (weatherDialog != null) {
            weatherDialog.dismiss();
        }
        weatherDialog = WeatherHintDialog.create(getContext(), dialogCallback);
        weatherDialog.show();
    }
}

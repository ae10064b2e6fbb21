/*
 * Shows a weather card that adds today's temperature range, an air quality level, and tomorrow's
 * weather and temperature range to what the base card binds. findViews looks up these extra views
 * and builds the bottom bar's background in code, and bindWeather writes text into them. When the
 * layout size changes, the container padding is set from the width. A posted task then rescales
 * every text view from the temperature view's current text size, so the card keeps its proportions
 * at any size.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.weather.WeatherBean;
import com.jalririx.launcher.R;

import app.display2.WeatherDataSource;

import com.blankj.utilcode.util.SizeUtils;


/**
 * 2A尺寸的天气卡片
 */
public class WeatherView2A extends WeatherBaseView {

    /**
     * Any of these may be null when the layout has no matching id, so bindWeather and
     * applyTextSizes check each one before using it.
     */
    public TextView airQualityValue;
    public TextView temperatureRangeValue;
    public TextView tomorrowWeatherValue;
    public TextView tomorrowTempValue;

    public TextView airQualityTitle;
    public TextView temperatureRangeTitle;
    public TextView tomorrowTitle;

    public WeatherView2A(Context context) {
        super(context);
    }

    @Override
    public BaseCardView.CardHeightWeight getCardWeight() {
        return BaseCardView.CardHeightWeight.WEIGHT_2A;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.weather_layout_2a;
    }

    @Override
    public void findViews() {
        super.findViews();
        airQualityValue = findViewById(R.id.air_quality_value);
        temperatureRangeValue = findViewById(R.id.temperature_range_value);
        tomorrowWeatherValue = findViewById(R.id.tomorrow_weather_value);
        tomorrowTempValue = findViewById(R.id.tomorrow_temp_val);
        airQualityTitle = findViewById(R.id.air_quality_title);
        temperatureRangeTitle = findViewById(R.id.temperature_range_title);
        tomorrowTitle = findViewById(R.id.tomorrow_title);
        View bottomBar = findViewById(R.id.bottom_bar_bg);

        // The bottom bar gets a filled rectangle with 8dp corners, converted to pixels, and a
        // color from resources.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        int color = getContext().getColor(R.color.galdera_white_20);
        gradientDrawable.setColor(color);
        float radius = SizeUtils.dp2px(8.0F);
        gradientDrawable.setCornerRadius(radius);
        bottomBar.setBackground(gradientDrawable);
    }

    @Override
    public void bindWeather(WeatherBean weatherBean) {
        // The base class binds first, so a null bean still reaches super before this method
        // returns early.
        super.bindWeather(weatherBean);
        if (weatherBean == null) {
            return;
        }
        if (temperatureRangeValue != null) {
            // With a low of 12 and a high of 20 this gives "12°~20°", and a null value prints as
            // "null".
            String temperatureRangeText = String.format("%s°~%s°", weatherBean.getLowTemp(), weatherBean.getHighTemp());
            temperatureRangeValue.setText(temperatureRangeText);
        }
        if (tomorrowTempValue != null) {
            String temperatureRangeText = String.format("%s°~%s°", weatherBean.getTomorrowLowTemp(), weatherBean.getTomorrowHighTemp());
            tomorrowTempValue.setText(temperatureRangeText);
        }
        if (tomorrowWeatherValue != null) {
            tomorrowWeatherValue.setText(weatherBean.getTomorrowWeather());
        }
        if (airQualityValue != null) {
            // Shows the level text that WeatherDataSource returns for the raw air quality value,
            // not the number itself.
            airQualityValue.setText(WeatherDataSource.getAqiLevel(weatherBean.getAirQuality()));
        }
    }

    @Override
    public void onLayoutSizeChanged(int width, int height) {
        if (container != null) {
            // Padding is 8% of the width on every side, and compact screens use 6% horizontally
            // and 3% vertically. For example, a width of 400 gives 32 on all sides normally, or 24
            // and 12 on a compact screen.
            int padding = (int) (width * 0.08f);
            int verticalPadding = padding;
            if (ScreenUtil.isCompactScreen(getContext())) {
                padding = (int) (width * 0.06f);
                verticalPadding = (int) (width * 0.03f);
            }
            container.setPadding(padding, verticalPadding, padding, verticalPadding);
        }
        if (temperatureView != null) {
            // Posting runs the resize later on the UI thread instead of inside this callback, and
            // each size change posts another run.
            temperatureView.post(this::applyTextSizes);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d("WeatherBaseView", "WeatherView2A::onDetachedFromWindow");
    }

    /**
     * Every size is a fraction of the temperature view's pixel text size, and side mode uses
     * smaller factors. With a base of 100px, the weather, city and bottom-bar texts get 41, 35 and
     * 33px normally, or 40, 31 and 29px in side mode.
     */
    private void applyTextSizes() {
        float baseTextSize = temperatureView.getTextSize();
        float weatherScale;
        float cityScale;
        float bottomBarScale;
        if (ScreenUtil.isSideMode()) {
            weatherScale = 0.40f;
            cityScale = 0.31f;
            bottomBarScale = 0.29f;
        } else {
            weatherScale = 0.41f;
            cityScale = 0.35f;
            bottomBarScale = 0.33f;
        }

        if (weatherTextView != null) {
            weatherTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * weatherScale);
        }
        if (cityView != null) {
            cityView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * cityScale);
        }

        // The air quality value uses the city scale, unlike the other bottom-bar texts.
        if (airQualityValue != null) {
            airQualityValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * cityScale);
        }
        if (temperatureRangeValue != null) {
            temperatureRangeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * bottomBarScale);
        }
        if (tomorrowWeatherValue != null) {
            tomorrowWeatherValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * bottomBarScale);
        }
        if (tomorrowTempValue != null) {
            tomorrowTempValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * bottomBarScale);
        }

        if (airQualityTitle != null) {
            airQualityTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * bottomBarScale);
        }

        if (temperatureRangeTitle != null) {
            temperatureRangeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * bottomBarScale);
        }

        if (tomorrowTitle != null) {
            tomorrowTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * bottomBarScale);
        }
    }
}

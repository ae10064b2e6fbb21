/*
 * A single-unit weather card that adds a low-to-high range line and tomorrow's weather to the base
 * views. It hides these extras on compact or type-3 screens and scales all secondary text from the
 * temperature text size after each size change. findViews picks the visibility once; bindWeather
 * fills the range text; onLayoutSizeChanged sets horizontal padding and queues the text resize.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;


import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.weather.WeatherBean;
import com.jalririx.launcher.R;

public class WeatherView1A extends WeatherBaseView {

    public View rightVerticalSpacer;
    public View verticalSpacer;
    public TextView temperatureRange;
    public TextView temperatureRangeText;

    public WeatherView1A(Context context) {
        super(context);
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_1A;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.weather_layout_1a;
    }

    @Override
    public void findViews() {
        // super.findViews sets the tomorrow views first, and updateSpacerVisibility then uses them
        // and the four views below without null checks, so the 1A layout must contain all of them.
        super.findViews();
        temperatureRange = findViewById(R.id.temperature_range);
        temperatureRangeText = findViewById(R.id.temperature_range_tv);
        verticalSpacer = findViewById(R.id.vertical_spacer);
        rightVerticalSpacer = findViewById(R.id.right_vertical_spacer);
        updateSpacerVisibility();
    }

    @Override
    public void bindWeather(WeatherBean data) {
        super.bindWeather(data);
        if (data == null) {
            return;
        }
        if (temperatureRangeText != null) {
            // For example, low 12 and high 20 give "12°~20°".
            String temperatureRange = String.format("%s°~%s°",
                    data.getLowTemp(), data.getHighTemp());
            temperatureRangeText.setText(temperatureRange);
        }
    }

    @Override
    public void onLayoutSizeChanged(int w, int h) {
        if (container != null) {
            // The container gets 8% of the width as padding on each side; for example, 500 px
            // gives 40 px.
            int horizontalPadding = (int) (w * 0.08F);
            container.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
        // Resizing is posted to temperatureView's queue rather than run inline, and is skipped
        // when the layout has no temperature view.
        if (temperatureView == null) {
            return;
        }
        // 按当前温度字号更新其余文字大小
        temperatureView.post(this::updateTextSizes);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d("WeatherBaseView", "WeatherView1A::onDetachedFromWindow");
    }

    public final void updateSpacerVisibility() {
        // A compact screen or screen type 3 counts as a single screen and hides the range, the
        // tomorrow lines and both spacers.
        boolean isSingleScreen = ScreenUtil.isCompactScreen(getContext()) || (ScreenUtil.getScreenType() == 3);
        if (isSingleScreen) {
            temperatureRange.setVisibility(GONE);
            temperatureRangeText.setVisibility(GONE);
            tomorrowWeatherView.setVisibility(GONE);
            tomorrowTextView.setVisibility(GONE);
            rightVerticalSpacer.setVisibility(GONE);
            verticalSpacer.setVisibility(GONE);
        } else {
            temperatureRange.setVisibility(VISIBLE);
            temperatureRangeText.setVisibility(VISIBLE);
            tomorrowWeatherView.setVisibility(VISIBLE);
            tomorrowTextView.setVisibility(VISIBLE);
            rightVerticalSpacer.setVisibility(VISIBLE);
            verticalSpacer.setVisibility(VISIBLE);
        }
    }

    private void updateTextSizes() {
        if (temperatureView == null) {
            return;
        }
        // getTextSize returns pixels, so every size below is set in COMPLEX_UNIT_PX to keep the
        // ratios exact.
        float temperatureSize = temperatureView.getTextSize();
        final float descFactor;
        final float remarkFactor;
        // Side mode uses slightly smaller factors. For a 60 px temperature, side mode gives 24 px
        // for the description and 19.8 px for the remarks, against 24.6 px and 21 px otherwise.
        if (ScreenUtil.isSideMode()) {
            descFactor = 0.40f;
            remarkFactor = 0.33f;
        } else {
            descFactor = 0.41f;
            remarkFactor = 0.35f;
        }
        if (weatherTextView != null) {
            weatherTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, temperatureSize * descFactor);
        }
        if (cityView != null) {
            cityView.setTextSize(TypedValue.COMPLEX_UNIT_PX, temperatureSize * remarkFactor);
        }
        if (temperatureRange != null) {
            temperatureRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, temperatureSize * remarkFactor);
        }
        if (temperatureRangeText != null) {
            temperatureRangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, temperatureSize * remarkFactor);
        }
        if (tomorrowWeatherView != null) {
            tomorrowWeatherView.setTextSize(TypedValue.COMPLEX_UNIT_PX, temperatureSize * remarkFactor);
        }
        if (tomorrowTextView != null) {
            tomorrowTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, temperatureSize * remarkFactor);
        }
    }

}

/*
 * A base card that loads weather through WeatherLoader, fills the shared today and tomorrow views,
 * and repeats the request an hour after each result while the card is attached. startWeatherUpdate
 * is guarded by the started flag; it creates a new listener and issues the first load. Each result
 * runs bindWeather and schedules the next load on the main-thread handler. Detaching cancels the
 * listener, clears pending reloads and resets started, so attaching again begins a fresh cycle.
 * Subclasses supply the layout and weight and may extend findViews, bindWeather and
 * onLayoutSizeChanged.
 */
package com.jalririx.launcher.card.v2.widget;

import app.ui.BaselineShiftSpan;
import app.ui.MaterialHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.cards.DimenUtils;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.view.weather.WeatherBean;
import com.jalririx.launcher.R;
import com.jalririx.launcher.view.weather.WeatherView;
import com.jalririx.launcher.view.weather.WeatherLoader;

import app.display2.WeatherDataSource;

public class WeatherBaseView extends BaseCardView {


    public TextView temperatureView;
    public TextView weatherTextView;
    public TextView cityView;
    public ImageView weatherIconView;
    public TextView tomorrowWeatherView;
    public TextView tomorrowTextView;
    public ConstraintLayout container;

    /**
     * This handler, bound to the main looper, schedules the hourly reload; detaching clears
     * everything posted to it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public WeatherView.WeatherListener weatherListener;

    // 天气请求轮询
    public boolean started;

    public WeatherBaseView(Context context) {
        super(context);
    }

    @Override
    public CardHeightWeight getCardWeight() {
        // The base class has no weight or layout of its own; subclasses such as WeatherView1A
        // return real values.
        return null;
    }

    @Override
    public int getLayoutResource() {
        return 0;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Resetting started here lets this call begin the load cycle even if the flag was already
        // set.
        started = false;
        LogUtils.d("WeatherBaseView", "weatherViewInit");
        findViews();
        // 开始请求天气
        startWeatherUpdate();
    }

    @Override
    public void applyCardStyle() {
        // 1. CardView基础属性设置（最先设置）
        setRadius(DimenUtils.getCardRadius());      // 设置圆角
        setElevation(0F);             // 禁用系统投影
        setCardElevation(0F);         // 禁用卡片投影
        setPreventCornerOverlap(false);
        setUseCompatPadding(false);
        setContentPadding(0, 0, 0, 0);

        // 更新背景
        applyBackground();
    }

    public final void startWeatherUpdate() {
        // Both init and onAttachedToWindow call this, so without the flag a second load cycle
        // would run alongside the first.
        if (started) {
            return; // 已启动，不重复
        }
        started = true;
        // A new listener is made for each cycle, so the one cancelled on detach is the one that
        // was loading.
        weatherListener = data -> onDataGot(data);
        getWeatherData();
    }

    private void onDataGot(WeatherBean data) {
        LogUtils.d("WeatherBaseView", "onDataGot");
        // Only a delivered result schedules the next load, 60 * 60 * 1000 = 3,600,000 ms later, so
        // a load that never calls back ends the cycle.
        bindWeather(data);
        // 一小时后重新请求天气
        handler.postDelayed(this::getWeatherData, 60L * 60 * 1000);
    }

    public void findViews() {
        temperatureView = findViewById(R.id.today_temperature);
        weatherTextView = findViewById(R.id.today_weather_tv);
        cityView = findViewById(R.id.now_city);
        weatherIconView = findViewById(R.id.today_weather_iv);
        tomorrowWeatherView = findViewById(R.id.tomorrow_weather);
        tomorrowTextView = findViewById(R.id.tomorrow_weather_tv);
        container = findViewById(R.id.constraint_view);
        // container has just been looked up, so the background can be applied now; applyBackground
        // returns early while container is null.
        applyBackground();
    }

    public void bindWeather(WeatherBean data) {
        // A null result changes nothing, and each view is skipped when the layout does not contain
        // it.
        if (data == null) {
            return;
        }
        if (temperatureView != null) {
            // 获取当前温度
            setTodayTemperatureValue(data.getTemperature());
        }
        if (weatherTextView != null) {
            weatherTextView.setText(data.getWeatherText());
        }
        if (cityView != null) {
            cityView.setText(data.getCity());
        }
        if (weatherIconView != null) {
            // WeatherDataSource maps the weather type to a drawable resource id, which
            // AppCompatResources then loads.
            int weatherIcon = WeatherDataSource.getWeatherIcon(data.getWeatherType());
            Drawable drawable = AppCompatResources.getDrawable(getContext(), weatherIcon);
            weatherIconView.setImageDrawable(drawable);
        }
        if (tomorrowTextView != null) {
            tomorrowTextView.setText(data.getTomorrowWeather());
        }
    }
    
    /**
     * Empty hook for subclasses; onSizeChanged calls it through a posted message.
     */
    public void onLayoutSizeChanged(int w, int h) {
        
    }

    public final void applyBackground() {
        if (container == null) {
            return;
        }
        MaterialHelper.clearViewMateria(this);
        // The material effect is cleared and the card color set to transparent, so the container's
        // day or night drawable forms the background.
        setCardBackgroundColor(getContext().getColor(R.color.transparent));

        final boolean isNight = DayNightHelper.getInstance().getUserMode() == 3;
        // User mode 3 picks weather_bg_night; any other mode picks weather_bg_light.
        final int bgResId = isNight ? R.drawable.weather_bg_night : R.drawable.weather_bg_light;
        container.setBackgroundResource(bgResId);
    }

    private void getWeatherData() {
        LogUtils.d("WeatherBaseView", "getWeatherData");
        WeatherLoader.load(weatherListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d("WeatherBaseView", "onAttachedToWindow");

        // 如果重新回到窗口时可以启动
        startWeatherUpdate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel is handed the current listener, so it must run before the field is nulled.
        WeatherLoader.cancel(weatherListener);
        weatherListener = null;
        started = false;
        // 清空所有回调，避免泄露
        handler.removeCallbacksAndMessages(null);
        LogUtils.d("WeatherBaseView", "onDetachedFromWindow");
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // post defers the hook to a later main-thread message but passes the sizes captured now.
        post(() -> {
            onSizeDelayed(w, h);
        });
    }

    private void onSizeDelayed(int w, int h) {
        onLayoutSizeChanged(w, h);
    }

    /**
     * 设置temperatureView当前气温的显示样式
     * @param temperature 当前气温数值
     */
    public void setTodayTemperatureValue(String temperature) {
        if (temperatureView != null && temperature != null) {
            // For example, "23" becomes "23°": characters 0-1 get weather_text_color, and the
            // degree sign at index 2 gets BaselineShiftSpan(0.15f), 85% size and
            // weather_text_color_b3. An empty temperature gives just "°" with a zero-length number
            // span.
            String fullText = temperature + "°";
            SpannableString spannable = new SpannableString(fullText);

            int numberLength = temperature.length();        // 数字部分长度
            int totalLength = fullText.length();            // 总长度（含°号）

            // 数字部分颜色
            int dimColor = temperatureView.getContext().getColor(R.color.weather_text_color);
            spannable.setSpan(new ForegroundColorSpan(dimColor), 0, numberLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // °号样式（提升位置+缩小）
            spannable.setSpan(new BaselineShiftSpan(0.15f),
                    numberLength, totalLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new RelativeSizeSpan(0.85f),
                    numberLength, totalLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // °号颜色
            int degreeColor = temperatureView.getContext().getColor(R.color.weather_text_color_b3);
            spannable.setSpan(new ForegroundColorSpan(degreeColor), numberLength, totalLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置到TextView
            temperatureView.setText(spannable);
        }
    }

}

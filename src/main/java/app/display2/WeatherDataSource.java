/*
 * Reads today's and tomorrow's weather from a weather content provider into a WeatherBean and maps
 * raw values to display resources. getWeatherBean chooses which provider URI to query and
 * readWeatherCursor walks its rows. getAqiLevel, getWeatherIcon and formatTime turn numbers into
 * labels, drawables and clock times. Sunrise and sunset are not stored on the bean but in shared
 * static fields, which each day "1" row read by readWeatherCursor overwrites.
 */
package app.display2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.jalririx.common.R;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.view.weather.WeatherBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 天气数据源
 */
public class WeatherDataSource {

    /**
     * Indexed by weather type code 0 to 25; several codes share one drawable, and getWeatherIcon
     * relies on this length of 26.
     */
    public static final int[] ICON_RES = new int[]{
            R.drawable.weather_0, R.drawable.weather_1, R.drawable.weather_2, R.drawable.weather_3,
            R.drawable.weather_4, R.drawable.weather_4, R.drawable.weather_4, R.drawable.weather_7,
            R.drawable.weather_11, R.drawable.weather_4, R.drawable.weather_10, R.drawable.weather_11,
            R.drawable.weather_12, R.drawable.weather_13, R.drawable.weather_13, R.drawable.weather_13,
            R.drawable.weather_13, R.drawable.weather_13, R.drawable.weather_18, R.drawable.weather_18,
            R.drawable.weather_20, R.drawable.weather_20, R.drawable.weather_22, R.drawable.weather_20,
            R.drawable.weather_24, R.drawable.weather_11
    };
    /**
     * Ordered from best to worst; getAqiLevel returns entries by fixed position.
     */
    public static final String[] AQI_LEVELS = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    /**
     * Matches the first integer, with an optional leading minus, inside a temperature string.
     */
    public static final Pattern NUMBER_PATTERN = Pattern.compile("-?\\d+");
    /**
     * Holds an "HH:mm" time from the last day "1" row read, or empty when that value was empty or
     * "0".
     */
    public static String sunrise = "";
    public static String sunset = "";

    public static String getAqiLevel(int aqi) {
        // Bands are inclusive: 50 is the first level, 51 the second, 300 the fifth, and anything
        // above 300 the sixth.
        if (aqi >= 0 && aqi <= 50) {
            return AQI_LEVELS[0];
        } else if (aqi >= 51 && aqi <= 100) {
            return AQI_LEVELS[1];
        } else if (aqi >= 101 && aqi <= 150) {
            return AQI_LEVELS[2];
        } else if (aqi >= 151 && aqi <= 200) {
            return AQI_LEVELS[3];
        } else if (aqi >= 201 && aqi <= 300) {
            return AQI_LEVELS[4];
        } else {
            return AQI_LEVELS[5];
        }
    }


    public static String formatTime(String timeStamp) {
        // The stamp must be a decimal millisecond count; empty and "0" mean no time, and other
        // non-numeric text makes Long.parseLong throw. The result uses the device's default time
        // zone.
        if (timeStamp.isEmpty()) {
            return "";
        }
        if (timeStamp.equals("0")) {
            return "";
        }
        // 转换时间戳为日期对象
        Date date = new Date(Long.parseLong(timeStamp));
        // 提取出时间部分
        return new SimpleDateFormat("HH:mm").format(date);
    }


    public static WeatherBean getWeatherBean(Context context) {
        if (context == null) {
            LogUtils.logWarn("WeatherUtil", "cannot get weather without context");
            return null;
        }
        WeatherBean weatherBean = null;
        // Stays 0 when the provider package is missing, which skips the newer URI and goes
        // straight to the fallback query.
        long version = 0;
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo("com.miui.weather2", 0);
            version = packageInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logWarn("WeatherUtil", "error in get Weather version");
        }
        // Only provider versions at or above this code are queried on the actual-weather path with
        // the extra "1" segment.
        if (version >= 10010200) {
            Uri uri =
                    Uri.parse("content://weather/actualWeatherData")
                            .buildUpon()
                            .appendPath("1")
                            .build();
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (null != cursor) {
                try {
                    weatherBean = readWeatherCursor(cursor);
                } finally {
                    cursor.close();
                }
            }
        }
        // readWeatherCursor never returns null, so this fallback runs only when the version check
        // failed or the first query gave no cursor. An empty first cursor still yields an empty
        // bean and no fallback.
        if (null == weatherBean) {
            Cursor cursor =
                    context.getContentResolver().query(Uri.parse("content://weather/weather"), null,
                            null, null, null);
            if (null != cursor) {
                try {
                    weatherBean = readWeatherCursor(cursor);
                } finally {
                    cursor.close();
                }
            }
        }
        LogUtils.logInfoMessage("WeatherUtil", "weatherBean is " + weatherBean);
        return weatherBean;
    }

    /**
     * 读取 Cursor 并提取天气信息
     */
    public static WeatherBean readWeatherCursor(Cursor cursor) {
        WeatherBean weatherBean;
        // The bean is created before any row is read, so an empty cursor yields a bean with
        // default fields rather than null.
        weatherBean = new WeatherBean();
        int index;
        while (cursor.moveToNext()) {
            // Column indexes are looked up again on each row; -1 means the column is absent, and
            // the matching field gets "" or 0.
            index = cursor.getColumnIndex("day");
            String day = "";
            if (index > -1) {
                day = cursor.getString(index);
            }
            int descriptionIndex = cursor.getColumnIndex("description");
            int highIndex = cursor.getColumnIndex("tmphighs");
            // index is reused here for the low temperature column after holding the day column.
            index = cursor.getColumnIndex("tmplows");
            int weatherTypeIndex = cursor.getColumnIndex("weather_type");
            int temperatureIndex = cursor.getColumnIndex("temperature");
            int aqiIndex = cursor.getColumnIndex("aqilevel");
            int cityIndex = cursor.getColumnIndex("city_name");
            int sunriseIndex = cursor.getColumnIndex("sunrise");
            int sunsetIndex = cursor.getColumnIndex("sunset");
            // Rows with day "1" fill today's fields and rows with "2" fill tomorrow's; other rows
            // are ignored, and a later row with the same day overwrites an earlier one.
            if ("1".equals(day)) {
                weatherBean.setWeatherType(weatherTypeIndex > -1 ? cursor.getInt(weatherTypeIndex) : 0);
                String num = "";
                if (temperatureIndex > -1) {
                    num = cursor.getString(temperatureIndex);
                }
                Matcher matcher = NUMBER_PATTERN.matcher(num);
                // Example: "-3℃" becomes "-3"; when no digits are found, the raw text, possibly
                // empty, is kept.
                if (matcher.find()) {
                    num = matcher.group();
                }
                weatherBean.setTemperature(num);

                weatherBean.setDescription(
                        descriptionIndex > -1 ? cursor.getString(descriptionIndex) : "");
                weatherBean.setTempHigh(highIndex > -1 ? cursor.getString(highIndex) : "");
                weatherBean.setTempLow(index > -1 ? cursor.getString(index) : "");
                weatherBean.setAqiLevel(aqiIndex > -1 ? cursor.getInt(aqiIndex) : 0);
                weatherBean.setCityName(cityIndex > -1 ? cursor.getString(cityIndex) : "");
                String sunriseText = sunriseIndex > -1 ? cursor.getString(sunriseIndex) : "";
                sunrise = formatTime(sunriseText);
                String sunsetText = sunsetIndex > -1 ? cursor.getString(sunsetIndex) : "";
                sunset = formatTime(sunsetText);
            } else if ("2".equals(day)) {
                weatherBean.setTomorrowDescription(
                        descriptionIndex > -1 ? cursor.getString(descriptionIndex) : "");
                weatherBean.setTomorrowTempHigh(highIndex > -1 ? cursor.getString(highIndex) : "");
                weatherBean.setTomorrowTempLow(index > -1 ? cursor.getString(index) : "");
            }
        }
        return weatherBean;
    }

    public static int getWeatherIcon(int index) {
        // Codes outside 0..25 fall back to the first icon instead of indexing out of bounds.
        if (index > 25 || index < 0) {
            index = 0;
        }
        return ICON_RES[index];
    }
}

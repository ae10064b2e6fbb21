/*
 * Decides whether the UI runs in day or night mode and pushes that choice to the mirror night-mode
 * setting. Modes are ints: 2 is day and 3 is night. A saved mode of 0 or 1 means the mode is
 * derived: 1 from the current time against sunrise and sunset, and 0 from a schedule or a
 * fallback. init must run first so that applyMode has a context. applyMode saves the choice to
 * preferences unless a temporary override is active, and a switch computed from the time is
 * announced on the "action_day_night_switch" event.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.icu.util.Calendar;

import com.blankj.utilcode.util.SPUtils;

import app.display2.WeatherDataSource;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import com.jeremyliao.liveeventbus.LiveEventBus;

public final class DayNightHelper {


    public static DayNightHelper instance;
    public Context context;

    public int currentMode = 0; // 运行时实际生效的模式
    public int userMode;                    // 用户保存的选择
    public int scheduledMode;               // 预约的模式
    public int fallbackMode;                // 兜底模式
    public boolean forceMode = false;   // 是否强制设置模式，不响应自动切换或预约设置
    public boolean manualOverride; // 是否处于手动覆盖状态

    public static DayNightHelper getInstance() {
        if (instance == null) {
            synchronized (DayNightHelper.class) {
                if (instance == null) {
                    instance = new DayNightHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Force mode wins with night (3). Otherwise, for auto modes this returns currentMode as last
     * stored, without recomputing it.
     */
    public int getEffectiveMode() {
        if (forceMode) {
            return 3;
        }
        return getUserMode();
    }

    // 0 和 1 表示未指定或自动，此时使用当前生效的模式
    public int getUserMode() {
        return userMode == 0 || userMode == 1
                ? currentMode : userMode;
    }

    public int getSavedMode() {
        return userMode;
    }

    public int getCurrentMode() {
        if (forceMode) {
            return 3;
        }
        return resolveAutoMode();
    }

    /**
     * Example: userMode 0, no schedule, currentMode 0 and fallbackMode 0 set fallbackMode to 2, so
     * currentMode becomes 2 and day is returned. A nonzero scheduledMode overrides currentMode on
     * every call, and userMode 2 or 3 is returned as is.
     */
    public int resolveAutoMode() {
        if (userMode == 1) {
            updateAutoMode();
            return currentMode;
        }
        if (userMode == 0) {
            if (scheduledMode != 0) {
                currentMode = scheduledMode;
                return currentMode;
            }
            if (currentMode == 0) {
                if (fallbackMode == 0) {
                    fallbackMode = 2;
                }
                currentMode = fallbackMode;
            }
            return currentMode;
        }
        return userMode;
    }

    /**
     * 初始模式
     */
    public void init(Context context) {
        userMode = SPUtils.getInstance().getInt("day_night_mode", 0);
        this.context = context;
    }

    /**
     * 判断当前时间是否在白天时间段内（以日出日落来判断）
     */
    public boolean isDayTime(String currentTime) {
        if (currentTime == null || currentTime.isEmpty()) {
            return true; // 无法确定时间时默认按白天处理
        }
        
        try {
            // 解析当前时间（格式 HH:mm）
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
            // Both bounds are inclusive: with sunset at 18:00, "18:00" counts as day and "18:01"
            // as night. If sunset is earlier than sunrise, no time counts as day.
            LocalTime current = LocalTime.parse(currentTime, formatter);
            
            // 尝试解析日出日落时间
            LocalTime sunrise;
            LocalTime sunset;
            
            if (WeatherDataSource.sunrise == null || WeatherDataSource.sunrise.isEmpty() || 
                WeatherDataSource.sunset == null || WeatherDataSource.sunset.isEmpty()) {
                // 如果没有有效的日出日落时间，使用默认的 6:00-18:00 作为昼夜界限
                sunrise = LocalTime.parse("06:00");
                sunset = LocalTime.parse("18:00");
            } else {
                try {
                    sunrise = LocalTime.parse(WeatherDataSource.sunrise, formatter);
                    sunset = LocalTime.parse(WeatherDataSource.sunset, formatter);
                } catch (Exception e) {
                    // 如果解析日出日落时间失败，使用默认值
                    LogUtils.error("DayNightHelper", "Failed to parse sunrise/sunset times, using default values");
                    sunrise = LocalTime.parse("06:00");
                    sunset = LocalTime.parse("18:00");
                }
            }
            
            // 判断当前时间是否在日出后、日落前（即白天），如果不是则为夜间
            return !current.isBefore(sunrise) && !current.isAfter(sunset);
        } catch (Exception e) {
            // 解析失败时，默认按白天处理
            LogUtils.error("DayNightHelper", "Failed to parse time: " + currentTime);
            return true;
        }
    }

    /**
     * 准备开始切换昼夜模式
     */
    public int updateAutoMode() {
        // Uses the device's default time zone. The event is posted only when the mode actually
        // changes, so repeated calls in the same half of the day are silent.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        
        // 格式化当前时间为 HH:mm 格式
        String currentTime = String.format("%02d:%02d", hour, minute);
        
        if (isDayTime(currentTime)) {
            if (currentMode != 2) {
                currentMode = 2;
                LiveEventBus.get("action_day_night_switch").post("action_day_night_switch"); // 切换到白天
            }
        } else {
            if (currentMode != 3) {
                currentMode = 3;
                LiveEventBus.get("action_day_night_switch").post("action_day_night_switch"); // 切换到夜间
            }
        }
        return currentMode;
    }

    /**
     * A user-initiated call resets userMode and currentMode to 0 in memory only, so the next
     * resolveAutoMode with no schedule adopts the new fallback; the saved preference is not
     * changed.
     */
    public void setFallbackMode(int mode, boolean userInitiated) {
        fallbackMode = mode;
        if (userInitiated) {
            userMode = 0;
            currentMode = 0;
        }
    }

    /**
     * Switches to schedule mode in memory without saving; any nonzero mode is then returned by
     * resolveAutoMode until the schedule is set back to 0.
     */
    public void setScheduledMode(int mode) {
        scheduledMode = mode;
        userMode = 0;
    }

    /**
     * 应用指定的昼夜模式
     */
    public void applyMode(int mode) {
        // With a temporary override, userMode and the preference are left untouched and only
        // currentMode changes.
        if (!manualOverride) {
            userMode = mode;
            SPUtils.getInstance().put("day_night_mode", mode);
        }
        currentMode = mode;
        if (mode == 2) {
            LogUtils.d("DayNightHelper", "VISIBLE_REGION_MODE_DAY");
            MiuiCarReflector.getInstance(context).setMirrorNightModeActivated(false);
        } else if (mode == 3) {
            LogUtils.d("DayNightHelper", "VISIBLE_REGION_MODE_NIGHT");
            MiuiCarReflector.getInstance(context).setMirrorNightModeActivated(true);
        } else {
            // For any other mode, such as 0 or 1, the mode is resolved first, and any result other
            // than 2 turns night mode on.
            if (resolveAutoMode() == 2) {
                LogUtils.d("DayNightHelper", "AUTO-DAY");
                MiuiCarReflector.getInstance(context).setMirrorNightModeActivated(false);
            } else {
                LogUtils.d("DayNightHelper", "AUTO-NIGHT");
                MiuiCarReflector.getInstance(context).setMirrorNightModeActivated(true);
            }
        }
        // The override lasts for one applyMode call only.
        manualOverride = false;
    }

    /**
     * 设置手动
     */
    public void setManualMode(int mode, boolean isTemporary) {
        manualOverride = isTemporary;
        applyMode(mode);
    }

    /**
     * Only changes what the getters return; no mode is applied and no event is posted.
     */
    public void setForceMode(boolean force) {
        this.forceMode = force;
    }
}

/*
 * Reads and writes app SharedPreferences files by name. It has shortcuts for a VALIDATION_MESSAGES
 * file and for a fixed choose_wallpaper_info file that holds the chosen wallpaper name and theme
 * colors. Every accessor that takes a name goes through getPrefs. getPrefs caches the
 * VALIDATION_MESSAGES instance in a static field and opens any other file on each call. Booleans
 * and removals are saved with apply, which returns at once and writes in the background. Strings,
 * string sets and wallpaper info use commit, which writes synchronously on the calling thread.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

/**
 * 配置文件读取
 */
public class PrefsHelper {
    /**
     * Set on the first getPrefs call for VALIDATION_MESSAGES; after that, the context argument is
     * not used for that file.
     */
    public static SharedPreferences validationPrefs;

    /*##############################################字段校验类 VALIDATION_MESSAGES#################################################*/

    public static boolean getValidationBoolean(Context context, String resKey, boolean defValue) {
        return getBoolean2(context, resKey, defValue, "VALIDATION_MESSAGES");
    }

    public static boolean getBoolean2(Context context, String resKey, boolean defValue, String name) {
        return getPrefs(context, name).getBoolean(resKey, defValue);
    }

    public static String getValidationString(Context context, String resKey, String defValue) {
        return getString2(context, resKey, defValue, "VALIDATION_MESSAGES");
    }

    public static String getString2(Context context, String resKey, String defValue, String name) {
        return getPrefs(context, name).getString(resKey, defValue);
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        // Only the exact name VALIDATION_MESSAGES is cached; every other name is opened through
        // the context each time.
        if (TextUtils.equals("VALIDATION_MESSAGES", name)) {
            if(validationPrefs == null){
                validationPrefs = context.getSharedPreferences("VALIDATION_MESSAGES", Context.MODE_PRIVATE);
            }
            return validationPrefs;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /*##########################################背景色等#########################################################*/

    public static Set<String> getStringSet2(Context context,String resKey,Set<String> defValue, String name) {
        // The set returned by getStringSet must not be modified by callers.
        return getPrefs(context, name).getStringSet(resKey, defValue);
    }

    //深色主题颜色
    public static String getDarkColor(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("choose_wallpaper_info", Context.MODE_PRIVATE);
        // Returns null when no color has been saved.
        return sharedPreferences.getString("choose_dark_color",null);
    }

    //浅色主题颜色
    public static String getLightColor(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("choose_wallpaper_info", Context.MODE_PRIVATE);
        return sharedPreferences.getString("choose_light_color",null);
    }

    //壁纸名称
    public static String getWallpaperName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("choose_wallpaper_info", Context.MODE_PRIVATE);
        return sharedPreferences.getString("choose_wallpaper_name",null);
    }

    /*##############################################数据存储#################################################*/

    public static void putValidationBoolean(Context context,String resKey , boolean value){
        putBoolean2(context, resKey, value, "VALIDATION_MESSAGES");
    }

    public static void putBoolean2(Context context,String resKey, boolean value,String name) {
        SharedPreferences pres = getPrefs(context, name);
        // apply returns before the value reaches disk, though later reads through the same
        // instance already see it.
        pres.edit().putBoolean(resKey, value).apply();
    }

    public static void putValidationString(Context context,String resKey, String value) {
        putString2(context, resKey, value, "VALIDATION_MESSAGES");
    }

    public static void putString2(Context context,String resKey, String value,String name) {
        SharedPreferences pres = getPrefs(context, name);
        // commit blocks until the value is written; its success flag is not returned to the
        // caller.
        pres.edit().putString(resKey, value).commit();
    }

    public static void putStringSet2(Context context,String key,Set<String> value,String name){
        SharedPreferences pres = getPrefs(context, name);
        pres.edit().putStringSet(key,value).commit();
    }

    public static void removeValidation(Context context,String key){
        // Removal uses apply, so the key may not yet be gone on disk when this returns.
        getPrefs(context, "VALIDATION_MESSAGES").edit().remove(key).apply();
    }

    public static void remove2(Context context,String key,String name){
        SharedPreferences pres = getPrefs(context, name);
        pres.edit().remove(key).apply();
    }

    //壁纸信息
    public static void saveWallpaperInfo(Context context, String wallpaperId, String wallpaperName, String lightColor, String darkColor) {
        // Each value goes through its own edit and commit, so the file is written synchronously
        // four times.
        SharedPreferences sharedPreferences = context.getSharedPreferences("choose_wallpaper_info", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("choose_wallpaper_id",wallpaperId).commit();
        sharedPreferences.edit().putString("choose_wallpaper_name",wallpaperName).commit();
        sharedPreferences.edit().putString("choose_light_color",lightColor).commit();
        sharedPreferences.edit().putString("choose_dark_color",darkColor).commit();
    }
}

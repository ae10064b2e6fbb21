/*
 * Maps app package names to drawable resources bundled with this module and turns them into
 * resource ids, Drawables or Bitmaps. The static initializer fills appIconMap once, when the class
 * loads, and the four lookups only read it. Each lookup treats a null map or an unknown package as
 * having no icon and returns false, null or -1. Only getLocalAppIconBitmap rasterizes: a vector
 * drawable is drawn into a new bitmap, a bitmap drawable returns its own bitmap, and any other
 * drawable type yields null.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import com.jalririx.common.R;

import java.util.HashMap;

public class AppIconConstants {

    /**
     * The map is public, mutable and non-final, so callers can add entries or reassign it, and
     * every lookup checks it for null before use.
     */
    public static HashMap<String, Integer> appIconMap = new HashMap<>();

    static {
        // Each put overwrites any earlier value for the same key, so if a package were listed
        // twice, the last entry would win.
        appIconMap.put("com.xiaomi.market", R.drawable.app_icon_store);
        appIconMap.put("com.miui.carlink", R.drawable.app_icon_carwith);
        appIconMap.put("com.android.phone", R.drawable.app_icon_phone);
        appIconMap.put("com.android.settings", R.drawable.app_icon_settings);
        appIconMap.put("com.baidu.galdera.xiaomi", R.drawable.app_icon_galdera);

        appIconMap.put("com.netease.cloudmusic", R.drawable.app_icon_com_netease_cloudmusic);
        appIconMap.put("cmccwm.mobilemusic", R.drawable.app_icon_cmccwm_mobilemusic);
        appIconMap.put("com.ifeng.fhdt", R.drawable.app_icon_com_ifeng_fhdt);
        appIconMap.put("com.baidu.BaiduMap", R.drawable.app_icon_com_baidu_baidumap);
        appIconMap.put("com.autonavi.minimap", R.drawable.app_icon_com_autonavi_minimap);
        appIconMap.put("com.sinyee.babybus.story", R.drawable.app_icon_com_sinyee_babybus_story);
        appIconMap.put("com.ximalaya.ting.android", R.drawable.app_icon_com_ximalaya_ting_android);
        appIconMap.put("com.baidu.netdisk", R.drawable.app_icon_com_baidu_netdisk);
        appIconMap.put("com.xtc.watch", R.drawable.app_icon_com_xtc_watch);
        appIconMap.put("com.leting", R.drawable.app_icon_com_leting);
        appIconMap.put("com.shinyv.cnr", R.drawable.app_icon_com_shinyv_cnr);
        appIconMap.put("com.sohu.newsclient", R.drawable.app_icon_com_sohu_newsclient);
        appIconMap.put("com.tencent.qqmusic", R.drawable.app_icon_com_tencent_qqmusic);
        appIconMap.put("com.sinyee.babybus.recommendapp", R.drawable.app_icon_com_sinyee_babybus_recommendapp);
        appIconMap.put("com.miui.player", R.drawable.app_icon_com_miui_player);
        appIconMap.put("com.kugou.android", R.drawable.app_icon_com_kugou_android);
        appIconMap.put("cn.kuwo.player", R.drawable.app_icon_cn_kuwo_player);

        appIconMap.put("cn.kuwo.kwmusiccar", R.drawable.app_icon_cn_kuwo_kwmusiccar);
        appIconMap.put("com.ss.android.lark", R.drawable.app_icon_com_ss_android_lark);
        appIconMap.put("us.zoom.videomeetings", R.drawable.app_icon_us_zoom_videomeetings);
        appIconMap.put("com.tencent.wemeet.app", R.drawable.app_icon_com_tencent_wemeet_app);
        appIconMap.put("com.ss.android.article.news", R.drawable.app_icon_com_ss_android_article_news);
        appIconMap.put("com.tencent.news", R.drawable.app_icon_com_tencent_news);
        appIconMap.put("com.ss.android.ugc.aweme", R.drawable.app_icon_com_ss_android_ugc_aweme);
        appIconMap.put("com.qiyi.video", R.drawable.app_icon_com_qiyi_video);
        appIconMap.put("com.youku.phone", R.drawable.app_icon_com_youku_phone);
        appIconMap.put("tv.danmaku.bili", R.drawable.app_icon_tv_danmaku_bili);

        appIconMap.put("com.smile.gifmaker", R.drawable.app_icon_com_smile_gifmaker);
        appIconMap.put("com.tencent.qqlive", R.drawable.app_icon_com_tencent_qqlive);
        appIconMap.put("com.cmcc.cmvideo", R.drawable.app_icon_com_cmcc_cmvideo);
        appIconMap.put("com.ss.android.article.video", R.drawable.app_icon_com_ss_android_article_video);
        appIconMap.put("com.hunantv.imgo.activity", R.drawable.app_icon_com_hunantv_imgo_activity);
        appIconMap.put("com.duowan.kiwi", R.drawable.app_icon_com_duowan_kiwi);
        appIconMap.put("air.tv.douyu.android", R.drawable.app_icon_air_tv_douyu_android);
        appIconMap.put("com.miui.weather2", R.drawable.app_icon_com_miui_weather2);
        appIconMap.put("com.tencent.map", R.drawable.app_icon_com_tencent_map);

        appIconMap.put("io.dushu.fandengreader", R.drawable.io_dushu_fandengreader);
        appIconMap.put("com.tingtingfm.app", R.drawable.com_tingtingfm_app);
        appIconMap.put("com.sina.weibo", R.drawable.com_sina_weibo);
        appIconMap.put("com.zhihu.android", R.drawable.com_zhihu_android);
        appIconMap.put("com.baidu.searchbox", R.drawable.com_baidu_searchbox);
        appIconMap.put("com.sup.android.superb", R.drawable.com_sup_android_superb);
        appIconMap.put("tv.danmaku.bilibilihd", R.drawable.app_icon_tv_danmaku_bilibilihd);
        appIconMap.put("cn.xuexi.android", R.drawable.app_icon_cn_xuexi_android);
        appIconMap.put("com.miui.fm", R.drawable.app_icon_com_miui_fm);
        appIconMap.put("com.autonavi.amapauto", R.drawable.app_icon_com_autonavi_amapauto);
        appIconMap.put("cn.kuwo.kwmusichd", R.drawable.app_icon_cn_kuwo_kwmusichd);
        appIconMap.put("com.tencent.qqmusicpad", R.drawable.app_icon_com_tencent_qqmusicpad);
        appIconMap.put("com.kugou.android.lite", R.drawable.app_icon_com_kugou_android_lite);
        appIconMap.put("com.luna.music", R.drawable.app_icon_com_luna_music);
        appIconMap.put("com.tencent.qqmusiccar", R.drawable.app_icon_com_tencent_qqmusiccar);
        appIconMap.put("com.baidu.naviauto", R.drawable.app_icon_com_baidu_naviauto);
        // Shares the resource of the line above, so both packages show the same icon.
        appIconMap.put("com.baidu.mapauto", R.drawable.app_icon_com_baidu_naviauto);

    }

    /**
     * A null pkg gives false, since no null key is ever stored.
     */
    public static boolean hasLocalAppIcon(String pkg) {
        if (appIconMap == null) {
            return false;
        }
        return appIconMap.containsKey(pkg);
    }

    /**
     * Returns null when the map is null, the package is unknown, the drawable is neither a vector
     * nor a bitmap, or any step throws; exceptions are logged, not rethrown.
     */
    public static Bitmap getLocalAppIconBitmap(final Context context, String pkg) {
        if (appIconMap == null) {
            return null;
        }
        try {
            if (appIconMap.containsKey(pkg)) {
                // containsKey was checked just before, so the stored Integer is non-null when it
                // is unboxed.
                int iconResId = appIconMap.get(pkg);
                Drawable drawable = context.getResources().getDrawable(iconResId);

                if (drawable instanceof VectorDrawable) {
                    // The drawable is loaded a second time and mutated, so setBounds below changes
                    // only this copy and not state shared with other drawables from the same
                    // resource.
                    VectorDrawable vectorDrawable = (VectorDrawable) context.getResources().getDrawable(iconResId).mutate();
                    // The bitmap takes the intrinsic size in pixels: a vector with a 96x96
                    // intrinsic size gives a 96x96 ARGB_8888 bitmap of 96*96*4 = 36864 bytes. A
                    // size of 0 or -1 makes createBitmap throw, and the catch turns that into
                    // null.
                    Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                            vectorDrawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Without bounds the drawable has an empty rectangle and draws nothing; these
                    // bounds make it fill the whole bitmap.
                    vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    vectorDrawable.draw(canvas);
                    return bitmap;
                } else if(drawable instanceof BitmapDrawable){
                    // Returns the drawable's own bitmap rather than a copy.
                    return ((BitmapDrawable)drawable).getBitmap();
                }
            }
        } catch (Exception e) {
            LogUtils.logWarn("AppIconConstants", "getLocalAppIconBitmap error: " + e);
        }
        return null;
    }

    /**
     * Unlike getLocalAppIconBitmap, this method has no try/catch, so a resource lookup failure
     * propagates to the caller. null means the map is null or the package is unknown.
     */
    public static Drawable getLocalAppIconDrawable(final Context context, String pkg) {
        if (appIconMap == null) {
            return null;
        }
        if (appIconMap.containsKey(pkg)) {
            int iconResId = appIconMap.get(pkg);
            return context.getResources().getDrawable(iconResId);
        }
        return null;
    }

    /**
     * -1 means not found, whether the map is null or the package is unknown or null.
     */
    public static int getLocalAppIconResId(String pkg) {
        if (appIconMap == null) {
            return -1;
        }
        if (appIconMap.containsKey(pkg)) {
            return appIconMap.get(pkg);
        }
        return -1;
    }

}

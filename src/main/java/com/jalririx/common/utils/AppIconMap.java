/*
 * Maps app package names to bundled drawable resources so known apps can show a local icon. The
 * resource can be returned as an id, a Drawable or a Bitmap. The map is filled once by a static
 * initializer when the class is first used. Every lookup checks the map for null and then for the
 * key, and returns -1 or null for unknown packages. Only getLocalIconBitmap catches exceptions;
 * the other getters let resource errors reach the caller.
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

public class AppIconMap {
    /**
     * Public and mutable, so other code can add entries, replace them or set the map to null; the
     * null checks in each getter cover that last case.
     */
    public static HashMap<String, Integer> packageIconMap;

    static {
        // Keys are exact package names, and each maps to one drawable resource id; putting a key
        // twice keeps only the later id.
        packageIconMap = new HashMap<>();

        //CarWith图标
        packageIconMap.put("com.miui.carlink", R.drawable.app_icon_carwith);

        //安卓自带app部分图标
        packageIconMap.put("com.android.phone", R.drawable.app_icon_phone);
        packageIconMap.put("com.android.settings", R.drawable.app_icon_settings);

        // galdera
        packageIconMap.put("com.baidu.galdera.xiaomi", R.drawable.app_icon_galdera);

        // audio
        packageIconMap.put("com.netease.cloudmusic", R.drawable.app_icon_com_netease_cloudmusic);
        packageIconMap.put("cmccwm.mobilemusic", R.drawable.app_icon_cmccwm_mobilemusic);
        packageIconMap.put("com.ifeng.fhdt", R.drawable.app_icon_com_ifeng_fhdt);
        packageIconMap.put("com.baidu.BaiduMap", R.drawable.app_icon_com_baidu_baidumap);
        packageIconMap.put("com.autonavi.minimap", R.drawable.app_icon_com_autonavi_minimap);


        packageIconMap.put("com.sinyee.babybus.story", R.drawable.app_icon_com_sinyee_babybus_story);
        packageIconMap.put("com.ximalaya.ting.android", R.drawable.app_icon_com_ximalaya_ting_android);
        packageIconMap.put("com.baidu.netdisk", R.drawable.app_icon_com_baidu_netdisk);
        packageIconMap.put("com.xtc.watch", R.drawable.app_icon_com_xtc_watch);
        packageIconMap.put("com.leting", R.drawable.app_icon_com_leting);
        packageIconMap.put("com.shinyv.cnr", R.drawable.app_icon_com_shinyv_cnr);
        packageIconMap.put("com.sohu.newsclient", R.drawable.app_icon_com_sohu_newsclient);
        packageIconMap.put("com.tencent.qqmusic", R.drawable.app_icon_com_tencent_qqmusic);
        packageIconMap.put("com.sinyee.babybus.recommendapp", R.drawable.app_icon_com_sinyee_babybus_recommendapp);
        packageIconMap.put("com.miui.player",R.drawable.app_icon_com_miui_player);
        packageIconMap.put("com.kugou.android", R.drawable.app_icon_com_kugou_android);
        packageIconMap.put("cn.kuwo.player", R.drawable.app_icon_cn_kuwo_player);


        // conference
        packageIconMap.put("com.ss.android.lark", R.drawable.app_icon_com_ss_android_lark);
        packageIconMap.put("us.zoom.videomeetings", R.drawable.app_icon_us_zoom_videomeetings);
        packageIconMap.put("com.tencent.wemeet.app", R.drawable.app_icon_com_tencent_wemeet_app);

        // News
        packageIconMap.put("com.ss.android.article.news", R.drawable.app_icon_com_ss_android_article_news);
        packageIconMap.put("com.tencent.news", R.drawable.app_icon_com_tencent_news);

        // video
        packageIconMap.put("com.ss.android.ugc.aweme", R.drawable.app_icon_com_ss_android_ugc_aweme);
        packageIconMap.put("com.qiyi.video", R.drawable.app_icon_com_qiyi_video);
        packageIconMap.put("com.youku.phone", R.drawable.app_icon_com_youku_phone);
        packageIconMap.put("tv.danmaku.bili", R.drawable.app_icon_tv_danmaku_bili);
        packageIconMap.put("com.smile.gifmaker", R.drawable.app_icon_com_smile_gifmaker);
        packageIconMap.put("com.tencent.qqlive", R.drawable.app_icon_com_tencent_qqlive);
        packageIconMap.put("com.cmcc.cmvideo", R.drawable.app_icon_com_cmcc_cmvideo);
        packageIconMap.put("com.ss.android.article.video", R.drawable.app_icon_com_ss_android_article_video);
        packageIconMap.put("com.hunantv.imgo.activity", R.drawable.app_icon_com_hunantv_imgo_activity);
        packageIconMap.put("com.duowan.kiwi", R.drawable.app_icon_com_duowan_kiwi);
        packageIconMap.put("air.tv.douyu.android", R.drawable.app_icon_air_tv_douyu_android);

        //weather
        packageIconMap.put("com.miui.weather2", R.drawable.app_icon_com_miui_weather2);

        //map
        packageIconMap.put("com.tencent.map", R.drawable.app_icon_com_tencent_map);

        // audio
        packageIconMap.put("io.dushu.fandengreader", R.drawable.io_dushu_fandengreader);
        packageIconMap.put("com.tingtingfm.app", R.drawable.com_tingtingfm_app);

        // Other
        packageIconMap.put("com.sina.weibo", R.drawable.com_sina_weibo);
        packageIconMap.put("com.zhihu.android", R.drawable.com_zhihu_android);
        packageIconMap.put("com.baidu.searchbox", R.drawable.com_baidu_searchbox);
        packageIconMap.put("com.sup.android.superb", R.drawable.com_sup_android_superb);
    }

    /**
     * True only for packages that have an entry, so a null or unknown name gives false.
     */
    public static boolean hasIcon(String packName) {
        if (packageIconMap == null) {
            return false;
        }
        return packageIconMap.containsKey(packName);
    }

    /**
     * Builds a Bitmap for the package's icon. Vector icons are drawn into a new bitmap at their
     * intrinsic size, bitmap icons return the drawable's own bitmap, and any other drawable type
     * gives null.
     */
    public static Bitmap getLocalIconBitmap(Context context, String packName) {
        if (packageIconMap == null) {
            return null;
        }
        try {
            if (packageIconMap.containsKey(packName)) {
                int res = packageIconMap.get(packName);
                Drawable drawable = context.getResources().getDrawable(res);
                if (drawable instanceof VectorDrawable) {
                    // The drawable is loaded again and mutated so that it has its own state before
                    // its bounds are set, which leaves the instance checked above untouched.
                    VectorDrawable vectorDrawable =
                            (VectorDrawable) context.getResources().getDrawable(res).mutate();
                    // ARGB_8888 keeps an alpha channel, so transparent parts of the vector stay
                    // transparent. Intrinsic size is in pixels, so a 24dp vector on a screen with
                    // density 3.0 gives a 72x72 bitmap.
                    Bitmap b = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                            vectorDrawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    // Bounds must cover the whole canvas; with a drawable's default empty bounds,
                    // nothing would be drawn.
                    vectorDrawable.setBounds(0, 0, c.getWidth(), c.getHeight());
                    vectorDrawable.draw(c);
                    return b;
                } else if (drawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) drawable).getBitmap();
                } else {
                    return null;
                }
            }
            return null;
        } catch (Exception e) {
            LogUtils.logError("AppIconConstants", "getLocalAppIconBitmap error: " + e);
            return null;
        }
    }

    /**
     * Unlike the bitmap variant, this does not catch exceptions, so a resource that cannot be
     * loaded throws to the caller.
     */
    public static Drawable getLocalIconDrawable(Context context, String packName) {
        if (packageIconMap == null) {
            return null;
        }
        if (packageIconMap.containsKey(packName)) {
            int res = packageIconMap.get(packName);
            return context.getResources().getDrawable(res);
        }
        return null;
    }

    /**
     * -1 is returned both for unknown packages and when the map is null, so callers must check for
     * it before using the value as a resource id.
     */
    public static int getLocalIconRes(String packName) {
        if (packageIconMap == null) {
            return -1;
        }
        if (packageIconMap.containsKey(packName)) {
            return packageIconMap.get(packName);
        }
        return -1;
    }
}

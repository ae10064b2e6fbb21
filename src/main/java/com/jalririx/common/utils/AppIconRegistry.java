/*
 * Maps app package names to icon drawables bundled with this module, and turns those resource ids
 * into a Drawable, a Bitmap or a raw id. The static initializer fills the map once, and the four
 * lookup methods only read it. Each lookup treats an unknown package, including null, as a miss
 * and returns false, null or -1. Two keys point at the same drawable, so a resource id does not
 * identify a single package.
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

public class AppIconRegistry {
    /**
     * The field is public and not final, so other code can replace it or set it to null; this is
     * why each lookup checks it for null first.
     */
    public static HashMap<String, Integer> appIconMap;

    static {
        appIconMap = new HashMap<>();
        // Keys must match package names exactly, because HashMap lookups are case-sensitive and a
        // differently cased name misses.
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
        appIconMap.put("tv.danmaku.bili",
                R.drawable.app_icon_tv_danmaku_bili);
        appIconMap.put("com.smile.gifmaker",
                R.drawable.app_icon_com_smile_gifmaker);
        appIconMap.put("com.tencent.qqlive",
                R.drawable.app_icon_com_tencent_qqlive);
        appIconMap.put("com.cmcc.cmvideo",
                R.drawable.app_icon_com_cmcc_cmvideo);
        appIconMap.put("com.ss.android.article.video",
                R.drawable.app_icon_com_ss_android_article_video);
        appIconMap.put("com.hunantv.imgo.activity",
                R.drawable.app_icon_com_hunantv_imgo_activity);
        appIconMap.put("com.duowan.kiwi",
                R.drawable.app_icon_com_duowan_kiwi);
        appIconMap.put("air.tv.douyu.android",
                R.drawable.app_icon_air_tv_douyu_android);
        appIconMap.put("com.miui.weather2",
                R.drawable.app_icon_com_miui_weather2);
        appIconMap.put("com.tencent.map",
                R.drawable.app_icon_com_tencent_map);
        appIconMap.put("io.dushu.fandengreader",
                R.drawable.io_dushu_fandengreader);
        appIconMap.put("com.tingtingfm.app",
                R.drawable.com_tingtingfm_app);
        appIconMap.put("com.sina.weibo",
                R.drawable.com_sina_weibo);
        appIconMap.put("com.zhihu.android",
                R.drawable.com_zhihu_android);
        appIconMap.put("com.baidu.searchbox",
                R.drawable.com_baidu_searchbox);
        appIconMap.put("com.sup.android.superb",
                R.drawable.com_sup_android_superb);
        appIconMap.put("tv.danmaku.bilibilihd",
                R.drawable.app_icon_tv_danmaku_bilibilihd);
        appIconMap.put("cn.xuexi.android",
                R.drawable.app_icon_cn_xuexi_android);
        appIconMap.put("com.miui.fm",
                R.drawable.app_icon_com_miui_fm);
        appIconMap.put("com.autonavi.amapauto",
                R.drawable.app_icon_com_autonavi_amapauto);
        appIconMap.put("cn.kuwo.kwmusichd",
                R.drawable.app_icon_cn_kuwo_kwmusichd);
        appIconMap.put("com.tencent.qqmusicpad",
                R.drawable.app_icon_com_tencent_qqmusicpad);
        appIconMap.put("com.kugou.android.lite",
                R.drawable.app_icon_com_kugou_android_lite);
        appIconMap.put("com.luna.music",
                R.drawable.app_icon_com_luna_music);
        appIconMap.put("com.tencent.qqmusiccar",
                R.drawable.app_icon_com_tencent_qqmusiccar);
        appIconMap.put("com.baidu.naviauto",
                R.drawable.app_icon_com_baidu_naviauto);
        // This key reuses the naviauto drawable instead of having its own.
        appIconMap.put("com.baidu.mapauto",
                R.drawable.app_icon_com_baidu_naviauto);
    }

    /**
     * Returns false both when the map has been replaced with null and when the package is absent.
     */
    public static boolean containsPackage(String packageName) {
        if (appIconMap == null) {
            return false;
        }
        return appIconMap.containsKey(packageName);
    }

    public static Bitmap loadLocalAppIconBitmap(Context context, String packageName) {
        Bitmap bitmap = null;
        if (appIconMap == null) {
            return null;
        }
        // Everything below runs inside a catch-all, so any failure, including a null context, is
        // logged and produces null.
        try {
            if (appIconMap.containsKey(packageName)) {
                // getDrawable throws Resources.NotFoundException if the id is not in this
                // context's resources; the catch below turns that into a logged null.
                Drawable drawable = context.getResources().getDrawable(appIconMap.get(packageName));
                if (drawable instanceof VectorDrawable) {
                    VectorDrawable vectorDrawable = (VectorDrawable)
                            context.getResources().getDrawable(appIconMap.get(packageName)).mutate();
                    // The bitmap takes the vector's intrinsic size in pixels at 4 bytes per pixel:
                    // a 96 by 96 icon gives a 96x96 bitmap of 36,864 bytes. A vector with zero
                    // intrinsic width or height makes createBitmap throw, which ends in the catch
                    // and a null result.
                    bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                            vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    vectorDrawable.draw(canvas);
                } else if (drawable instanceof BitmapDrawable) {
                    // Hands back the bitmap this drawable draws with, not a copy of it.
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
                // Any other drawable type leaves bitmap null, so a known package with such an icon
                // still returns null.
                return bitmap;
            }
        } catch (Exception e) {
            LogUtils.logError("AppIconConstants", "getLocalAppIconBitmap error: " + e);
        }
        return null;
    }

    public static Drawable loadLocalAppIconDrawable(Context context, String packageName) {
        if (appIconMap == null) {
            return null;
        }
        if (appIconMap.containsKey(packageName)) {
            // Unlike the bitmap variant, this has no catch, so a failure inside getDrawable
            // propagates to the caller.
            return context.getResources().getDrawable(appIconMap.get(packageName));
        }
        return null;
    }

    /**
     * -1 marks a miss; a stored id is unboxed from its Integer value.
     */
    public static int getLocalAppIconResId(String packageName) {
        if (appIconMap == null) {
            return -1;
        }
        if (appIconMap.containsKey(packageName)) {
            return appIconMap.get(packageName);
        }
        return -1;
    }
}

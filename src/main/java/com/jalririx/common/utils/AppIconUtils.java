/*
 * Maps package-name strings to bundled drawable resource ids so the app can show its own icon for
 * known apps. The static initializer fills the map once when the class loads. Each accessor does
 * an exact-key lookup in the map and returns a resource id, a Drawable or a Bitmap, or -1 or null
 * when the key is absent. Accessors check the field for null first because it is public and
 * non-final.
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

public class AppIconUtils {

    /**
     * Keys are matched exactly and case-sensitively, so a name that differs by case or suffix gets
     * no icon; values are R.drawable ids.
     */
    public static HashMap<String, Integer> iconResByPackage;

    static {
        iconResByPackage = new HashMap<>();

        iconResByPackage.put("com.xiaomi.market", R.drawable.app_icon_store);
        iconResByPackage.put("com.miui.carlink", R.drawable.app_icon_carwith);
        iconResByPackage.put("com.android.phone", R.drawable.app_icon_phone);
        iconResByPackage.put("com.android.settings", R.drawable.app_icon_settings);
        iconResByPackage.put("com.baidu.galdera.xiaomi", R.drawable.app_icon_galdera);

        iconResByPackage.put("com.netease.cloudmusic", R.drawable.app_icon_com_netease_cloudmusic);
        iconResByPackage.put("cmccwm.mobilemusic", R.drawable.app_icon_cmccwm_mobilemusic);
        iconResByPackage.put("com.ifeng.fhdt", R.drawable.app_icon_com_ifeng_fhdt);
        iconResByPackage.put("com.baidu.BaiduMap", R.drawable.app_icon_com_baidu_baidumap);
        iconResByPackage.put("com.autonavi.minimap", R.drawable.app_icon_com_autonavi_minimap);
        iconResByPackage.put("com.ximalaya.ting.android", R.drawable.app_icon_com_ximalaya_ting_android);
        iconResByPackage.put("com.baidu.netdisk", R.drawable.app_icon_com_baidu_netdisk);
        iconResByPackage.put("com.xtc.watch", R.drawable.app_icon_com_xtc_watch);
        iconResByPackage.put("com.leting", R.drawable.app_icon_com_leting);
        iconResByPackage.put("com.shinyv.cnr", R.drawable.app_icon_com_shinyv_cnr);
        iconResByPackage.put("com.sohu.newsclient", R.drawable.app_icon_com_sohu_newsclient);
        iconResByPackage.put("com.tencent.qqmusic", R.drawable.app_icon_com_tencent_qqmusic);
        iconResByPackage.put("com.sinyee.babybus.recommendapp", R.drawable.app_icon_com_sinyee_babybus_recommendapp);
        iconResByPackage.put("com.miui.player", R.drawable.app_icon_com_miui_player);
        iconResByPackage.put("com.kugou.android", R.drawable.app_icon_com_kugou_android);
        iconResByPackage.put("cn.kuwo.player", R.drawable.app_icon_cn_kuwo_player);
        iconResByPackage.put("cn.kuwo.kwmusiccar", R.drawable.app_icon_cn_kuwo_kwmusiccar);
        iconResByPackage.put("com.ss.android.lark", R.drawable.app_icon_com_ss_android_lark);
        iconResByPackage.put("us.zoom.videomeetings", R.drawable.app_icon_us_zoom_videomeetings);
        iconResByPackage.put("com.tencent.wemeet.app", R.drawable.app_icon_com_tencent_wemeet_app);
        iconResByPackage.put("com.ss.android.article.news", R.drawable.app_icon_com_ss_android_article_news);
        iconResByPackage.put("com.tencent.news", R.drawable.app_icon_com_tencent_news);
        iconResByPackage.put("com.ss.android.ugc.aweme", R.drawable.app_icon_com_ss_android_ugc_aweme);
        iconResByPackage.put("com.qiyi.video", R.drawable.app_icon_com_qiyi_video);
        iconResByPackage.put("com.youku.phone", R.drawable.app_icon_com_youku_phone);
        iconResByPackage.put("tv.danmaku.bili", R.drawable.app_icon_tv_danmaku_bili);
        iconResByPackage.put("com.smile.gifmaker", R.drawable.app_icon_com_smile_gifmaker);
        iconResByPackage.put("com.tencent.qqlive", R.drawable.app_icon_com_tencent_qqlive);
        iconResByPackage.put("com.cmcc.cmvideo", R.drawable.app_icon_com_cmcc_cmvideo);
        iconResByPackage.put("com.ss.android.article.video", R.drawable.app_icon_com_ss_android_article_video);
        iconResByPackage.put("com.hunantv.imgo.activity", R.drawable.app_icon_com_hunantv_imgo_activity);
        iconResByPackage.put("com.duowan.kiwi", R.drawable.app_icon_com_duowan_kiwi);
        iconResByPackage.put("air.tv.douyu.android", R.drawable.app_icon_air_tv_douyu_android);
        iconResByPackage.put("com.miui.weather2", R.drawable.app_icon_com_miui_weather2);
        iconResByPackage.put("com.tencent.map", R.drawable.app_icon_com_tencent_map);
        iconResByPackage.put("io.dushu.fandengreader", R.drawable.io_dushu_fandengreader);
        iconResByPackage.put("com.tingtingfm.app", R.drawable.com_tingtingfm_app);
        iconResByPackage.put("com.sina.weibo", R.drawable.com_sina_weibo);
        iconResByPackage.put("com.zhihu.android", R.drawable.com_zhihu_android);
        iconResByPackage.put("com.baidu.searchbox", R.drawable.com_baidu_searchbox);
        iconResByPackage.put("com.sup.android.superb", R.drawable.com_sup_android_superb);

        // Two package keys share one resource id, so both lookups return the same icon.
        int galdera_drawable_res = R.drawable.app_icon_com_baidu_naviauto;
        iconResByPackage.put("com.baidu.naviauto", galdera_drawable_res);
        iconResByPackage.put("com.baidu.mapauto", galdera_drawable_res);

        iconResByPackage.put("tv.danmaku.bilibilihd", R.drawable.app_icon_tv_danmaku_bilibilihd);
        iconResByPackage.put("cn.xuexi.android", R.drawable.app_icon_cn_xuexi_android);
        iconResByPackage.put("com.miui.fm", R.drawable.app_icon_com_miui_fm);
        iconResByPackage.put("com.autonavi.amapauto", R.drawable.app_icon_com_autonavi_amapauto);
        iconResByPackage.put("cn.kuwo.kwmusichd", R.drawable.app_icon_cn_kuwo_kwmusichd);
        iconResByPackage.put("com.tencent.qqmusicpad", R.drawable.app_icon_com_tencent_qqmusicpad);
        iconResByPackage.put("com.kugou.android.lite", R.drawable.app_icon_com_kugou_android_lite);
        iconResByPackage.put("com.luna.music", R.drawable.app_icon_com_luna_music);
        iconResByPackage.put("com.tencent.qqmusiccar", R.drawable.app_icon_com_tencent_qqmusiccar);
        iconResByPackage.put("com.cctv.yangshipin.app.androidp", R.drawable.app_icon_com_cctv_yangshipin_app_androidp);

        // These keys carry suffixes beyond a package name, so callers must look them up with the
        // exact composed string rather than an installed package's name.
        iconResByPackage.put("com.miui.carlink_1_5_to_1_0",  R.drawable.icon_1_5_to_1_0);
        iconResByPackage.put("com.miui.carlink.mirror",  R.drawable.icon_2_0);
        iconResByPackage.put("com.miui.carlink_1_5",  R.drawable.icon_1_5);
    }

    /**
     * Returns false for null or unknown names; containsKey(null) is false because the static block
     * puts no null key.
     */
    public static boolean hasIcon(String packageName){
        if (iconResByPackage == null) {
            return false;
        } else {
            return iconResByPackage.containsKey(packageName);
        }
    }

    /**
     * Turns the mapped resource into a Bitmap. A VectorDrawable is rasterized at its intrinsic
     * size, a BitmapDrawable yields its own bitmap, and any other drawable type yields null.
     * Failures during lookup or drawing, such as a missing resource, are caught, logged and turned
     * into null.
     */
    public static Bitmap getLocalAppIconBitmap(Context context, String packageName) {
        if (iconResByPackage == null) {
            return null;
        }

        try {
            if (iconResByPackage.containsKey(packageName)) {
                // The Integer is unboxed here; each value put in the static block is an R.drawable
                // int, so it is non-null.
                int res = iconResByPackage.get(packageName);
                Bitmap bitmap = null;
                Drawable drawable = context.getResources().getDrawable(res);
                if (drawable instanceof VectorDrawable) {
                    // A second, mutated instance is drawn, so setBounds changes only this copy and
                    // not drawable state shared with other users of the same resource.
                    VectorDrawable vector = (VectorDrawable)context.getResources().getDrawable(res).mutate();
                    // ARGB_8888 keeps the vector's transparency. For example, a vector whose
                    // intrinsic size is 48x48 pixels gives a 48x48 bitmap, while an intrinsic
                    // width or height of 0 makes createBitmap throw, and the catch returns null.
                    bitmap = Bitmap.createBitmap(vector.getIntrinsicWidth(), vector.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Bounds must cover the canvas; a drawable's default bounds are empty, and the
                    // bitmap would stay blank.
                    vector.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    vector.draw(canvas);
                } else if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable)drawable).getBitmap();
                } else {
                    bitmap = null;
                }
                return bitmap;
            }
        } catch (Exception e) {
            LogUtils.error("AppIconConstants", "getLocalAppIconBitmap error: " + e);
        }
        return null;
    }

    /**
     * Unlike the bitmap variant, this method has no try/catch, so a failed resource lookup
     * propagates to the caller; null means only an unknown key or a cleared map.
     */
    public static Drawable getLocalAppIconDrawable(Context context, String packageName) {
        if (iconResByPackage == null) {
            return null;
        }

        if (iconResByPackage.containsKey(packageName)) {
            int res = iconResByPackage.get(packageName);
            return context.getResources().getDrawable(res);
        } else {
            return null;
        }
    }

    /**
     * Returns the raw resource id, or -1 for an unknown name or a cleared map; callers must test
     * for -1 before passing the id to resource APIs.
     */
    public static int getLocalAppIconResId(String packageName) {
        if (iconResByPackage == null) {
            return -1;
        }
        if (iconResByPackage.containsKey(packageName)) {
            return iconResByPackage.get(packageName);
        } else {
            return -1;
        }
    }
}

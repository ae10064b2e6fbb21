/*
 * Maps Android package names to bundled drawable resource IDs, so a local icon can be shown for
 * known apps. The static block fills packageIcons once when the class loads. hasLocalIcon,
 * getAppIconResId, getAppIconDrawable and getLocalAppIconBitmap then look keys up by exact string
 * match. Unknown packages give false, -1 or null rather than an exception. getLocalAppIconBitmap
 * also turns vector resources into a bitmap drawn at their intrinsic size.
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

/**
 * 应用图标映射工具类，用于维护包名与图标资源的对应关系
 */
public class AppIconMapper {
    // 包名与图标资源ID的映射表
    public static HashMap<String, Integer> packageIcons = new HashMap<>();

    static {
        // 应用商店
        packageIcons.put("com.xiaomi.market", R.drawable.app_icon_store);
        // HashMap compares keys with String.equals, so a lookup needs the exact, case-sensitive
        // package name. A repeated key further down would replace the earlier resource ID.
        packageIcons.put("com.miui.carlink", R.drawable.app_icon_carwith);

        // 系统应用
        packageIcons.put("com.android.phone", R.drawable.app_icon_phone);
        packageIcons.put("com.android.settings", R.drawable.app_icon_settings);

        // 百度车联
        packageIcons.put("com.baidu.galdera.xiaomi", R.drawable.app_icon_galdera);

        // 网易云音乐
        packageIcons.put("com.netease.cloudmusic", R.drawable.app_icon_com_netease_cloudmusic);
        packageIcons.put("cmccwm.mobilemusic", R.drawable.app_icon_cmccwm_mobilemusic);

        // 凤凰FM
        packageIcons.put("com.ifeng.fhdt", R.drawable.app_icon_com_ifeng_fhdt);

        // 百度地图
        packageIcons.put("com.baidu.BaiduMap", R.drawable.app_icon_com_baidu_baidumap);

        // 高德地图
        packageIcons.put("com.autonavi.minimap", R.drawable.app_icon_com_autonavi_minimap);

        // 宝宝巴士
        packageIcons.put("com.sinyee.babybus.story", R.drawable.app_icon_com_sinyee_babybus_story);

        // 喜马拉雅
        packageIcons.put("com.ximalaya.ting.android", R.drawable.app_icon_com_ximalaya_ting_android);

        // 百度网盘
        packageIcons.put("com.baidu.netdisk", R.drawable.app_icon_com_baidu_netdisk);

        packageIcons.put("com.xtc.watch", R.drawable.app_icon_com_xtc_watch);

        // 乐听
        packageIcons.put("com.leting", R.drawable.app_icon_com_leting);

        packageIcons.put("com.shinyv.cnr", R.drawable.app_icon_com_shinyv_cnr);

        // 搜狐新闻
        packageIcons.put("com.sohu.newsclient", R.drawable.app_icon_com_sohu_newsclient);

        // QQ音乐
        packageIcons.put("com.tencent.qqmusic", R.drawable.app_icon_com_tencent_qqmusic);

        // 宝宝巴士
        packageIcons.put("com.sinyee.babybus.recommendapp", R.drawable.app_icon_com_sinyee_babybus_recommendapp);

        // 音乐
        packageIcons.put("com.miui.player", R.drawable.app_icon_com_miui_player);

        // 酷狗音乐
        packageIcons.put("com.kugou.android", R.drawable.app_icon_com_kugou_android);

        // 酷我音乐
        packageIcons.put("cn.kuwo.player", R.drawable.app_icon_cn_kuwo_player);

        packageIcons.put("cn.kuwo.kwmusiccar", R.drawable.app_icon_cn_kuwo_kwmusiccar);

        // 飞书
        packageIcons.put("com.ss.android.lark", R.drawable.app_icon_com_ss_android_lark);

        // ZOOM
        packageIcons.put("us.zoom.videomeetings", R.drawable.app_icon_us_zoom_videomeetings);

        // 腾讯会议
        packageIcons.put("com.tencent.wemeet.app", R.drawable.app_icon_com_tencent_wemeet_app);

        // 今日头条
        packageIcons.put("com.ss.android.article.news", R.drawable.app_icon_com_ss_android_article_news);

        // 腾讯新闻
        packageIcons.put("com.tencent.news", R.drawable.app_icon_com_tencent_news);

        // 抖音
        packageIcons.put("com.ss.android.ugc.aweme", R.drawable.app_icon_com_ss_android_ugc_aweme);

        // 爱奇艺
        packageIcons.put("com.qiyi.video", R.drawable.app_icon_com_qiyi_video);

        // 优酷
        packageIcons.put("com.youku.phone", R.drawable.app_icon_com_youku_phone);

        // 哔哩哔哩
        packageIcons.put("tv.danmaku.bili", R.drawable.app_icon_tv_danmaku_bili);

        // 快手
        packageIcons.put("com.smile.gifmaker", R.drawable.app_icon_com_smile_gifmaker);

        // 腾讯视频
        packageIcons.put("com.tencent.qqlive", R.drawable.app_icon_com_tencent_qqlive);

        // 咪咕视频
        packageIcons.put("com.cmcc.cmvideo", R.drawable.app_icon_com_cmcc_cmvideo);

        // 西瓜视频
        packageIcons.put("com.ss.android.article.video", R.drawable.app_icon_com_ss_android_article_video);

        // 芒果TV
        packageIcons.put("com.hunantv.imgo.activity", R.drawable.app_icon_com_hunantv_imgo_activity);

        packageIcons.put("com.duowan.kiwi", R.drawable.app_icon_com_duowan_kiwi);
        
        // 斗鱼直播
        packageIcons.put("air.tv.douyu.android", R.drawable.app_icon_air_tv_douyu_android);

        // 天气
        packageIcons.put("com.miui.weather2", R.drawable.app_icon_com_miui_weather2);

        // 腾讯地图
        packageIcons.put("com.tencent.map", R.drawable.app_icon_com_tencent_map);

        // 樊登读书
        packageIcons.put("io.dushu.fandengreader", R.drawable.io_dushu_fandengreader);
        packageIcons.put("com.tingtingfm.app", R.drawable.com_tingtingfm_app);
        // 微博
        packageIcons.put("com.sina.weibo", R.drawable.com_sina_weibo);

        // 知乎
        packageIcons.put("com.zhihu.android", R.drawable.com_zhihu_android);

        // 百度
        packageIcons.put("com.baidu.searchbox", R.drawable.com_baidu_searchbox);

        packageIcons.put("com.sup.android.superb", R.drawable.com_sup_android_superb);

        // 哔哩哔哩Hd
        packageIcons.put("tv.danmaku.bilibilihd", R.drawable.app_icon_tv_danmaku_bilibilihd);

        // 学习平台
        packageIcons.put("cn.xuexi.android", R.drawable.app_icon_cn_xuexi_android);

        // FM
        packageIcons.put("com.miui.fm", R.drawable.app_icon_com_miui_fm);

        // 高德车载版
        packageIcons.put("com.autonavi.amapauto", R.drawable.app_icon_com_autonavi_amapauto);

        packageIcons.put("cn.kuwo.kwmusichd", R.drawable.app_icon_cn_kuwo_kwmusichd);

        // QQ音乐平板版
        packageIcons.put("com.tencent.qqmusicpad", R.drawable.app_icon_com_tencent_qqmusicpad);

        packageIcons.put("com.kugou.android.lite", R.drawable.app_icon_com_kugou_android_lite);

        packageIcons.put("com.luna.music", R.drawable.app_icon_com_luna_music);

        // qq音乐车载版
        packageIcons.put("com.tencent.qqmusiccar", R.drawable.app_icon_com_tencent_qqmusiccar);

        //百度地图车机版
        packageIcons.put("com.baidu.naviauto", R.drawable.app_icon_com_baidu_naviauto);
        // A second package maps to the same resource as the line above, so both packages show the
        // same icon.
        packageIcons.put("com.baidu.mapauto", R.drawable.app_icon_com_baidu_naviauto);
    }

    /**
     * A null packageName is an allowed HashMap key and returns false here, because no entry has a
     * null key.
     */
    public static boolean hasLocalIcon(String packageName){
        // Guards against the public field having been reassigned to null.
        if (packageIcons == null){
            return false;
        }
        return packageIcons.containsKey(packageName);
    }

    /**
     * Returns null for an unknown package, a drawable type other than vector or bitmap, or any
     * exception during loading or drawing.
     */
    public static Bitmap getLocalAppIconBitmap(Context context, String packageName){
        if (packageIcons == null){
            return null;
        }
        try {
            if(packageIcons.containsKey(packageName)){
                Integer resId = packageIcons.get(packageName);
                // resId is unboxed for the resource lookup. An ID that no longer resolves throws
                // Resources.NotFoundException, which is caught below.
                Drawable drawable = context.getResources().getDrawable(resId);
                Bitmap bitmap = null;
                if (drawable instanceof VectorDrawable) {
                    // Loads the drawable again and calls mutate(), so this instance gets its own
                    // state and drawing it does not affect other drawables from the same resource.
                    VectorDrawable vectorDrawable = (VectorDrawable)context.getResources().getDrawable(resId).mutate();
                    // The bitmap takes the vector's intrinsic size, so an intrinsic size of 48 by
                    // 48 px gives a 48 by 48 ARGB_8888 bitmap. A non-positive size makes
                    // createBitmap throw, which ends in the catch.
                    bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // A drawable paints only inside its bounds, and the default bounds are empty.
                    // Without this call nothing would be drawn.
                    vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    vectorDrawable.draw(canvas);
                }else if (drawable instanceof BitmapDrawable) {
                    // Uses the bitmap the drawable already holds, and no new bitmap is drawn.
                    bitmap =  ((BitmapDrawable) drawable).getBitmap();
                }
                // Still null for other drawable types, such as shape or layer-list resources.
                return bitmap;
            }
        }catch (Exception e){
            FileLogger.logError("AppIconConstants", "getLocalAppIconBitmap error: " + e);
            return null;
        }
        // Reached only when the package has no entry.
        return null;
    }

    /**
     * Unlike getLocalAppIconBitmap, there is no try/catch here, so a resource that cannot be
     * loaded throws to the caller.
     */
    public static Drawable getAppIconDrawable(Context context, String packageName) {
        if (packageIcons == null){
            return null;
        }
        if(packageIcons.containsKey(packageName)){
            Integer resId = packageIcons.get(packageName);
            return context.getResources().getDrawable(resId);
        }
        return null;
    }

    /**
     * Returns -1 both for unknown packages and when the map is null, so callers must check before
     * using the result as a resource ID.
     */
    public static int getAppIconResId(String packageName) {
        if (packageIcons == null){
            return -1;
        }
        if(packageIcons.containsKey(packageName)){
            // Unboxes the stored Integer, and every entry above holds a non-null resource ID.
            return packageIcons.get(packageName);
        }
        return -1;
    }
}

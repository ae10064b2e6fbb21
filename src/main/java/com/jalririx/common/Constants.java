/*
 * Holds app allowlists, package lists and small lookup tables as static constants, plus helpers
 * used by the audio and video connection code. getDeviceType reads a Bluetooth device type from a
 * content provider, and isCarDeviceType passes a type and address to whichever connection-specific
 * checker is active. Preferences live in one lazily created SharedPreferences instance.
 * getAudioVideoPrefs must run at least once before putPref, because putPref reads the cached field
 * and writes nothing while it is null.
 */
package com.jalririx.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import app.carlink2.CarlinkAudioConfig;
import app.galdera.CallStateManager;
import app.carlink3.AlraRenAudioConfig;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Constants {
    /**
     * Four entries, ascending with a trailing 0; the array reference is final but any caller can
     * still reassign its elements.
     */
    public static final int[] thresholds = {4800000, 7000000, 11000000, 0};
    /**
     * Arrays.asList gives a fixed-size list: set works, but add and remove throw
     * UnsupportedOperationException.
     */
    public static final List<String> navigationApps = Arrays.asList("com.autonavi.amapauto", "com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map", "com.tencent.wecarnavi", "com.baidu.mapauto", "com.baidu.naviauto");
    /**
     * Cached by getAudioVideoPrefs and read directly by putPref; stays null until the first
     * getAudioVideoPrefs call.
     */
    public static SharedPreferences audioVideoPrefs;
    /**
     * These three items are single shared instances; legacyCarlinkItems holds the same objects
     * rather than copies.
     */
    public static final AppWhiteItem phoneAppItem = new AppWhiteItem("com.android.phone", "other", "电话", 14);
    public static final AppWhiteItem settingsAppItem = new AppWhiteItem("com.android.settings", "other", "设置", 14);
    public static final AppWhiteItem carlinkAppItem = new AppWhiteItem("com.miui.carlink", "other", "CarWith", 14);
    public static final AppWhiteItem fusionDesktopItem = new AppWhiteItem("com.miui.carlink_1_5", "融合桌面", 1);
    /**
     * Despite the name, this array mixes music, map, radio and other categories. The same map
     * package also appears in newsAppItems and radioAppItems, and each array constructs its own
     * item for it.
     */
    public static final AppWhiteItem[] musicAppItems = {new AppWhiteItem("com.netease.cloudmusic", 8003000L, "music", 1, "网易云音乐", 1), new AppWhiteItem("cmccwm.mobilemusic", 406L, "music", 1, "咪咕音乐", 1), new AppWhiteItem("com.baidu.BaiduMap", "map", 2, "百度地图", 0), new AppWhiteItem("com.autonavi.minimap", 111300L, "map", 2, "高德地图", 0), new AppWhiteItem("com.ximalaya.ting.android", 535L, "radio", 2, "喜马拉雅", 1), new AppWhiteItem("com.baidu.netdisk", 1648L, "music", 1, "百度网盘", 1), new AppWhiteItem("com.xtc.watch", 87300L, "other", 2, "小天才", 1, 17), new AppWhiteItem("com.shinyv.cnr", 13195L, "radio", 1, "云听", 1), new AppWhiteItem("com.kugou.android", 12329L, "music", 1, "酷狗音乐", 1), new AppWhiteItem("com.tencent.qqmusic", 5900L, "music", 2, "QQ音乐", 1)};
    public static final AppWhiteItem[] newsAppItems = {new AppWhiteItem("com.baidu.BaiduMap", "map", 2, "百度地图", 0), new AppWhiteItem("com.sohu.newsclient", 801L, "radio", 2, "搜狐新闻", 4), new AppWhiteItem("com.leting", 316L, "radio", 2, "乐听头条", 4)};
    /**
     * The radio entry at index 2 uses the overload without a long argument, unlike the same
     * package's entry in musicAppItems.
     */
    public static final AppWhiteItem[] radioAppItems = {new AppWhiteItem("com.baidu.BaiduMap", "map", 2, "百度地图", 0), new AppWhiteItem("com.sinyee.babybus.story", 2444L, "music", 2, "宝宝巴士故事", 12), new AppWhiteItem("com.ximalaya.ting.android", "radio", 2, "喜马拉雅", 1), new AppWhiteItem("com.leting", 316L, "radio", 2, "乐听头条", 1), new AppWhiteItem("com.xtc.watch", 87300L, "other", 2, "小天才", 1, 17), new AppWhiteItem("com.sohu.newsclient", 801L, "radio", 2, "搜狐新闻", 4)};
    /**
     * Shared zero-length array, usable wherever an empty item list is needed without allocating
     * one.
     */
    public static final AppWhiteItem[] emptyAppItems = new AppWhiteItem[0];
    /**
     * Every entry passes 0L as its long argument and uses the five-argument overload.
     */
    public static final AppWhiteItem[] videoAppItems = {new AppWhiteItem("tv.danmaku.bili", 0L, "other", "哔哩哔哩", 2), new AppWhiteItem("com.youku.phone", 0L, "other", "优酷视频", 2), new AppWhiteItem("com.tencent.qqlive", 0L, "other", "腾讯视频", 2), new AppWhiteItem("com.qiyi.video", 0L, "other", "爱奇艺", 2), new AppWhiteItem("com.ss.android.ugc.aweme", 0L, "other", "抖音", 2), new AppWhiteItem("com.smile.gifmaker", 0L, "other", "快手", 2), new AppWhiteItem("com.kuaishou.nebula", 0L, "other", "快手极速版", 2), new AppWhiteItem("com.duowan.kiwi", 0L, "other", "虎牙直播", 2), new AppWhiteItem("com.ss.android.ugc.live", 0L, "other", "抖音火山版", 2), new AppWhiteItem("com.ss.android.ugc.aweme.lite", 0L, "other", "抖音极速版", 2), new AppWhiteItem("com.ss.android.yumme.video", 0L, "other", "抖音精选", 2), new AppWhiteItem("com.cmcc.cmvideo", 0L, "other", "咪咕视频", 2), new AppWhiteItem("cn.kuwo.kwmusichd", 0L, "music", "酷我音乐HD", 1), new AppWhiteItem("com.tencent.qqmusicpad", 0L, "music", "QQ音乐HD", 1), new AppWhiteItem("com.sinyee.babybus.recommendapp", 0L, "other", "宝宝巴士", 1), new AppWhiteItem("com.miui.weather2", 0L, "other", "小米天气", 1), new AppWhiteItem("com.sup.android.superb", 0L, "other", "皮皮虾", 2), new AppWhiteItem("com.baidu.searchbox", 0L, "other", "百度", 1), new AppWhiteItem("com.luna.music", 0L, "music", "汽水音乐", 1), new AppWhiteItem("com.ss.android.article.news", 0L, "other", "今日头条", 1), new AppWhiteItem("com.zhihu.android", 0L, "other", "知乎", 1), new AppWhiteItem("com.sina.weibo", 0L, "other", "微博", 1), new AppWhiteItem("io.dushu.fandengreader", 0L, "radio", "帆书", 1), new AppWhiteItem("com.tencent.map", 0L, "map", "腾讯地图", 0), new AppWhiteItem("com.miui.fm", 0L, "music", "蜻蜓FM", 1), new AppWhiteItem("cn.xuexi.android", 0L, "radio", "学习强国", 1), new AppWhiteItem("com.miui.player", 0L, "music", "音乐", 1), new AppWhiteItem("com.kugou.android.lite", 0L, "music", "酷狗概念版", 1), new AppWhiteItem("com.tencent.news", 0L, "other", "腾讯新闻", 2), new AppWhiteItem("com.tencent.wemeet.app", 0L, "other", "腾讯会议", 2)};
    /**
     * Six-argument overload, with 7 and 2 as the last two arguments for every entry.
     */
    public static final AppWhiteItem[] otherVideoAppItems = {new AppWhiteItem("com.sohu.sohuvideo", 0L, "other", "搜狐视频", 7, 2), new AppWhiteItem("com.example.pptv", 0L, "other", "人人视频", 7, 2), new AppWhiteItem("com.funshion.video.mobile", 0L, "other", "风行", 7, 2), new AppWhiteItem("com.tencent.weishi", 0L, "other", "腾讯微视", 7, 2), new AppWhiteItem("com.baidu.haokan", 0L, "other", "好看视频", 7, 2), new AppWhiteItem("com.cctv.yangshipin.app.androidp", 0L, "other", "央视频", 7, 2), new AppWhiteItem("com.yixia.videoeditor", 0L, "other", "秒拍-10秒拍大片", 7, 2)};
    /**
     * Overlaps musicPackages but also includes the two map packages and one further package, and
     * omits one package that musicPackages lists.
     */
    public static final List<String> mediaWhitePackages = Arrays.asList("com.netease.cloudmusic", "cmccwm.mobilemusic", "com.ifeng.fhdt", "com.baidu.netdisk", "com.shinyv.cnr", "com.kugou.android", "com.baidu.BaiduMap", "com.autonavi.minimap", "com.xtc.watch");
    public static final List<String> musicPackages = Arrays.asList("com.netease.cloudmusic", "com.tencent.qqmusic", "com.kugou.android", "cmccwm.mobilemusic", "com.ifeng.fhdt", "com.shinyv.cnr", "com.baidu.netdisk");
    /**
     * Mixes newly built items with the shared settingsAppItem, phoneAppItem and fusionDesktopItem
     * instances.
     */
    public static final AppWhiteItem[] legacyCarlinkItems = {new AppWhiteItem("com.miui.carlink_1_5_to_1_0", "经典卡片桌面", 12), settingsAppItem, new AppWhiteItem("com.miui.carlink.mirror", "镜像模式", 10), new AppWhiteItem("com.miui.carlink.simple.launcher", "极简模式", 11), new AppWhiteItem("com.miui.carlink.fusion.other", "CarWith-FusionOther", 2), phoneAppItem, fusionDesktopItem};
    /**
     * Copied into an ArrayList, so unlike the other lists it can grow or shrink; because it is
     * static, any change is seen by every caller in the process.
     */
    public static final List<String> phoneContactPackages = new ArrayList<>(Arrays.asList("com.android.phone", "com.android.contacts"));
    /**
     * Only three entries carry a nonzero long argument; the rest pass 0L.
     */
    public static final AppWhiteItem[] defaultAppItems = {new AppWhiteItem("com.tencent.qqmusic", 0L, "music", "QQ音乐", 1), new AppWhiteItem("com.miui.player", 0L, "music", "小米音乐", 1), new AppWhiteItem("cn.kuwo.player", 0L, "music", "酷我音乐", 1), new AppWhiteItem("com.ss.android.lark", 0L, "other", "飞书", 9), new AppWhiteItem("com.tencent.wemeet.app", 0L, "other", "腾讯会议", 9), new AppWhiteItem("com.ss.android.article.news", 0L, "other", "今日头条", 4), new AppWhiteItem("com.tencent.news", 0L, "radio", "腾讯新闻", 4), new AppWhiteItem("com.tencent.qqlive", 0L, "media_app", "腾讯视频", 2), new AppWhiteItem("com.qiyi.video", 0L, "media_app", "爱奇艺", 2), new AppWhiteItem("tv.danmaku.bili", 7560L, "other", "哔哩哔哩", 2), new AppWhiteItem("com.youku.phone", 0L, "media_app", "优酷", 2), new AppWhiteItem("com.ss.android.ugc.aweme", 0L, "media_app", "抖音", 2), new AppWhiteItem("com.smile.gifmaker", 0L, "media_app", "快手", 2), new AppWhiteItem("com.cmcc.cmvideo", 0L, "media_app", "咪咕视频", 2), new AppWhiteItem("com.ss.android.article.video", 0L, "media_app", "西瓜视频", 2), new AppWhiteItem("com.duowan.kiwi", 71996L, "media_app", "虎牙直播", 2), new AppWhiteItem("air.tv.douyu.android", 0L, "media_app", "斗鱼直播", 2), new AppWhiteItem("com.hunantv.imgo.activity", 0L, "media_app", "芒果TV", 2), new AppWhiteItem("com.sinyee.babybus.story", 2444L, "music", "宝宝巴士故事", 12), new AppWhiteItem("com.ss.android.ugc.aweme.lite", 0L, "media_app", "抖音极速版", 2), new AppWhiteItem("com.ss.android.ugc.live", 0L, "media_app", "抖音火山版", 2), new AppWhiteItem("com.ss.android.yumme.video", 0L, "media_app", "抖音精选", 2), new AppWhiteItem("com.kuaishou.nebula", 0L, "media_app", "快手极速版", 2), new AppWhiteItem("com.ximalaya.ting.lite", 0L, "radio", "喜马拉雅极速版", 1), new AppWhiteItem("com.ss.android.article.lite", 0L, "other", "头条搜索极速版", 4), new AppWhiteItem("com.qiyi.video.lite", 0L, "media_app", "爱奇艺极速版", 2), new AppWhiteItem("com.wondertek.miguaikan", 0L, "media_app", "咪咕视频爱看版", 2), new AppWhiteItem("com.douyu.rush", 0L, "media_app", "斗鱼直播极速版", 15), new AppWhiteItem("com.miui.androidx.samples", 0L, "media_app", "samples-Padding", 15), new AppWhiteItem("com.miui.embdemo", 0L, "other", 1, "miui.embdemo", 10), new AppWhiteItem("com.android.embdemo", 0L, "other", 1, "android.embdemo", 10)};

    /**
     * Five rows of seven ints; the rows differ only in the sixth column, which grows by 180 per
     * row (2700, 2880, 3060, 3240, 3420).
     */
    public static class DelayTable {
        public static final int[][] delayTable = {new int[]{0, 0, 0, 0, 1800, 2700, 400}, new int[]{0, 0, 0, 0, 1800, 2880, 400}, new int[]{0, 0, 0, 0, 1800, 3060, 400}, new int[]{0, 0, 0, 0, 1800, 3240, 400}, new int[]{0, 0, 0, 0, 1800, 3420, 400}};
    }

    /**
     * Declaration order fixes each constant's ordinal and the order of values().
     */
    public enum DataBusConnectionTypeEnum {
        UIBC,
        AUDIO,
        SENSOR,
        CONTROL
    }

    /**
     * Returns 0 when the context is null or the provider yields no row; otherwise it returns the
     * int in the row's type column.
     */
    public static int getDeviceType(Context context, String address) {
        if (context == null) {
            return 0;
        }
        // Uri.encode escapes the address into one path segment, so an address like
        // 00:11:22:33:44:55 becomes 00%3A11%3A22%3A33%3A44%3A55.
        Uri uri = Uri.parse("content://com.android.bluetooth.btservice.BluetoothDeviceTypeProvider/btdevicetype/" + Uri.encode(address));
        int type = 0;
        // query may return null, so both the read and the close check for null before using the
        // cursor.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // Only the first row is read; any further rows are ignored.
        if (cursor != null && cursor.moveToFirst()) {
            type = cursor.getInt(cursor.getColumnIndex("type"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return type;
    }

    /**
     * Double-checked creation: the first call's context opens the file, and later calls return
     * that instance whatever context they pass. The first caller must therefore supply a non-null
     * context.
     */
    public static SharedPreferences getAudioVideoPrefs(Context context) {
        if (audioVideoPrefs == null) {
            synchronized (Constants.class) {
                if (audioVideoPrefs == null) {
                    audioVideoPrefs = context.getSharedPreferences("audio_video_connect_setting", Context.MODE_PRIVATE);
                }
            }
        }
        return audioVideoPrefs;
    }

    /**
     * Picks the checker by active connection type: AlraRen first, then Galdera, and Carlink
     * for anything else.
     */
    public static boolean isCarDeviceType(int type, String address) {
        // Each branch logs the checker's answer under the Constants tag and then returns it
        // unchanged.
        boolean isDeviceTypeSupported;
        if (ConnectTypeUtil.isAlraRen()) {
            isDeviceTypeSupported = AlraRenAudioConfig.getInstance().isDeviceTypeSupported(type, address);
            LogUtils.debug("Constants", " AlraRen isCarDeviceType = " + isDeviceTypeSupported);
        } else if (ConnectTypeUtil.isGaldera()) {
            isDeviceTypeSupported = CallStateManager.getInstance().isSupportedDevice(type, address);
            LogUtils.debug("Constants", " IxraTro isCarDeviceType = " + isDeviceTypeSupported);
        } else {
            isDeviceTypeSupported = CarlinkAudioConfig.getInstance().isBluetoothDeviceSupported(type, address);
            LogUtils.debug("Constants", " CarlinkConnect isCarDeviceType = " + isDeviceTypeSupported);
        }
        return isDeviceTypeSupported;
    }

    /**
     * Only String and Boolean values are written; any other type, including null, is dropped
     * silently. Each write opens its own editor and uses apply, which updates the in-memory values
     * at once but writes to disk asynchronously.
     */
    public static void putPref(String key, Object value) {
        SharedPreferences sharedPreferences = audioVideoPrefs;
        if (sharedPreferences == null) {
            return;
        }
        if (value instanceof String) {
            sharedPreferences.edit().putString(key, (String) value).apply();
        } else if (value instanceof Boolean) {
            sharedPreferences.edit().putBoolean(key, (Boolean) value).apply();
        }
    }
}

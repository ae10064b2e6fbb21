/*
 * Holds fixed lists of Android package names and decides, from the current screen mode, whether a
 * package may be shown. Only videoApps is read here: isPackageAllowed checks it while
 * split-screen, full-screen UI or dual-screen mode is active, and lets every package through
 * otherwise. The lists are shared static state, and several package names appear in more than one
 * list.
 */
package app.gate;

import com.jalririx.common.utils.AppSwitchManager;
import com.jalririx.common.utils.WorkModeHelper;

import java.util.Arrays;
import java.util.List;

public class AppWhitelists {
    /**
     * Each list comes from Arrays.asList, so its size is fixed: add or remove throws
     * UnsupportedOperationException, while set still changes an entry in place for every reader.
     */
    public static final List<String> fullScreenApps = Arrays.asList("com.autonavi.minimap", "com.sinyee.babybus.story");
    public static final List<String> videoApps = Arrays.asList("com.ximalaya.ting.android", "com.ifeng.fhdt", "com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.qqlive", "com.qiyi.video", "tv.danmaku.bili", "com.cmcc.cmvideo", "air.tv.douyu.android", "com.hunantv.imgo.activity", "com.sinyee.babybus.story", "com.ximalaya.ting.lite", "com.ss.android.article.lite", "com.qiyi.video.lite", "com.wondertek.miguaikan", "com.miui.carlink_1_5_to_1_0");
    public static final List<String> shortVideoApps = Arrays.asList("com.gotokeep.keep", "com.moji.mjweather", "com.lemon.lv", "com.douban.frodo", "com.dongqiudi.news", "com.mihoyo.hyperion", "com.hupu.games", "com.tencent.qqsports", "com.tencent.karaoke", "tv.danmaku.bili");
    public static final List<String> musicApps = Arrays.asList("com.sup.android.superb", "io.dushu.fandengreader", "com.smile.gifmaker", "com.kuaishou.nebula", "com.ss.android.ugc.live", "com.ss.android.ugc.aweme.lite", "com.tencent.qqlive", "com.gotokeep.keep", "com.moji.mjweather", "com.lemon.lv", "com.cat.readall", "com.tencent.qqsports", "com.kwai.videoeditor", "com.tencent.map");
    public static final List<String> novelApps = Arrays.asList("com.sup.android.superb", "io.dushu.fandengreader", "com.sinyee.babybus.recommendapp", "com.smile.gifmaker", "com.kuaishou.nebula", "com.ss.android.ugc.live", "com.ss.android.ugc.aweme.lite", "com.tencent.qqlive", "com.autonavi.minimap", "com.baidu.BaiduMap");
    public static final List<String> settingsApps = Arrays.asList("com.android.settings", "com.miui.carlink");
    /**
     * navigationApps and navigationAppsAlt hold the same five entries in the same order.
     */
    public static final List<String> navigationApps = Arrays.asList("com.tencent.qqmusic", "com.baidu.BaiduMap", "com.autonavi.minimap", "com.android.phone", "com.android.contacts");
    public static final List<String> navigationAppsAlt = Arrays.asList("com.tencent.qqmusic", "com.baidu.BaiduMap", "com.autonavi.minimap", "com.android.phone", "com.android.contacts");
    public static final List<String> carApps = Arrays.asList("com.ximalaya.ting.lite", "com.wondertek.miguaikan", "tv.danmaku.bilibilihd", "io.dushu.fandengreader", "com.miui.weather2");
    /**
     * Unlike the other lists, this one holds a text entry that is not in package-name form, so it
     * matches only callers that compare that exact text.
     */
    public static final List<String> carNameApps = Arrays.asList("车机");
    public static final List<String> liveApps = Arrays.asList("com.ss.android.ugc.live", "com.ss.android.yumme.video");
    public static final List<String> mediaApps = Arrays.asList("cmccwm.mobilemusic", "com.netease.cloudmusic", "com.shinyv.cnr", "com.miui.player", "cn.xuexi.android", "com.sina.weibo", "com.zhihu.android", "com.ss.android.article.news", "tv.danmaku.bili", "com.duowan.kiwi", "com.baidu.searchbox", "com.kugou.android.lite", "com.tencent.qqmusicpad", "com.luna.music", "com.xs.fm", "com.apple.android.music", "com.tencent.qqmusic", "com.ss.android.ugc.aweme.lite", "com.cmcc.cmvideo", "air.tv.douyu.android", "com.ss.android.article.lite", "com.qiyi.video.lite", "com.sohu.sohuvideo", "com.funshion.video.mobile", "com.baidu.haokan", "com.yixia.videoeditor", "cn.kuwo.kwmusichd", "com.baidu.mapauto", "com.baidu.naviauto", "com.salt.music");

    /**
     * Returns true for any package, null included, unless one of the three restricted modes is on.
     * In that case the app-switch service must be connected and the name must be in videoApps.
     * Example: in split-screen with the service connected, tv.danmaku.bili gives true and
     * com.tencent.qqmusic gives false; with the service disconnected, both give false.
     */
    public static boolean isPackageAllowed(String packageName) {
        if (WorkModeHelper.isSplitScreenMode() || WorkModeHelper.isFullscreenUiActive() || WorkModeHelper.isDualScreenMode()) {
            // The service check runs first, so the list is not searched while the service is
            // disconnected; contains compares with equals and returns false for null.
            return AppSwitchManager.getInstance().isServiceConnected() && videoApps.contains(packageName);
        }
        return true;
    }
}

/*
 * Static catalogue of Android package names sorted into six market categories, plus lookup from a
 * package to its localized column title. The static block fills each category list, then copies
 * all their elements into allApps and puts the list objects themselves into appGroups.
 * getColumnName tests the lists in a fixed order and returns the title for the first list that
 * holds the package, or an empty string.
 */
package app.market2;

import android.content.Context;

import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.R;

import java.util.ArrayList;

public class AppMarketColumns {
    /**
     * The list references are final but their contents can still change. Because appGroups holds
     * these same list objects while allApps holds copied elements, a package added to a category
     * later shows up through appGroups but not in allApps.
     */
    public static final ArrayList<String> musicApps = new ArrayList<>();
    public static final ArrayList<String> mapApps = new ArrayList<>();
    public static final ArrayList<String> audioApps = new ArrayList<>();
    public static final ArrayList<String> videoApps = new ArrayList<>();
    public static final ArrayList<String> newsApps = new ArrayList<>();
    public static final ArrayList<String> otherApps = new ArrayList<>();

    /**
     * Snapshot of every category, filled once by addAll in the static block. Its order is music,
     * map, audio, video, news, other.
     */
    public static final ArrayList<String> allApps = new ArrayList<>();

    /**
     * Holds the six category lists themselves, not copies. Index 0 is music through index 5 other,
     * the same order getColumnName checks.
     */
    public static final ArrayList<ArrayList<String>> appGroups = new ArrayList<>();

    static {
        //add music apps
        musicApps.add("cmccwm.mobilemusic");
        musicApps.add("com.baidu.netdisk");
        musicApps.add("com.netease.cloudmusic");
        musicApps.add("com.luna.music");
        musicApps.add("com.kugou.android");
        musicApps.add("com.kugou.android.lite");
        musicApps.add("com.tencent.qqmusic");

        //add map apps
        mapApps.add("com.autonavi.minimap");
        mapApps.add("com.baidu.BaiduMap");
        mapApps.add("com.tencent.map");

        //add audio apps
        audioApps.add("com.miui.fm");
        audioApps.add("com.ifeng.fhdt");
        audioApps.add("com.leting");
        audioApps.add("com.shinyv.cnr");
        audioApps.add("com.sohu.newsclient");
        audioApps.add("com.ximalaya.ting.android");
        audioApps.add("cn.xuexi.android");
        audioApps.add("io.dushu.fandengreader");

        //add video apps
        videoApps.add("com.smile.gifmaker");
        videoApps.add("com.ss.android.article.video");
        videoApps.add("com.duowan.kiwi");
        videoApps.add("com.ss.android.ugc.aweme");
        videoApps.add("com.sinyee.babybus.recommendapp");
        videoApps.add("tv.danmaku.bili");
        videoApps.add("com.sup.android.superb");

        //add news apps
        newsApps.add("com.sina.weibo");
        newsApps.add("com.zhihu.android");
        newsApps.add("com.ss.android.article.news");
        newsApps.add("com.baidu.searchbox");

        otherApps.add("com.xtc.watch");
        otherApps.add("com.miui.weather2");

        //add all apps
        allApps.addAll(musicApps);
        allApps.addAll(mapApps);
        allApps.addAll(audioApps);
        allApps.addAll(videoApps);
        allApps.addAll(newsApps);
        allApps.addAll(otherApps);

        //add group apps
        appGroups.add(musicApps);
        appGroups.add(mapApps);
        appGroups.add(audioApps);
        appGroups.add(videoApps);
        appGroups.add(newsApps);
        appGroups.add(otherApps);
    }

    /**
     * A package found in more than one list gets the title of the first match in this chain. For
     * example "com.tencent.map" misses musicApps, hits mapApps, and returns the market_column_map
     * string.
     */
    public static String getColumnName(String pkgName) {
        final Context context = BaseApplication.getAppContext();
        if (musicApps.contains(pkgName)) {
            return context.getString(R.string.market_column_music);
        } else if (mapApps.contains(pkgName)) {
            return context.getString(R.string.market_column_map);
        } else if (audioApps.contains(pkgName)) {
            return context.getString(R.string.market_column_audio);
        } else if (videoApps.contains(pkgName)) {
            return context.getString(R.string.market_column_video);
        } else if (newsApps.contains(pkgName)) {
            return context.getString(R.string.market_column_news);
        } else if (otherApps.contains(pkgName)) {
            return context.getString(R.string.market_column_other);
        } else {
            // Unknown packages, and null, which ArrayList.contains reports as absent here, both
            // end up returning the empty string rather than null.
            return "";
        }
    }
}

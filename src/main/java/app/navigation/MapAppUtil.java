/*
 * Picks which installed map package to use. A stored preference wins when that package is
 * installed; otherwise the most recently used installed candidate, according to usage stats, is
 * chosen. Candidates are checked in list order, and null is returned when none is installed.
 */
package app.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.usage.UsageStatsProvider;
import com.jalririx.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class MapAppUtil {

    /**
     * Order matters: the first entry is the fallback when the two newest usage timestamps tie.
     */
    public static ArrayList<String> candidatePackages = new ArrayList<>();
    static {
        candidatePackages.add("com.autonavi.minimap");
        candidatePackages.add("com.baidu.BaiduMap");
    }

    public static String getPreferredMapApp(Context context) {
        ArrayList<MapAppEntry> list = new ArrayList<>();
        Map<String, Long> usageStats = UsageStatsProvider.getInstance(context).queryLastUsedMap();
        SharedPreferences sp = context.getSharedPreferences("file_prefer_app_091703",
                Context.MODE_PRIVATE);
        String preferMapPackage = sp.getString("prefer_map_app", null);

        for (String packageName : candidatePackages) {
            if(isInstalled(context,packageName)) {
                MapAppEntry entry = new MapAppEntry();
                entry.setName(packageName);
                if(usageStats.containsKey(packageName)) {
                    entry.setTimestamp(usageStats.get(packageName));
                }
                // Returns on the first installed candidate that matches the stored preference,
                // skipping the usage ranking.
                if(!TextUtils.isEmpty(preferMapPackage) && packageName.equals(preferMapPackage)) {
                    return preferMapPackage;
                }
                list.add(entry);
            }
        }
        if(list.size() > 1) {
            // Sorts newest first, because o1 older than o2 gives 1. Example: timestamps 100 and
            // 200 put the 200 entry first.
            Collections.sort(list, new Comparator<MapAppEntry>() {
                @Override
                public int compare(MapAppEntry o1, MapAppEntry o2) {
                    if(o1.getTimestamp() < o2.getTimestamp()) {
                        return 1;
                    }

                    if(o1.getTimestamp() == o2.getTimestamp()) {
                        return 0;
                    }
                    return -1;
                }
            });
        }
         // A tie between the two newest entries returns the first candidate package rather than
         // either entry's name.
         if(list.size() > 1 && list.get(0).getTimestamp() == list.get(1).getTimestamp()) {
             return candidatePackages.get(0);
         } else if(list.size() > 0){
             return list.get(0).getName();
         }
         return null;
    }

    /**
     * Empty names and packages the PackageManager cannot find count as not installed; the lookup
     * failure is logged rather than thrown.
     */
    public static boolean isInstalled(Context context, String name) {
        if(TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(name,0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError("MapUtil", "isInstalled NameNotFound " + name);
            return false;
        }
    }
}

/*
 * Keeps the latest navigation info for each map package in a process-wide singleton and works out
 * a 0–100 route progress for each entry as it is stored. Progress is measured against a reference
 * distance remembered for the current destination. That reference and its destination are one
 * shared pair for all packages, cleared by clear, by null info or by unreadable distance text.
 */
package app.lorroto;

import android.text.TextUtils;

import com.jalririx.launcher.map.MapConfigManager;
import com.lorvalix.map.UCarMapInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MapInfoCache {
    /**
     * Keyed by package name. A ConcurrentHashMap rejects null keys, which is why the lookups and
     * removals below check for null first.
     */
    public final Map<String, UCarMapInfo> infos = new ConcurrentHashMap<>();

    /**
     * Reference distance in metres for lastWhere. The value -1 means none is set, so the next
     * valid reading becomes the reference.
     */
    public int lastDistance = -1;
    public String lastWhere = null;

    public MapInfoCache() {
    }

    public static MapInfoCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Gives the share of total already covered, in percent, with the float result truncated toward
     * zero. For example, cur 2000 of total 5000 gives 3000 × 100 / 5000 = 60. total must be
     * non-zero, which computeProgress ensures.
     */
    public final int calcProgress(int cur, int total) {
        return (int)((total - cur) * 100.0F / (float)total);
    }

    public void clear() {
        this.infos.clear();
        this.resetCache();
    }

    public UCarMapInfo getCurrentMapInfo() {
        String pkg = MapConfigManager.getInstance().getCurrentMapPkg();
        return pkg == null ? null : this.infos.get(pkg);
    }

    public final int computeProgress(UCarMapInfo info) {
        if (info == null) {
            this.resetCache();
            return 0;
        } else {
            String distStr = info.getDistance();
            String unit = info.getDistanceUnit();
            String where = info.getWhere();

            int distInt;
            try {
                float dist = Float.parseFloat(distStr);
                // kilometres to metres
                if ("公里".equals(unit) || "千米".equals(unit)) {
                    dist *= 1000.0F;
                }

                // Fractional metres are dropped, so 1.25 km becomes 1250 and 0.8 m becomes 0.
                distInt = (int)dist;
            } catch (Exception e) {
                // Distance text that does not parse gives 100 only for the literal marker checked
                // here, and that case keeps the reference. Any other text clears the reference and
                // gives 0.
                if ("现在".equals(distStr)) {
                    return 100;
                }

                this.resetCache();
                return 0;
            }

            // a new destination becomes the reference distance for the progress
            if (this.lastDistance < 0 || !TextUtils.equals(where, this.lastWhere)) {
                this.lastDistance = distInt;
                this.lastWhere = where;
            }

            // A reference of 0 (the first reading was already 0 m) would divide by zero, so
            // progress stays 0 until the destination changes.
            if (this.lastDistance <= 0) {
                return 0;
            } else {
                int progress = this.calcProgress(distInt, this.lastDistance);
                // A reading above the reference gives a negative value, which is clamped to 0. For
                // example, with reference 5000, a reading of 6000 gives -20, which becomes 0.
                return Math.min(Math.max(progress, 0), 100);
            }
        }
    }

    public void removeMapInfo(String pkg) {
        if (pkg != null) {
            this.infos.remove(pkg);
        }
    }

    public final void resetCache() {
        this.lastDistance = -1;
        this.lastWhere = null;
    }

    public void putMapInfo(UCarMapInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getPkg())) {
            // Progress is computed and written into the info before it is put in the map, so
            // stored entries already carry it. A later info for the same package replaces the
            // earlier one.
            info.setProgress(this.computeProgress(info));
            this.infos.put(info.getPkg(), info);
        }
    }

    /**
     * Lazy holder: the instance is built when this nested class is first initialized, which the
     * JVM does only once.
     */
    public static class InstanceHolder {
        public static final MapInfoCache instance = new MapInfoCache();

        public static MapInfoCache getInstance() {
            return instance;
        }
    }
}

/*
 * Tracks how long one package at a time stays current and reports each finished session through
 * TrackManager. onPackage forwards to startTrack, which records the package, its start time and
 * its "element_name" entry in the shared fields. Switching to a different package first calls
 * endTrack, which reports the old session through actualTrack and then clears the state.
 * mTrackStatus, mTrackPkg, mTrackStartTime and mTrackParams are read and written by all three
 * steps, so they must change together.
 */
package com.jalririx.launcher.map;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.wms.MapActivityManager;

import app.tracking.api.TrackManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MapTrackHelper implements MapActivityManager.PkgObserver {
    // 1: tracking, 2: not tracking
    public int mTrackStatus;
    public String mTrackPkg;
    public long mTrackStartTime;
    /**
     * Holds "element_name" from startTrack plus the time fields that actualTrack adds. endTrack
     * clears it, so each session starts empty.
     */
    public final Map<String, Object> mTrackParams;

    public MapTrackHelper() {
        mTrackStatus = 2;
        mTrackStartTime = 0;
        mTrackParams = new HashMap<>();
    }

    @Override
    public void onPackage(String pkg) {
        startTrack(pkg);
    }


    /**
     * Reports only when the recorded "element_name" still matches mTrackPkg and a start time
     * exists. The map is sent as its String.valueOf text, for example "{element_name=...,
     * duration=2, ...}". The log line is written even when nothing is reported.
     */
    public final void actualTrack() {
        String pkg = (String) mTrackParams.get("element_name");
        if (mTrackPkg.equals(pkg) && mTrackStartTime != 0) {
            mTrackParams.put("feature_happen_time",
                    timeStamp2Date(mTrackStartTime));
            mTrackParams.put("duration",
                    timeStamp2Duration(mTrackStartTime, System.currentTimeMillis()));
            TrackManager.getInstance().getTrack().onEventValue(
                    "screen_casting_map", String.valueOf(mTrackParams));
        }
        LogUtils.debug("MapTrackHelper", "actualTrack mTrackParams = " + mTrackParams);
    }

    /**
     * A zero timestamp means no session started and gives "". Otherwise the default-locale
     * date-only format is used, so the time of day is not included.
     */
    public final String timeStamp2Date(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        java.text.DateFormat formatter = java.text.DateFormat.getDateInstance();
        return formatter.format(new Date(timestamp));
    }

    /**
     * Returns whole minutes, truncated. For example, start 1000 and end 151000 give a delta of
     * 150000 and a result of 2. A start after the end gives 0.
     */
    public final long timeStamp2Duration(long start, long end) {
        final long ONE_MINUTE = 60000L;
        if (start > end) {
            return 0;
        }
        long delta = Math.abs(end - start);
        return (delta / ONE_MINUTE);
    }

    public void endTrack() {
        LogUtils.debug("MapTrackHelper", "trackEnd mTrackPkg = " + mTrackPkg + ", mTrackStatus = " + mTrackStatus);
        mTrackStatus = 2;
        if (mTrackPkg != null) {
            actualTrack();
            // Clearing the package after the report means a second endTrack call reports nothing
            // more.
            mTrackPkg = null;
        }
        mTrackParams.clear();
        mTrackStartTime = 0;
    }


    public void startTrack(String pkg) {
        LogUtils.debug("MapTrackHelper", "trackStart mTrackPkg = " + mTrackPkg + ", pkg = " + pkg + ", mTrackStatus = " + mTrackStatus);

        // A null package is ignored. Re-announcing the package already being tracked is also
        // ignored, so its start time is not reset.
        if (pkg == null ||
                (mTrackStatus == 1 && pkg.equals(mTrackPkg))) {
            return;
        }

        // Ending the old session here reports it with its own start time before the fields below
        // overwrite it.
        if (mTrackPkg != null) {
            if (!pkg.equals(mTrackPkg)) {
                endTrack();
            }
        }
        mTrackPkg = pkg;
        mTrackStartTime = System.currentTimeMillis();
        mTrackParams.put("element_name", mTrackPkg);
        mTrackStatus = 1;
    }
}

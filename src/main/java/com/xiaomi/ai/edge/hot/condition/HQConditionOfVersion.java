/*
 * Checks that a version lies in an inclusive range given as JSON with pkg_name, min_version and
 * max_version. The pkg_name picks the source: "android" and "miui" read versions parsed from the
 * user agent, and any other name reads the version_code of the matching installed app. Versions
 * are compared segment by segment without numeric parsing.
 */
package com.xiaomi.ai.edge.hot.condition;

import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.common.util.EdgeStringUtils;
import com.xiaomi.ai.edge.util.EdgeUserAgentUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HQConditionOfVersion extends HQCondition {
    private boolean compareRangeVersion(String currentVersion, String minVersion, String maxVersion) {
        // An empty or "*" bound is open, and both bounds are inclusive, so "2.0" passes min "2.0".
        if (!EdgeStringUtils.isEmpty(minVersion) && !"*".equals(minVersion)) {
            if (compareVersion(currentVersion, minVersion) < 0) {
                return false;
            }
        }

        if (!EdgeStringUtils.isEmpty(maxVersion) && !"*".equals(maxVersion)) {
            if (compareVersion(currentVersion, maxVersion) > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only the sign of the result counts; its size is a length or character difference.
     */
    public static int compareVersion(String version1, String version2) {
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");

        int minLength = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;

        for (int i = 0; i < minLength; i++) {
            // A longer segment ranks higher, so digit strings compare like numbers as long as they
            // have no leading zeros: "10" beats "9" before any characters are checked.
            diff = versionArr1[i].length() - versionArr2[i].length();
            if (diff != 0) {
                break;
            }
            diff = versionArr1[i].compareTo(versionArr2[i]);
            if (diff != 0) {
                break;
            }
        }

        // If all shared segments are equal, more segments wins: "1.2" vs "1.2.0" gives -1.
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;

        return diff;
    }

    private boolean dealAndroidVersion(String min_version, String max_version, EdgeRequestEnv env) {
        String androidVer = EdgeUserAgentUtils.getAndroidVersion(env.getUserAgent());
        return compareRangeVersion(androidVer, min_version, max_version);
    }

    private boolean dealAppVersion(String min_version, String max_version, String pkg_name, EdgeRequestEnv env) throws JSONException {
        String appVer = null;

        JSONArray appListArr = env.getContext().getInstalledApps();
        if (appListArr != null) {
            for (int i = 0; i < appListArr.length(); i++) {
                JSONObject appObj = appListArr.getJSONObject(i);
                // The first entry with that package_name is used; no such app, or an empty
                // version_code, fails the check.
                if (pkg_name.equals(appObj.optString("package_name"))) {
                    appVer = appObj.optString("version_code", "");
                    break;
                }
            }
        }

        if (!EdgeStringUtils.isEmpty(appVer)) {
            return compareRangeVersion(appVer, min_version, max_version);
        }
        return false;
    }

    private boolean dealMiuiVersion(String min_version, String max_version, EdgeRequestEnv env) {
        String miuiVer = EdgeUserAgentUtils.getMiuiVersion(env.getUserAgent());
        return compareRangeVersion(miuiVer, min_version, max_version);
    }

    @Override
    public boolean meet(EdgeRequestEnv env) {
        if (EdgeStringUtils.isEmpty(getConditionValue())) {
            return true;
        }

        try {
            // Invalid JSON, a missing pkg_name, or a non-object in the installed app list throws
            // JSONException and ends in false.
            JSONObject jo = new JSONObject(getConditionValue());
            String pkg_name = jo.getString("pkg_name");
            String min_version = jo.optString("min_version", "");
            String max_version = jo.optString("max_version", "");

            if ("android".equalsIgnoreCase(pkg_name)) {
                return dealAndroidVersion(min_version, max_version, env);
            } else if ("miui".equalsIgnoreCase(pkg_name)) {
                return dealMiuiVersion(min_version, max_version, env);
            } else {
                return dealAppVersion(min_version, max_version, pkg_name, env);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}

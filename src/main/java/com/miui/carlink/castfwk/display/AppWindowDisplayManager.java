/*
 * Stores the simple launcher rotation and sends it alone to native code as parameter group 12,
 * then caches it in DisplayInfoHelper, which resets the cached mirror rotation to -1 when the
 * value changes.
 */
package com.miui.carlink.castfwk.display;

import com.jalririx.common.utils.LogUtil;
import com.miui.carlink.castfwk.CastController;

import java.util.HashMap;

public class AppWindowDisplayManager {
    public static int rotation;

    public static int getRotation() {
        LogUtil.debug("AppWindDispMgr", "mRotation=" + rotation);
        return rotation;
    }

    public static void setRotation(int iRotation) {
        LogUtil.debug("AppWindDispMgr", "iRotation=" + iRotation + ",mRotation=" + rotation);
        rotation = iRotation;
        HashMap hashMap = new HashMap();
        hashMap.put("simplelauncherrotation", String.valueOf(iRotation));
        CastController.nativeSetParameters(hashMap,CastController.getCurrentHandle(),12);
        DisplayInfoHelper.setCachedSimpleRotation(iRotation);
    }
}

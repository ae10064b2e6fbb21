/*
 * Holds the simple launcher rotation. Each set sends it to native as simplelauncherrotation under
 * code 12 and records it through DisplayInfoHelper.setRemoteHeight, like reconfigOnSimpleLauncher
 * but without screen size, device flags or MirrorDisplayManager's own simpleLauncherRotation
 * field.
 */
package com.miui.carlink.castfwk.display;

import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.castfwk.CastController;

import java.util.HashMap;

public class LauncherRotationManager {

    public static int rotation = 0;

    public static int getRotation() {
        LogUtils.debug("AppWindDispMgr", "mRotation=" + rotation);
        return rotation;
    }

    public static void setRotation(int iRotation) {
        LogUtils.debug("AppWindDispMgr", "iRotation=" + iRotation + ",mRotation=" + rotation);
        rotation = iRotation;
        HashMap<String, String> map = new HashMap<>();
        map.put("simplelauncherrotation", String.valueOf(iRotation));
        //通知native sdk
        CastController.nativeSetParameters(map, CastController.getCurrentHandle(), 12);
        DisplayInfoHelper.setRemoteHeight(iRotation);
    }
}

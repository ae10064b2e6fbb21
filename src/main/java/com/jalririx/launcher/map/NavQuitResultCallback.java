package com.jalririx.launcher.map;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.jalririx.common.utils.HandlerUtils;
import com.jalririx.common.utils.LogUtils;
import com.lorvalix.map.MapServiceClient;

import mapsdk.BaiduMapInfo;

public class NavQuitResultCallback implements MapServiceClient.NavStateListener {
    final String pkgName;
    final Context context;
    private final MapControllerHelper helper;

    public NavQuitResultCallback(MapControllerHelper helper, String pkgName, Context context) {
        this.helper = helper;
        this.pkgName = pkgName;
        this.context = context;
    }

    @Override
    public void onResult(boolean isNavigating) {
        LogUtils.d("MapControllerHelper", pkgName + " quitNavi = " + isNavigating);
        // Nothing is sent when Baidu is not navigating. Legacy Baidu builds get the "map" host
        // instead of "hicarmap".
        if (isNavigating) {
            HandlerUtils.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            String uristr =
                                    "baidumap://hicarmap/navi/instruction?qt=quit_navi&version"
                                            + "=1.1"
                                            + "&src=com.xiaomi.carlink&time="
                                            + SystemClock.uptimeMillis();
                            if (BaiduMapInfo.getInstance().isLegacyScheme()) {
                                uristr =
                                        "baidumap://map/navi/instruction?qt=quit_navi&version=1"
                                                + ".1"
                                                + "&src=com.xiaomi.carlink&time="
                                                + SystemClock.uptimeMillis();
                            }
                            Uri uri = Uri.parse(uristr);
                            helper.navigationSupportMapUri(context, pkgName, uri);
                        }
                    });
        }
    }
}

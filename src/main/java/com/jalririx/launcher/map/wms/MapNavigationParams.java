/*
 * Navigation request that extends NavigationParams with map-specific flags and a target Uri built
 * for whichever of two supported map packages applies. The package comes from the constructor when
 * one was given, otherwise from MapConfigManager's current map. The address setters build a Uri
 * and set isNavAddr to whether one was produced; setQuitNavigation and setQuitCruiseUri install
 * fixed command Uris instead. The remaining fields are plain flags and values that a caller sets
 * and routing code reads back through the getters.
 */
package com.jalririx.launcher.map.wms;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import appstate.ToggleState;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.navigationrouting.NavigationParams;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;

public class MapNavigationParams extends NavigationParams {
    public boolean isOpenMinMapCruse = false;
    /**
     * 大地图恢复Dpi
     */
    public String restDpiStr;
    /**
     * Listener for display events of the resulting task; this class only stores and returns it and
     * never calls it.
     */
    public BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener taskResultObserver;
    public boolean startSelectedNewMap;
    public  boolean isOnResume;
    /**
     * 导航参数
     */
    public Uri mUri;
    /**
     * Kept in step with mUri by the address setters; setUri and the quit setters leave it
     * unchanged.
     */
    public boolean isNavAddr;
    /**
     * 关闭巡航
     */
    public boolean isRequestCloseCruse;
    /**
     * 退出导航
     */
    public boolean isQuitNavigation;
    public boolean isUserNeedSelectedMap;
    public boolean isRestartMap;
    public boolean isRestartBigMap;
    public boolean isMapKilledBack;
    /**
     * The three constructors differ only in how the tapped view reaches the superclass: not at
     * all, as the View itself, or as its precomputed bounds.
     */
    public MapNavigationParams(String pkg, IDisplayStackManager.MyDisplayType displayType,
                               INavigationRouting.NavigationFrom from, boolean isOpenMinMapCruse) {
        super(pkg, displayType, from);
        this.isOpenMinMapCruse = isOpenMinMapCruse;
    }

    public MapNavigationParams(String pkg, IDisplayStackManager.MyDisplayType displayType,
                               INavigationRouting.NavigationFrom from,
                               boolean isOpenMinMapCruse, @Nullable View clickView) {
        super(pkg, displayType, from, clickView);
        this.isOpenMinMapCruse = isOpenMinMapCruse;
    }

    public MapNavigationParams(String pkg, IDisplayStackManager.MyDisplayType displayType,
                               INavigationRouting.NavigationFrom from,
                               boolean isOpenMinMapCruse, @Nullable ClickViewBounds clickViewBounds) {
        super(pkg, displayType, from, clickViewBounds);
        this.isOpenMinMapCruse = isOpenMinMapCruse;
    }

    public boolean isOpenMinMapCruse() {
        return isOpenMinMapCruse;
    }

    public boolean isQuitNavigation() {
        return isQuitNavigation;
    }

    public boolean isRestartMap() {
        return isRestartMap;
    }


    public boolean isStartSelectedNewMap() {
        return startSelectedNewMap;
    }

    public boolean isUserNeedSelectedMap() {
        return isUserNeedSelectedMap;
    }

    public boolean isMapKilledBack() {
        return isMapKilledBack;
    }

    public boolean isNavAddr() {
        return isNavAddr;
    }

    public boolean isRequestCloseCruse() {
        return isRequestCloseCruse;
    }

    /**
     * Overwrites mUri without changing isNavAddr or any other flag.
     */
    public void setQuitCruiseUri() {
        String sHchm = "baidumap://hicarmap/cruiserPage/instruction?qt=quit_cruiser&src=example.autohost";
        mUri = Uri.parse(sHchm);
    }

    public void setMapKilledBack(boolean mapKilledBack) {
        isMapKilledBack = mapKilledBack;
    }

    public void setNavAddr(boolean navAddr) {
        isNavAddr = navAddr;
    }

    public void setRequestCloseCruse(boolean requestCloseCruse) {
        isRequestCloseCruse = requestCloseCruse;
    }

    /**
     * Passes null zoom level and POI name, so only the location and the fixed parameters go into
     * the Uri.
     */
    public void setLatitudeLongitude(String locationLatitude, String locationLongitude) {
        setLatitudeLongitudeDetail(locationLatitude, locationLongitude, null, null);
    }

    /**
     * If no package can be resolved it returns early and leaves both mUri and isNavAddr as they
     * were. Otherwise isNavAddr becomes true exactly when a Uri was built, and no Uri is built for
     * a package other than the two known ones.
     */
    public void setLatitudeLongitudeDetail(String locationLatitude, String locationLongitude,
                                           String zoomLevel, String poiName) {
        String mapPkg = getMapPkg();
        if (mapPkg == null) {
            LogUtils.logError("MapNavigationParams", "error setLatitudeLongitude pkg is null");
            return;
        }
        mUri = buildNaviUri(mapPkg, locationLatitude, locationLongitude, zoomLevel, poiName);
        if (mUri != null) {
            isNavAddr = true;
        } else {
            isNavAddr = false;
        }
    }
    /**
     * Uses the same package resolution and isNavAddr rule as setLatitudeLongitudeDetail, but
     * builds the company address form.
     */
    public void setCompanyUri() {
        String mapPkg = getMapPkg();
        if (mapPkg == null) {
            LogUtils.logError("MapNavigationParams", "error setMapCompanyUri pkg is null");
            return;
        }
        mUri = buildCommonAddrUri(mapPkg,false);
        if (mUri != null) {
            isNavAddr = true;
        } else {
            isNavAddr = false;
        }
    }

    /**
     * Works like setCompanyUri but builds the home address form.
     */
    public void setHomeUri() {
        String mapPkg = getMapPkg();
        if (mapPkg == null) {
            LogUtils.logError("MapNavigationParams", "error setMapHomeUri pkg is null");
            return;
        }
        mUri = buildCommonAddrUri(mapPkg, true);
        if (mUri != null) {
            isNavAddr = true;
        } else {
            isNavAddr = false;
        }
    }

    public void setOnResume(boolean onResume) {
        isOnResume = onResume;
    }

    public void setQuitNavigation(boolean quitNavigation) {
        // Only a true value installs a Uri, and only when the current map package matches one of
        // the two known names; passing false leaves mUri as it was. The check reads
        // MapConfigManager directly rather than getMapPkg, so a package given to the constructor
        // is ignored here.
        isQuitNavigation = quitNavigation;
        if (quitNavigation && "com.autonavi.minimap".equals(MapConfigManager.getInstance().getCurrentMapPkg())) {
            mUri = buildAmapUcarUri();
        } else if (quitNavigation && "com.baidu.BaiduMap".equals(MapConfigManager.getInstance().getCurrentMapPkg())) {
            mUri = buildBaiduNaviUri();
        }
    }

    public void setRestartMap(boolean restartMap) {
        isRestartMap = restartMap;
    }

    public void setRestDpiStr(String restDpiStr) {
        this.restDpiStr = restDpiStr;
    }

    public void setStartSelectedNewMap(boolean startSelectedNewMap) {
        this.startSelectedNewMap = startSelectedNewMap;
    }

    public void setTaskResultObserver(BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener taskResultObserver) {
        this.taskResultObserver = taskResultObserver;
    }
    public void setUri(Uri uri) {
        mUri = uri;
    }
    public void setUserNeedSelectedMap(boolean userNeedSelectedMap) {
        isUserNeedSelectedMap = userNeedSelectedMap;
    }

    /**
     * Appends the current uptime in milliseconds, so Uris built at different moments differ. A
     * portrait window selects the second form of the command.
     */
    public final Uri buildBaiduNaviUri() {
        // 退出导航
        String sHiCarUri = "baidumap://hicarmap/navi/instruction?qt=quit_navi&version=1.1&src=com.example.autohost&time="+ SystemClock.uptimeMillis();
        String sUri = "baidumap://map/navi/instruction?qt=quit_navi&version=1.1&src=com.example.autohost&time="+ SystemClock.uptimeMillis();
        boolean isPortraitWindow = MapConfigManager.getInstance().isPortraitWindow();
        return Uri.parse(isPortraitWindow ? sUri: sHiCarUri);
    }
    public final Uri buildAmapUcarUri() {
        // Unlike the other builders it adds no time parameter, so repeated calls give equal Uris.
        String sUri = "amapuriucar://ucar/navi/instruction?qt=quit_navi&sourceApplication=com.example.auto&keepStack=1&clearStack=1";
        return Uri.parse(sUri);
    }
    /**
     * isHome chooses between the home and company address. sUri starts empty and is replaced only
     * when mapPkg matches a known name, so any other package, including null, gives null. For the
     * first package, the ToggleState flag swaps in an alternate form.
     */
    public final Uri buildCommonAddrUri(String mapPkg,boolean isHome) {
        String sUri = "";
        if ("com.baidu.BaiduMap".equals(mapPkg)) {
            String sHchM = "baidumap://hicarmap/navi/common?addr=" + (isHome ? "home" : "company") + "&coord_type=bd09ll&src=com.example.autohost&time=" + SystemClock.uptimeMillis();
            sUri = sHchM;
            if (ToggleState.getInstance().isFlag()) {
                String sBm = "baidumap://map/navi/common?addr=" + (isHome ? "home" : "company") + "&coord_type=bd09ll&src=com.example.autohost&time=" + SystemClock.uptimeMillis();
                sUri = sBm;
            }
        }
        if ("com.autonavi.minimap".equals(mapPkg)) {
            String sUcar = "amapuriucar://ucar/navi/common?addr=" +
                    (isHome ? "home" : "company")
                    + "&sourceApplication=com.example.auto&keepStack=1&clearStack=0";
            sUri = sUcar;
        }
        if (TextUtils.isEmpty(sUri)) {
            return null;
        }
        return Uri.parse(sUri);
    }

    @Override
    public String toString() {
        return "MapNavigationParams{" +
                "mIsOpenMinMapCruse=" + isOpenMinMapCruse +
                ", taskResultObserver=" + taskResultObserver +
                ", mRestDpiStr='" + restDpiStr + '\'' +
                ", mStartSelectedNewMap=" + startSelectedNewMap +
                ", mIsOnResume=" + isOnResume +
                ", mUri=" + mUri +
                ", mIsNavAddr=" + isNavAddr +
                ", mIsRequestCloseCruse=" + isRequestCloseCruse +
                ", mQuitNavigation=" + isQuitNavigation +
                ", mUserNeedSelectedMap=" + isUserNeedSelectedMap +
                ", mIsRestartBigMap=" + isRestartBigMap  +
                ", mIsMapKilledBack=" + isMapKilledBack  +
                "} " + super.toString();
    }

    /**
     * Writes the location as latitude then longitude joined by a comma; for example, 31.2 and
     * 121.5 give location=31.2,121.5. Coordinates are concatenated as given; poiName is encoded.
     * zoomLevel is appended only for the first package, and poiName only for the second and only
     * when it is non-empty. When the ToggleState flag is on, the first package's string is rebuilt
     * without zoomLevel.
     */
    public final Uri buildNaviUri(String mapPkg, String locationLatitude, String locationLongitude,
                                    String zoomLevel, String poiName) {
        String sUri = "";
        if ("com.baidu.BaiduMap".equals(mapPkg)) {
            String sHchM = "baidumap://hicarmap/navi?src=com.example.autohost&location=" + locationLatitude + "," + locationLongitude + "&time=" + SystemClock.uptimeMillis();
            if (zoomLevel != null) {
                sHchM += "&coord_type=" + zoomLevel;
            }
            sUri = sHchM;
            if (ToggleState.getInstance().isFlag()) {
                String sBm = "baidumap://map/navi?src=com.example.autohost&coord_type=bd09ll&location=" + locationLatitude + "," + locationLongitude + "&time=" + SystemClock.uptimeMillis();
                sUri = sBm;
            }
        }
        if ("com.autonavi.minimap".equals(mapPkg)) {
            String sUcar = "amapuriucar://ucar/navi?location=" + locationLatitude + "," + locationLongitude
                    + "&sourceApplication=com.example.auto&keepStack=1&clearStack=0";
            sUri = sUcar;
            if (!TextUtils.isEmpty(poiName)) {
                sUri += "&poiname=" + Uri.encode(poiName);
            }
        }
        if (TextUtils.isEmpty(sUri)) {
            return null;
        }
        return Uri.parse(sUri);
    }
    /**
     * Prefers the package passed to the constructor and falls back to the current map package, a
     * result that callers still null-check.
     */
    public final String getMapPkg() {
        return getPkg() == null ? MapConfigManager.getInstance().getCurrentMapPkg() : getPkg();
    }

    public String getRestDpiStr() {
        return restDpiStr;
    }

    public BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener getTaskResultObserver() {
        return taskResultObserver;
    }

    public Uri getUri() {
        return mUri;
    }

    public boolean isOnResume() {
        return isOnResume;
    }
}

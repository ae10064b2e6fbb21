/*
 * Binder side of the map service, which turns calls from client apps into UCarMapListener events.
 * Each notify call reads the caller's uid with Binder.getCallingUid and maps it to a package name
 * through MapClientManager. If no package is found, the call is dropped; otherwise the listener
 * from UCarMapManager receives the event with that package name. The context is held weakly, and
 * once it is gone the package and listener lookups return null, so calls are dropped or logged.
 * Registering and unregistering callbacks is left to MapClientManager; getValue returns null and
 * setValue does nothing.
 */
package com.lorvalix.map.service.mapservice;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.lorvalix.map.IUCarMapCallback;
import com.lorvalix.map.IUCarMapService;
import com.lorvalix.map.UCarMapInfo;
import com.lorvalix.map.UCarMapListener;
import com.lorvalix.map.UCarMapManager;

import com.jalririx.common.utils.LogUtils;

import mapclient.MapClientManager;

import java.lang.ref.WeakReference;

public class IUCarMapServiceStub extends IUCarMapService.Stub {

    public static final String TAG = "IUCarMapServiceStub";
    /**
     * A weak reference so the stub does not keep the context alive; every helper checks for null
     * before using it.
     */
    private final WeakReference<Context> mContentReference;

    public IUCarMapServiceStub(Context context) {
        super();
        mContentReference = new WeakReference<>(context);

        LogUtils.debug(TAG, "IUCarMapServiceStub Create");
    }

    /**
     * 获取应用上下文
     *
     * @return Context
     */
    private Context getContext() {
        Context context = mContentReference.get();
        return context == null ? null : context;
    }

    /**
     * 根据调用方uid获取客户端包名
     */
    private String getPkgByUid(int subClientId) {
        // Returns null when the context has been collected; otherwise the package name for the
        // given calling uid, looked up through the package manager.
        Context context = getContext();
        if (context == null) {
            return null;
        }
        return MapClientManager.getInstance().getPackageNameForUid(subClientId, context.getPackageManager());
    }

    /**
     * 获取地图回调接口
     *
     * @return UCarMapListener
     */
    private UCarMapListener getUCarMapListener() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        // Can be null when no listener is set; each caller logs an error in that case rather than
        // throwing back across the binder.
        return UCarMapManager.getInstance(context).getListener();
    }

    @Override
    public Bundle getValue(int key, Bundle in) {
        // Returns null for every key, whatever the bundle holds.
        return null;
    }

    @Override
    public void notifyCommuterAddressChanged(boolean homeSet, boolean companySet, Bundle in) {
        // Must be read during the incoming transaction; outside a binder call getCallingUid
        // returns this process's own uid.
        int subClientId = Binder.getCallingUid();
        String pkg = getPkgByUid(subClientId);
        // A caller whose uid has no package is ignored, so no listener event carries an empty
        // package name.
        if (TextUtils.isEmpty(pkg)) {
            LogUtils.info(TAG, "notifyCommuterAddressChanged: not find pkg");
            return;
        }
        LogUtils.info(TAG, "notifyCommuterAddressChanged: home=" + homeSet + ", company=" + companySet + ", pkg=" + pkg);
        UCarMapListener listener = getUCarMapListener();
        if (listener != null) {
            listener.onCommuterAddressChanged(pkg, homeSet, companySet);
        } else {
            LogUtils.error(TAG, "error notifyCommuterAddressChanged listener is null");
        }
    }

    @Override
    public void notifyMapUIModeChanged(int mode, Bundle bundle) {
        int subClientId = Binder.getCallingUid();
        String pkg = getPkgByUid(subClientId);
        if (TextUtils.isEmpty(pkg)) {
            LogUtils.info(TAG, "notifyUIModeChanged: not find pkg");
            return;
        }
        LogUtils.info(TAG, "notifyUIModeChanged: mode=" + mode + ", pkg=" + pkg);
        UCarMapListener listener = getUCarMapListener();
        if (listener != null) {
            // The mode value is forwarded unchanged as the progress argument of
            // onNavProgressChanged.
            listener.onNavProgressChanged(pkg, mode);
        } else {
            LogUtils.error(TAG, "error notifyMapUIModeChanged listener is null");
        }
    }

    @Override
    public void notifyNavStatusChanged(boolean isNavOn, Bundle bundle) {
        int subClientId = Binder.getCallingUid();
        String pkg = getPkgByUid(subClientId);
        if (TextUtils.isEmpty(pkg)) {
            LogUtils.info(TAG, "notifyNavStatusChanged: not find pkg");
            return;
        }
        // Both stay -1 when the bundle is null or lacks a key; a bundle holding only NavType 2
        // gives type 2 and endType -1.
        int type = -1;
        int endType = -1;
        if (bundle != null) {
            endType = bundle.getInt("EndType", -1);
            type = bundle.getInt("NavType", -1);
        }
        LogUtils.info(TAG, "notifyNavStatusChanged: isNavOn=" + isNavOn + ", pkg=" + pkg + ", baiduNavType=" + type + ", baiduEndType=" + endType);
        UCarMapListener listener = getUCarMapListener();
        if (listener != null) {
            // Uses the same listener method as the broadcast receiver in the map reader, but
            // passes the bundle's navigation and end types instead of -1.
            listener.onMapUIModeChanged(pkg, isNavOn, type, endType);
        } else {
            LogUtils.error(TAG, "error notifyNavStatusChanged listener is null");
        }
    }

    @Override
    public void notifyStatusChanged(int status, Bundle bundle) {
        int subClientId = Binder.getCallingUid();
        String pkg = getPkgByUid(subClientId);
        if (TextUtils.isEmpty(pkg)) {
            LogUtils.info(TAG, "notifyStatusChanged: not find pkg");
            return;
        }
        LogUtils.info(TAG, "notifyStatusChanged: status=" + status + ", pkg=" + pkg);
        UCarMapListener listener = getUCarMapListener();
        if (listener != null) {
            // The bundle goes to the listener unchanged and may be null.
            listener.onStatusChanged(pkg, status, bundle);
        } else {
            LogUtils.error(TAG, "error notifyStatusChanged listener is null");
        }
    }

    @Override
    public void registerMapCallback(IUCarMapCallback cb) {
        {
            int subClientId = Binder.getCallingUid();
            // The package name is only logged here; registration goes ahead even when the lookup
            // fails.
            LogUtils.debug(TAG, "registerMapCallback pkg:" + getPkgByUid(subClientId));
            Context context = getContext();
            if (context == null) {
                return;
            }
            // Registration is skipped when the context is gone, because MapClientManager needs
            // both the context and its package manager.
            MapClientManager.getInstance().registerCallback(context, cb, context.getPackageManager());
        }
    }

    @Override
    public void removeNavInfo(Bundle in) {
        int subClientId = Binder.getCallingUid();
        String pkg = getPkgByUid(subClientId);
        if (TextUtils.isEmpty(pkg)) {
            LogUtils.info(TAG, "removeNavInfo: not find pkg");
            return;
        }

        // Unlike showNavInfo, nothing is read from the bundle; only the caller's package is passed
        // on.
        UCarMapListener listener = getUCarMapListener();
        if (listener != null) {
            listener.onNavInfoRemoved(pkg);
        } else {
            LogUtils.error(TAG, "error removeNavInfo listener is null");
        }
    }

    /**
     * Ignores every key and bundle.
     */
    @Override
    public void setValue(int key, Bundle in) {

    }

    @Override
    public void showNavInfo(Bundle in, Bundle out) {
        int subClientId = Binder.getCallingUid();
        String pkg = getPkgByUid(subClientId);
        LogUtils.debug(TAG, "showNavInfo pkg:" + pkg);
        if (TextUtils.isEmpty(pkg)) {
            LogUtils.info(TAG, "removeNavInfo: not find pkg");
            return;
        }

        UCarMapInfo ucarMapInfo;
        try {
            // Adds the caller's package to the incoming bundle before parsing so the resulting
            // UCarMapInfo carries it. A null bundle throws here, and like a parse failure it is
            // logged and the listener is not called.
            in.putString("ucar.map.bundle.pkg", pkg);
            ucarMapInfo = UCarMapInfo.fromBundle(in);
        } catch (Exception e) {
            LogUtils.error(TAG, "error showNavInfo parse bundle failed: " + e);
            return;
        }
        UCarMapListener listener = getUCarMapListener();
        if (listener != null) {
            listener.onMapInfoUpdated(pkg, ucarMapInfo);
        } else {
            LogUtils.error(TAG, "error showNavInfo listener is null");
        }
    }

    @Override
    public void unregisterMapCallback() {
        int subClientId = Binder.getCallingUid();
        LogUtils.debug(TAG, "unregisterMapCallback pkg:" + getPkgByUid(subClientId));
        // Unregistering is keyed by uid, so it runs even when the package lookup above returned
        // null.
        MapClientManager.getInstance().unregisterCallback(subClientId);
    }

}

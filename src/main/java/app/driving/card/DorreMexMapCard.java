/*
 * Embeds an external map app inside a card. A TextureView's SurfaceTexture backs a VirtualDisplay,
 * the chosen map activity is launched onto that display, and touches on the texture are injected
 * back into it. The chosen map is held in pendingIntent, which is set by clicks on the chooser or
 * restored from AppPrefs by resolveDefaultMap. showState switches among three panels: 0 when
 * nothing is installed, 1 for the chooser, 2 for the map. The display exists only after
 * onSurfaceTextureAvailable, so a choice made earlier is launched from there. A choice made later
 * launches at once through openMapSafely.
 */
package app.driving.card;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.DorreMexModel;
import app.callbacks.StatusCallback;

import app.storage.AppPrefs;

import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;

public class DorreMexMapCard implements View.OnClickListener {

    public final View mRootView;
    public final Context mContext;
    public final int mStatusBarHeight;
    public final TextureView mNavTexture;
    public final TextureView.SurfaceTextureListener mTextureListener;
    public final DorreMexModel mCallback;
    public final TextView mDownloadView;
    public final View mGaodeView;
    public final View mNavMapView;
    public final View mNoMapView;

    public final View mChoiceMapView;
    public final View mBaiduView;
    /**
     * Intent of the chosen map app; null means no choice is made, and openMap with a null intent
     * falls back to rebuilding the chooser.
     */
    public Intent pendingIntent = null;
    public final View mNavBgView;
    /**
     * Created on the first available surface texture and nulled by close, so the next available
     * texture builds a fresh display.
     */
    public VirtualDisplay mNavDisplay;
    /**
     * Set by close and cleared when a texture becomes available; elsewhere it is only logged.
     */
    public boolean mIsClosed = false;
    /**
     * True before any texture is available and again after it is destroyed; close releases the
     * display's surface only while this is true.
     */
    public boolean mIsOwnerSurface = true;
    public StatusCallback mapListener;

    public DorreMexMapCard(View rootView, Context context,
                               DorreMexModel controller, StatusCallback mapListener) {

        mContext = context;
        mCallback = controller;
        mRootView = rootView;
        // Assigned before resolveDefaultMap runs below, because that call reaches showState, which
        // reports the state to this listener.
        this.mapListener = mapListener;
        mNoMapView = rootView.findViewById(R.id.ll_no_map);
        mChoiceMapView = rootView.findViewById(R.id.rl_map_chose);
        mGaodeView = rootView.findViewById(R.id.ll_gaode);
        mBaiduView = rootView.findViewById(R.id.ll_baidu);
        mDownloadView = rootView.findViewById(R.id.tv_go_download);
        mNavBgView = rootView.findViewById(R.id.view_nav_bg);
        mNavMapView = rootView.findViewById(R.id.cv_nav_map);
        mNavTexture = rootView.findViewById(R.id.texture_nav);
        // Built before bindListeners installs it on the texture, since the field is final and read
        // there.
        mTextureListener = createTextureListener();
        mStatusBarHeight = getStatusBarHeight();

        if (rootView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {

            ConstraintLayout.LayoutParams navBgSetting =
                    (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
            // Shifts the whole card down by the status bar height, e.g. a 60 px bar turns a top
            // margin of 16 into 76; other layout param types are left as they are.
            navBgSetting.topMargin += mStatusBarHeight;
            rootView.setLayoutParams(navBgSetting);
        }

        mNavTexture.setOpaque(false); // 关键：设置为透明
        bindListeners();
        resolveDefaultMap();
    }

    /**
     * Bit mask passed unchanged to createVirtualDisplay in createNavDisplay; the branch picks the
     * wider set only on SDK levels above TIRAMISU.
     */
    public static int getVirtualDisplayFlags() {
        // PUBLIC | PRESENTATION | OWN_CONTENT_ONLY | DESTROY_CONTENT_ON_REMOVAL | TRUSTED,
        // above Android 13 also OWN_DISPLAY_GROUP | ALWAYS_UNLOCKED | OWN_FOCUS
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            return 23819;
        } else {
            return 1291;
        }
    }

    private boolean forwardTouch(View v, MotionEvent event) {

        // 通过TextureView提供触摸支持
        // 转发事件到导航地图Display
        if (mNavDisplay != null) {
            // 复制事件
            MotionEvent mappedEvent = MotionEvent.obtainNoHistory(event);
            // The copy is injected by display id, and its view-relative coordinates line up with
            // the display because the display is sized to the texture's width and height.
            MiuiCarReflector.getInstance(mContext.getApplicationContext())
         .injectInputEventDirect(mappedEvent, 0,
                            mNavDisplay.getDisplay().getDisplayId());
        }
        // Returns true even when no display exists, so the texture consumes every touch it
        // receives.
        return true;
    }

    private void stopBaiduMap() {
        // Runs on a worker thread, handed off by ThreadUtils.submitTask in stopBaiduMapIfNeeded.
        TaskUtils.forceStopPackage(mContext, "com.baidu.BaiduMap");
        LogUtils.d("DorreMexCardMap", "stopBaiduMap " + "com.baidu.BaiduMap");
    }


    public void openMap(VirtualDisplay display, Intent intent) {

        // A null intent means no map is chosen: the callback is told with null and the panels are
        // rebuilt from installed apps instead of launching anything.
        if (intent == null) {

            LogUtils.d("TAG", "openMap error");
            mCallback.onNewIntent(null);
            updateMapAvailability();
            return;
        }

        // Zero animation ids give a launch without transition, and the launch display id sends the
        // activity onto the virtual display rather than the screen; a null display throws here,
        // which openMapSafely catches and logs.
        final ActivityOptions options = ActivityOptions.makeCustomAnimation(mContext, 0, 0);
        options.setLaunchDisplayId(display.getDisplay().getDisplayId());
        final Bundle optionsBundle = options.toBundle();
        mContext.startActivity(intent, optionsBundle);
        // Runs after the launch because the texture margin depends on which package pendingIntent
        // targets.
        updateNavMargin();
        mCallback.onNewIntent(intent);
    }

    public final void showState(int state) {
        // The listener hears every state, including values other than 0, 1 and 2, which change no
        // visibility below.
        if (mapListener != null) {
            mapListener.onValue(state);
        }

        if (state == 0) {
            mNoMapView.setVisibility(View.VISIBLE);
            mChoiceMapView.setVisibility(View.GONE);
            mNavMapView.setVisibility(View.GONE);
        } else if (state == 1) {
            mNoMapView.setVisibility(View.GONE);
            mChoiceMapView.setVisibility(View.VISIBLE);
            mNavMapView.setVisibility(View.GONE);
        } else if (state == 2) {
            mNoMapView.setVisibility(View.GONE);
            mChoiceMapView.setVisibility(View.GONE);
            mNavMapView.setVisibility(View.VISIBLE);
        }

    }

    public final void stopBaiduMapIfNeeded() {
        // Only a chosen intent whose package matches the one getBaiduLaunchIntent uses is stopped;
        // any other or no choice leaves running apps alone.
        if (pendingIntent == null) {
            return;
        }
        String targetPackage = pendingIntent.getPackage();
        if ("com.baidu.BaiduMap".equals(targetPackage)) {

            ThreadUtils.submitTask(this::stopBaiduMap);
        }
    }

    public final void updateNavMargin() {

        if (pendingIntent == null) {
            return;
        }

        String targetPackage = pendingIntent.getPackage();
        if (targetPackage == null) {
            return;
        }

        // Only FrameLayout params are adjusted; under any other parent the margin stays untouched.
        if (!(mNavTexture.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }

        FrameLayout.LayoutParams navLayoutParams =
                (FrameLayout.LayoutParams) mNavTexture.getLayoutParams();
        if ("com.baidu.BaiduMap".equals(targetPackage)) {
            // For the getBaiduLaunchIntent package the texture is pulled up by 80% of the status
            // bar height, e.g. a 60 px bar gives a top margin of -48; every other package gets 0.
            navLayoutParams.topMargin = (int) (-mStatusBarHeight * 0.8);
        } else {
            navLayoutParams.topMargin = 0;
        }
        mNavTexture.setLayoutParams(navLayoutParams);
    }

    public final Intent getBaiduLaunchIntent() {

        String baiduPackage = "com.baidu.BaiduMap";
        PackageManager packageManager = mContext.getPackageManager();
        // Null when that package has no launch activity, and each caller checks for null before
        // resolving it.
        return packageManager.getLaunchIntentForPackage(baiduPackage);
    }

    public final Intent getAmapIntent() {

        // Callers test whether this app is installed by calling resolveActivity on the returned
        // intent, whose package is pinned by setPackage.
        Uri uri = Uri.parse("amapuri://amap?sourceApplication" +
                "=YOUR_AMAP_SOURCE_APPLICATION&clearStack=0&keepStack=" + "1"
        );
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.autonavi.minimap");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public final VirtualDisplay createNavDisplay(SurfaceTexture surfaceTexture,
                                            int width, int height) {
        // 创建导航虚拟Display
        int density = mContext.getResources().getDisplayMetrics().densityDpi;

        int flags = getVirtualDisplayFlags();
        DisplayManager displayManager = (DisplayManager)
                mContext.getSystemService(Context.DISPLAY_SERVICE);
        VirtualDisplay navDisplay = displayManager.createVirtualDisplay(
                "com.xiaomi.ucar.driving.mode", // 导航Display名称
                width,
                height,
                density,
                new Surface(surfaceTexture), // 直接渲染到TextureSurface
                flags
                , null, null
        );
        MiuiCarReflector reflector = MiuiCarReflector.getInstance(mContext.getApplicationContext());
        // Called with the new display's id before it is returned, so this setting is in place
        // before any map is launched on the display.
        reflector.enableImsForDisplayId(navDisplay.getDisplay().getDisplayId(), true);
        LogUtils.d("DorreMexCardMap", "createNavDisplay success ");
        return navDisplay;
    }

    public final TextureView.SurfaceTextureListener createTextureListener() {
        return new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A live texture now holds the surface, so close must not release it; reopening
                // also clears the closed flag.
                mIsOwnerSurface = false;
                mIsClosed = false;
                LogUtils.d("DorreMexCardMap",
         "onSurfaceTextureAvailable " + width + " " + height);
                // First texture: build the display on it, then launch pendingIntent, or rebuild
                // the chooser when pendingIntent is null.
                if (mNavDisplay == null) {

                    mNavDisplay = createDisplayFor(DorreMexMapCard.this, surface, width,
                            height);
                    openMapSafely(mNavDisplay);
                } else {

                    // 创建新的Surface并设置给Display
                    Surface newSurface = new Surface(surface);
                    Surface oldSurface = mNavDisplay.getSurface();
                    mNavDisplay.setSurface(newSurface);
                    mNavDisplay.resize(width, height,
                     getContext(DorreMexMapCard.this).getResources().getDisplayMetrics().densityDpi);

                    openMapSafely(mNavDisplay);
                    // 释放旧Surface
                    if (oldSurface != null) oldSurface.release();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                LogUtils.d("DorreMexCardMap", "onSurfaceTextureDestroyed mIsClosed:" + mIsClosed);
                // Only marks the surface as unowned by a texture; the display stays alive until
                // close, which then releases its surface.
                mIsOwnerSurface = true;
                return true; // 返回true表示调用方会释放Surface
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                LogUtils.d("DorreMexCardMap", "onSurfaceTextureSizeChanged " + width + " , " + height);
                // 尺寸变化时重置Display尺寸
                if (mNavDisplay != null) {

                    // Keeps the display's pixel size equal to the texture so injected touch
                    // coordinates keep lining up.
                    mNavDisplay.resize(width, height,
         getContext(DorreMexMapCard.this).getResources().getDisplayMetrics().densityDpi);
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // 可空实现或添加帧更新逻辑
            }
        };
    }

    /**
     * Static helpers through which the anonymous listener reaches the card's members; each setter
     * below returns the value it stored.
     */
    public static Context getContext(DorreMexMapCard mDorreMexMapCard) {
        return mDorreMexMapCard.mContext;
    }

    public static VirtualDisplay createDisplayFor(DorreMexMapCard mDorreMexMapCard,
                                                   SurfaceTexture surface, int width, int height) {
        return mDorreMexMapCard.createNavDisplay(surface, width, height);
    }

    public static VirtualDisplay getNavDisplay(DorreMexMapCard mDorreMexMapCard) {
        return mDorreMexMapCard.mNavDisplay;
    }
    public static VirtualDisplay setNavDisplay(DorreMexMapCard mDorreMexMapCard,
                                                VirtualDisplay virtualDisplay) {
        mDorreMexMapCard.mNavDisplay = virtualDisplay;
        return mDorreMexMapCard.mNavDisplay;
    }
    public static boolean setIsClosed(DorreMexMapCard mDorreMexMapCard,
                                       boolean isClosed) {
        mDorreMexMapCard.mIsClosed = isClosed;
        return mDorreMexMapCard.mIsClosed;
    }

    public static boolean isIsClosed(DorreMexMapCard mDorreMexMapCard) {
        return mDorreMexMapCard.mIsClosed;
    }

    public static boolean setIsOwnerSurface(DorreMexMapCard dorreMexMapCard,
                                             boolean isOwnerSurface) {
        dorreMexMapCard.mIsOwnerSurface = isOwnerSurface;
        return dorreMexMapCard.mIsOwnerSurface;
    }

    public Intent getPendingIntent() {
        return pendingIntent;
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();

        if (clickId == R.id.tv_go_download) {
            PackageManager packageManager = mContext.getPackageManager();
            Intent marketIntent = packageManager.getLaunchIntentForPackage(
                    "com.xiaomi.market");
            // When the market app has no launch activity, the click does nothing.
            if (marketIntent != null) {

                marketIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(marketIntent);
            }
        } else if (clickId == R.id.ll_gaode) {
            Intent intent = getAmapIntent();
            ComponentName component = intent.resolveActivity(
                    mContext.getPackageManager());
            // Resolving confirms the app is still installed; the choice is saved, the map panel
            // shown, and the app launched now if a display exists, otherwise when the texture
            // becomes available.
            if (component != null) {
                AppPrefs.setDorreMexMapChoice(mContext, "com.autonavi.minimap");
                pendingIntent = intent;
                showState(2);
                if (mNavDisplay != null) {
                    openMapSafely(mNavDisplay);
                }
            } else {
                // The app no longer resolves, so the panels are rebuilt from what is installed
                // now.
                updateMapAvailability();
            }
        } else if (clickId == R.id.ll_baidu) {
            Intent baiduIntent = getBaiduLaunchIntent();
            ComponentName component;
            // Mirrors the branch above, except that the data URI is set on the launch intent
            // before it is stored.
            if (baiduIntent != null && (component = baiduIntent.resolveActivity(
                    mContext.getPackageManager())) != null) {
                baiduIntent.setData(Uri.parse(
                        "baidumap://map/show?src=YOUR_BAIDU_MAP_SRC"));

                AppPrefs.setDorreMexMapChoice(mContext, "com.baidu.BaiduMap");
                pendingIntent = baiduIntent;
                showState(2);
                if (mNavDisplay != null) {
                    openMapSafely(mNavDisplay);
                }
            } else {

                updateMapAvailability();
            }
        }
    }


    public int getStatusBarHeight() {

        // The framework dimen is looked up by name at run time.
        @SuppressLint("InternalInsetResource")
        int resourceId = mContext.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        return mContext.getResources()
                .getDimensionPixelSize(resourceId);
    }

    public final void bindListeners() {

        mNavTexture.setSurfaceTextureListener(mTextureListener);
        mNavTexture.setOnTouchListener(this::forwardTouch);
        mDownloadView.setOnClickListener(this::onClick);
        mGaodeView.setOnClickListener(this::onClick);
        mBaiduView.setOnClickListener(this::onClick);
    }

    /**
     * A saved choice that no longer resolves is cleared and the panels are rebuilt from what is
     * installed.
     */
    public final void resolveDefaultMap() {
        String defaultMap = AppPrefs.getDorreMexMapChoice(mContext);
        // With no saved choice, the chooser or the empty panel is shown.
        if (defaultMap == null) {
            updateMapAvailability();
            return;
        }

        Intent targetIntent = null;
        // A saved value other than these two packages leaves targetIntent null, so it is cleared
        // below.
        if (defaultMap.equals("com.autonavi.minimap")) {
            targetIntent = getAmapIntent();
            if (targetIntent.resolveActivity(mContext.getPackageManager()) == null) {
                targetIntent = null;
            }
        } else if (defaultMap.equals("com.baidu.BaiduMap")) {
            targetIntent = getBaiduLaunchIntent();
            if (targetIntent != null && targetIntent.resolveActivity(mContext.getPackageManager()) != null) {
                targetIntent.setData(Uri.parse(
                        "baidumap://map/show?src=YOUR_BAIDU_MAP_SRC"));
            } else {
                targetIntent = null;
            }
        }

        if (targetIntent == null) {
            AppPrefs.setDorreMexMapChoice(mContext, null);
            updateMapAvailability();
        } else {
            // Only records the intent and shows the map panel; the launch comes from a later
            // openMapSafely, such as the one in onSurfaceTextureAvailable.
            pendingIntent = targetIntent;
            showState(2);
        }
    }

    public final void updateMapAvailability() {

        // Each option is shown only when its intent resolves, giving state 0 when neither does and
        // state 1 otherwise; e.g. with only the getAmapIntent app installed, mGaodeView is
        // visible, mBaiduView is gone and the state is 1.
        boolean hasInstalledMap = false;
        // 高德
        Intent amapIntent = getAmapIntent();
        ComponentName amapComponent = amapIntent.resolveActivity(mContext.getPackageManager());
        if (amapComponent != null) {
            mGaodeView.setVisibility(View.VISIBLE);
            hasInstalledMap = true;
        } else {
            mGaodeView.setVisibility(View.GONE);
        }
        Intent baiduIntent = getBaiduLaunchIntent();

        ComponentName baiduComponent;
        if (baiduIntent != null && (baiduComponent = baiduIntent.resolveActivity(
                mContext.getPackageManager())) != null) {
            baiduIntent.setData(Uri.parse(
                    "baidumap://map/show?src=YOUR_BAIDU_MAP_SRC"));
            mBaiduView.setVisibility(View.VISIBLE);
            hasInstalledMap = true;
        } else {
            mBaiduView.setVisibility(View.GONE);
        }
        if (!hasInstalledMap) {
            showState(0);
        } else {
            showState(1);
        }
    }

    public void onPackageChanged(String packageName) {

        // The chosen app changed or went away: the choice and the saved preference are dropped and
        // the chooser is rebuilt.
        if (pendingIntent != null && packageName != null && packageName.equals(
                pendingIntent.getPackage())) {

            pendingIntent = null;
            AppPrefs.setDorreMexMapChoice(mContext, null);
            updateMapAvailability();
            mNavTexture.invalidate();
        } else if (pendingIntent == null && ("com.autonavi.minimap".equals(packageName) ||
                "com.baidu.BaiduMap".equals(packageName))) {
            resolveDefaultMap();
        }
    }

    public void close() {
        mIsClosed = true;
        // The display's surface is released only when no live texture holds it, i.e. after
        // onSurfaceTextureDestroyed and before a new texture arrives.
        if (mIsOwnerSurface
                && mNavDisplay != null && mNavDisplay.getSurface() != null) {

            mNavDisplay.getSurface().release();
        }

        if (mNavDisplay != null) {
            mNavDisplay.release();
        }
        // Nulling the field makes the next available texture create a fresh display instead of
        // swapping surfaces.
        mNavDisplay = null;
        // Reads pendingIntent, which close leaves set, so a reopened card can relaunch the same
        // map.
        stopBaiduMapIfNeeded();
        LogUtils.d("DorreMexCardMap", "onClose release Display");
    }

    public void onPackageAdded(String packageName) {

        if ("com.autonavi.minimap".equals(packageName) || "com.baidu.BaiduMap".equals(
                packageName)) {
            // An existing choice is kept; only a card with no choice re-reads the saved one.
            if (pendingIntent == null) {

                resolveDefaultMap();
            }
        }
    }

    public void switchMap() {

        // Toggles between the two map apps; nothing changes when the other app does not resolve or
        // no display exists, and the panel stays as it is.
        if (pendingIntent == null) {
            return;
        }

        String targetPackage = pendingIntent.getPackage();
        if ("com.baidu.BaiduMap".equals(targetPackage)) {
            Intent amapIntent = getAmapIntent();
            if (amapIntent == null || amapIntent.resolveActivity(
                    mContext.getPackageManager()) == null) {
                return;
            }

            if (mNavDisplay != null) {
                pendingIntent = amapIntent;
                openMapSafely(mNavDisplay);
                // Saved after openMapSafely returns, and that call swallows failures, so the
                // choice is stored even when the launch failed.
                AppPrefs.setDorreMexMapChoice(mContext, "com.autonavi.minimap");
            }
        } else if ("com.autonavi.minimap".equals(targetPackage)) {
            Intent baiduIntent = getBaiduLaunchIntent();
            if (baiduIntent == null || baiduIntent.resolveActivity(
                    mContext.getPackageManager()) == null) {
                return;
            }

            if (mNavDisplay != null) {
                baiduIntent.setData(Uri.parse(
                        "baidumap://map/show?src=YOUR_BAIDU_MAP_SRC"));
                pendingIntent = baiduIntent;
                openMapSafely(mNavDisplay);
                AppPrefs.setDorreMexMapChoice(mContext, "com.baidu.BaiduMap");
            }
        }
    }

    public void openMapSafely(VirtualDisplay navDisplay) {

        // Any exception from openMap is logged and not rethrown, so the listener and click callers
        // carry on.
        try {
            openMap(navDisplay, pendingIntent);
        } catch (Exception e) {
            LogUtils.e("DorreMexCardMap", "open map Error", e);
        }
    }
}

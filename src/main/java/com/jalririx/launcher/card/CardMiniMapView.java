/*
 * Shows a map app inside a launcher card by running it on a private virtual display, drawing that
 * display into a TextureView, and passing the card's touches on to the display. When the texture's
 * surface becomes available, the view creates or reattaches the virtual display and calls
 * openMapWithMode. That call goes through openMapApp to firstStartMiniMap (mode 0) or
 * startMiniMapWithMode (mode 1), and postCheckOpenStatus checks the launched task again after a
 * delay. ClipBitmapHelper captures the last texture frame, or uses the wallpaper bitmap, and
 * paints it over the children with a timed alpha fade. These paths share the current package, the
 * virtual display, the last layout size and the static phone-mode flags. Opened, visible and
 * cruising packages are reported to the MapController singleton.
 */
package com.jalririx.launcher.card;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.activity.SmallEmptyActivity;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.MapCallback;
import com.jalririx.launcher.map.MapController;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import com.jalririx.launcher.minwindows.MinWindowsUtils;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;
import com.jalririx.launcher.view.CarWithCard;
import com.lorvalix.map.UCarMapManager;

import app.wallpaper.CarWallpaperManager;
import app.wallpaper.WallpaperDrawable;
import app.rendavik.MapAppConnector;
import app.video.ConfigManager;
import animation.AppListUtil;
import animation.PreferenceUtil;
import animation.RecentAppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Card view that hosts the mini map. Its inner ClipBitmapHelper reads this view's handler, texture
 * view and virtual display directly, so the helper only works inside one instance.
 */
public class CardMiniMapView extends CarWithCard {
    public static final String TAG = "CardMiniMapView";
    /**
     * Three-state flag read in firstStartMiniMap. It is null until the first texture callback. It
     * becomes true only if that callback created the first virtual display while no full-screen
     * map window existed. Every later callback sets it to false, unless the setter resets it to
     * null.
     */
    public static Boolean needOpenBaiduMapInit;
    /**
     * Static, so all instances share it. startPhoneModeMap sets it; the start button and
     * onSingleClick clear it. While it is true, showMapDetachFrame returns without doing anything.
     */
    public static boolean mIsInPhoneMode;
    public TextView mHomeMapTitle;
    public TextView mMapAppDiedTitle;
    public View.OnLongClickListener mDragOnLongClickListener;
    /**
     * Density passed to the virtual display. It stays 0 until the display is created, and
     * openMapApp uses that 0 to skip its DPI-change check.
     */
    public int mCurDpi;
    public Context mNavDisplayContext;
    public Surface mSurface;
    public DisplayManager mDisplayManager;
    public VirtualDisplay mVirtualDisplay;
    public TextureView mTextureView;
    public int mDisplayFlags;
    public RelativeLayout mMapBackLayout;
    public RelativeLayout mMapDefaultBgLayout;
    public Button mStartMapButton;
    public RelativeLayout mFrameDistributionLayout;
    public ImageView mMapIcon;
    /**
     * Package of the map shown in the card. getDensityDpi, openMapApp and the map callback refresh
     * it from the preferred map app. openMapApp in mode 0 can replace it with the foreground
     * package.
     */
    public String mCurMapPkgName;
    /**
     * Last positive width and height passed to setLayoutParams. openMapApp and
     * checkDisplaySizeChanged will not open the map while the measured view size, or the display's
     * window bounds, differ from it.
     */
    public Point mLastSize;
    /**
     * Set while the start button or firstStartMiniMap stops and restarts a map task. Only the
     * start button's stop callback clears it again.
     */
    public boolean mIsBaiduOpening = false;
    /**
     * True while startPhoneModeMap shows the overlay for a cruising map. openMapApp and
     * onSingleClick clear it.
     */
    public boolean mIsPhoneMapOpen = false;
    /**
     * Click and press times come from SystemClock.elapsedRealtime, together with the down
     * position. onTouchEvent uses them to tell taps, double taps and long presses apart.
     */
    public long mLastClickTime = 0;
    public long mPressDownTime = 0;
    public float mDownX;
    public float mDownY;
    /**
     * Created on the constructing thread's looper. It carries the delayed clicks, the long press,
     * the open-status checks and the helper's hide runnable.
     */
    public Handler mHandler = new Handler();
    /**
     * Set by a second quick tap so that the pending single-click runnable does nothing.
     * onDoubleClick resets it 300 ms later.
     */
    public boolean mIsDoubleClick = false;
    /**
     * List that holds the card. On ACTION_DOWN the view stops it from intercepting touches, and
     * onLongPress lets it intercept again so the drag can start.
     */
    public RecyclerView mUsedRecyclerView;
    public ClipBitmapHelper mClipBitmapHelper;
    /**
     * Set when a size-mismatch retry is pending or the map stopped. openMapApp clears it once it
     * passes its size checks. Only retryOpenMap reads it, so a pending retry does nothing if
     * another open got through first.
     */
    public boolean mNeedReopen = false;
    /**
     * Uptime of the last detach. onMapActivityPause ignores any pause within 2000 ms of it.
     */
    public long mLastDetachTime = 0L;
    /**
     * Uptime of the last mini-map launch; the map helper refuses a new open right after it.
     */
    public long mLastStartMapTime = 0L;

    public long getLastStartMapTime() {
        return mLastStartMapTime;
    }
    /**
     * True once a long press has handed the card to the drag listener. While it is set,
     * ACTION_MOVE no longer cancels the long press. Only setmIsLongPressMoving resets it.
     */
    public boolean mIsLongPressMoving = false;

    /**
     * Posted 500 ms after ACTION_DOWN and removed on ACTION_UP, on a move of more than 20 px, or
     * on a second finger. It therefore fires only for a held, still single finger.
     */
    public Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            onLongPress();
        }
    };

    public CardMiniMapView(Context context) {
        this(context, null);
    }

    public CardMiniMapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardMiniMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run first: it inflates the layout that provides mTextureView, which
        // bindSurfaceTextureListener dereferences.
        initViews(context);
        bindSurfaceTextureListener();
    }

    public static void showPhoneToCarToast(Context context) {
        Toast.makeText(context, R.string.text_navi_phone_to_car, Toast.LENGTH_SHORT).show();
    }

    /**
     * Side effect: it first sets mCurMapPkgName to the preferred map app, then asks MapController
     * for that package's cached DPI. Every caller therefore also changes the current package.
     */
    private int getDensityDpi() {
        mCurMapPkgName = PreferenceUtil.getPreferMapApp(getContext());
        return MapController.getInstance().getCachedDpi(getContext(), mCurMapPkgName);
    }

    @Nullable
    private Context getNavDisplayContext() {
        // Built lazily and cached; this stays null until the virtual display exists, and is
        // cleared whenever that display is replaced.
        if (mNavDisplayContext != null) {
            return mNavDisplayContext;
        }
        if (mVirtualDisplay != null && mVirtualDisplay.getDisplay() != null) {
            mNavDisplayContext =
                    getContext()
                            .createWindowContext(
                                    mVirtualDisplay.getDisplay(),
                                    WindowManager.LayoutParams.TYPE_APPLICATION,
                                    null);
        }
        return mNavDisplayContext;
    }

    public static void setNeedOpenBaiduMapInit(Boolean needOpen) {
        needOpenBaiduMapInit = needOpen;
    }

    public static void setmIsInPhoneMode(boolean mIsInPhoneMode) {
        CardMiniMapView.mIsInPhoneMode = mIsInPhoneMode;
    }

    /**
     * Runs from the delayed post in checkDisplaySizeChanged. It reopens only if mNeedReopen is
     * still set, and it passes the incremented count so the chain of retries ends.
     */
    private void retryOpenMap(String pkg, int from, int loopInvokeCount) {
        if (mNeedReopen) {
            LogUtils.d(TAG, "checkMapDisplayContextWH reopen map" + pkg);
            openMapApp(from, pkg, false, true, loopInvokeCount + 1);
        }
    }

    /**
     * LiveEventBus observer for the day/night channel. Only the action_wallpaper_switch payload
     * reloads the card's wallpaper. The back layout gets a wallpaper only while it is not GONE;
     * otherwise its background is cleared.
     */
    private void onWallpaperSwitch(Object event) {
        if (event.equals("action_wallpaper_switch")) {
            CarWallpaperManager.getInstance().loadWallpaper(getContext(), this, true, 25.0f);
            if (mMapBackLayout != null) {
                if (mMapBackLayout.getVisibility() == View.GONE) {
                    mMapBackLayout.setBackground(null);
                } else {
                    CarWallpaperManager.getInstance()
                            .loadWallpaper(getContext(), mMapBackLayout, true, 25f);
                }
            }
        }
    }

    /**
     * Returns true when the display is no longer valid or has lost its surface. Removing and
     * re-adding the TextureView makes it build a new SurfaceTexture. The resulting
     * onSurfaceTextureAvailable rebuilds or reattaches the display and opens the map in mode 1, so
     * callers stop their own open when this returns true.
     */
    public final boolean recreateTextureIfReleased() {
        if (mTextureView != null
                && mVirtualDisplay != null
                && (!mVirtualDisplay.getDisplay().isValid()
                || mVirtualDisplay.getSurface() == null)) {
            ViewParent viewParent = mTextureView.getParent();
            if (viewParent != null) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(mTextureView);
                parent.addView(mTextureView);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false and schedules a retry when the virtual display's window bounds differ from
     * mLastSize. Example: mLastSize is 800x480, the bounds are 800x400 and loopInvokeCount is 0.
     * The call sets mNeedReopen and retries after 230 ms with count 1, then again with count 2. At
     * count 2 it returns true and the open goes ahead. A cruise open, or a missing size, display
     * or context, skips the check and returns true.
     */
    public final boolean checkDisplaySizeChanged(int from, String pkg, boolean isOpenGaoDeCruise, int loopInvokeCount) {
        Context displayContext = getNavDisplayContext();
        if (!isOpenGaoDeCruise
                && mLastSize != null
                && mVirtualDisplay != null
                && mVirtualDisplay.getDisplay() != null
                && displayContext != null) {
            Resources resources = displayContext.getResources();
            if (resources != null) {
                Pair<Integer, Rect> winParams = MinWindowsUtils.getWindowConfigBounds(
                        resources.getConfiguration());
                LogUtils.d(TAG, "winConfigParams=" + winParams);
                if (winParams != null && (winParams.second.height() != mLastSize.y
                        || winParams.second.width() != mLastSize.x)) {
                    LogUtils.w(TAG, "checkMapDisplayContextWH The current display size is being modified"
                            + " mLastSize=" + mLastSize + " loopInvokeCount=" + loopInvokeCount);
                    if (loopInvokeCount < 2) {
                        mNeedReopen = true;
                        postDelayed(() -> retryOpenMap(pkg, from, loopInvokeCount), 230L);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Confirms after a launch that the package has a task on the mini display. The lookup runs on
     * a worker thread. A failed lookup reopens in mode 1 back on the handler's thread, unless a
     * full-screen map window has taken over or the view has left its window in the meantime.
     */
    public final void checkMapOpenStatus(String pkgName) {
        if (pkgName == null) {
            return;
        }
        if (mVirtualDisplay == null || mVirtualDisplay.getDisplay() == null) {
            return;
        }
        if (isFullScreenMapActive()) {
            return;
        }
        // The display id is read on the calling thread; the worker only uses this captured id.
        int displayId = mVirtualDisplay.getDisplay().getDisplayId();
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // A task counts as opened only if it is both found and running.
                ActivityManager.RunningTaskInfo runningTaskInfo =
                        MapController.getInstance().findTaskByPackage(
                                BaseApplication.getAppContext(), displayId, pkgName);
                if (runningTaskInfo != null && runningTaskInfo.isRunning) {
                    LogUtils.d(TAG, "open map success taskId:" + runningTaskInfo.taskId);
                } else {
                    LogUtils.d(TAG, "checkOpenStatus pkg:" + pkgName + " open failed");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFullScreenMapActive()) {
                                return;
                            }
                            if (isAttachedToWindow()) {
                                LogUtils.d(TAG, "checkOpenStatus reOpen pkg:" + pkgName);
                                openMapWithMode(1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the implicit intent whose matching activities startMiniMapWithMode then resolves. The
     * cruise category is used only for the package that isBaiduCruising checks, and only while
     * MapController reports it in cruise; every other case gets the preview category. setPackage
     * limits the matches to pkgName's own activities.
     */
    public final Intent createStartMapIntent(@NonNull String pkgName, boolean isOpenGaoDeCruise) {
        boolean isBaiduCruise =
                "com.baidu.BaiduMap".equals(pkgName)
                        && MapController.getInstance().isMapInCruise(pkgName);
        LogUtils.d(TAG, "createStartMapIntent isBaiduCruse:" + isBaiduCruise);

        Intent intent = new Intent("com.lorvalix.intent.action.UCAR");
        intent.addCategory(
                isBaiduCruise
                        ? "com.lorvalix.intent.category.UCAR"
                        : "com.lorvalix.intent.category.MAP_PREVIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(pkgName);
        return intent;
    }

    /**
     * The texture drives the display's lifecycle. A new SurfaceTexture creates or reattaches the
     * virtual display and opens the map. A size change resizes the display. On destroy, the
     * texture is simply let go.
     */
    public final void bindSurfaceTextureListener() {
        LogUtils.d(TAG, "createVirtualDisplay");
        mTextureView.setSurfaceTextureListener(
                new TextureView.SurfaceTextureListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onSurfaceTextureAvailable(
                            @NonNull SurfaceTexture surface, int width, int height) {
                        FullScreenMapWindows mapWindows = MapController.getInstance().getMapWindows();
                        boolean finshMapVirtualDisplay = mapWindows == null;
                        LogUtils.d(
                                TAG,
                                "onSurfaceTextureAvailable width:"
                                        + width
                                        + " height:"
                                        + height
                                        + " isFullMapNull:"
                                        + finshMapVirtualDisplay);
                        // Mode 0 is used only when this callback creates the first display and no
                        // full-screen map window exists; otherwise mode 1. Example: the first
                        // showing of the card, with no full-screen map, gives mode 0 and sets
                        // needOpenBaiduMapInit to true if it was null. A later recreation gives
                        // mode 1 and sets the flag to false.
                        boolean openMapByCreateVirtualDisplay =
                                mVirtualDisplay == null && finshMapVirtualDisplay;
                        boolean needUpdateNeedOpenBaiduMapInit =
                                needOpenBaiduMapInit == null && openMapByCreateVirtualDisplay;
                        needOpenBaiduMapInit = needUpdateNeedOpenBaiduMapInit;
                        // 如果VirtualDisplay异常了，主动释放VirtualDisplay，等待重新创建
                        if (mVirtualDisplay != null) {
                            if (mVirtualDisplay.getDisplay() == null) {
                                mVirtualDisplay = null;
                            } else if (!mVirtualDisplay.getDisplay().isValid()) {
                                mVirtualDisplay = null;
                            }
                        }
                        if (mVirtualDisplay == null) {
                            // 虚拟屏标志位，部分不在公开SDK中
                            mDisplayFlags = 1291;
                            // Releases newer than TIRAMISU get extra flag bits on top of the base
                            // value; the final bit is added on every version.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                                mDisplayFlags = mDisplayFlags | 6144;
                                mDisplayFlags = mDisplayFlags | 65536;
                            }
                            mDisplayFlags = mDisplayFlags | 4;
                            mDisplayManager = (DisplayManager) (getContext().getSystemService(Context.DISPLAY_SERVICE));
                            // The Surface wraps the texture's SurfaceTexture, so frames rendered
                            // on the display appear in the TextureView. onDetachedFromWindow and
                            // destroy release it.
                            mSurface = new Surface(surface);
                            mCurDpi = getDensityDpi();
                            LogUtils.d(TAG, "DensityDpi:" + mCurDpi);
                            // Cleared so that getNavDisplayContext builds a window context for the
                            // new display and does not return one bound to the old display.
                            mNavDisplayContext = null;
                            mVirtualDisplay = mDisplayManager.createVirtualDisplay(
                                    "com.xiaomi.ucar.minimap",
                                    width,
                                    height,
                                    mCurDpi,
                                    mSurface,
                                    mDisplayFlags,
                                    null,
                                    null);
                            MapController.getInstance().setVirtualDisplay(mVirtualDisplay);
                            MiuiCarReflector.getInstance(getContext()).enableImsForDisplayId(
                                    mVirtualDisplay.getDisplay().getDisplayId(), true);
                            openMapWithMode(!openMapByCreateVirtualDisplay ? 1 : 0);
                        } else {
                            // Reattach branch: the display survives, so its old surface is
                            // released and the new one is attached. A zero width falls back to the
                            // view's width. The resize keeps the DPI from creation, and the map is
                            // reopened in mode 1.
                            if (mVirtualDisplay.getSurface() != null) {
                                mVirtualDisplay.getSurface().release();
                            }
                            mSurface = new Surface(surface);
                            if (width == 0) {
                                width = getWidth();
                            }
                            mVirtualDisplay.resize(width, height, mCurDpi);
                            LogUtils.d(TAG, "resize DensityDpi:" + mCurDpi);
                            mVirtualDisplay.setSurface(mSurface);
                            MapController.getInstance().setVirtualDisplay(mVirtualDisplay);
                            MiuiCarReflector.getInstance(getContext()).enableImsForDisplayId(
                                    mVirtualDisplay.getDisplay().getDisplayId(), true);
                            openMapWithMode(1);
                        }
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                        LogUtils.d(TAG, "onSurfaceTextureDestroyed");
                        // Returning true lets the caller release the SurfaceTexture; the Surface
                        // built from it is released in onDetachedFromWindow.
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(
                            @NonNull SurfaceTexture surface, int width, int height) {
                        LogUtils.d(TAG, "onSurfaceTextureSizeChanged width:" + width + " height:" + height);
                        // Nothing to resize until onSurfaceTextureAvailable has created the
                        // display. The DPI is read again first, which also refreshes
                        // mCurMapPkgName. A width, height or DPI of 0 or less stops the resize.
                        if (mVirtualDisplay == null) {
                            return;
                        }
                        mCurDpi = getDensityDpi();
                        if (width <= 0 || height <= 0 || mCurDpi <= 0) {
                            LogUtils.w(
                                    TAG,
                                    "onSurfaceTextureSizeChanged width, height, and densityDpi must be greater than 0 with:"
                                            + width
                                            + "height:"
                                            + height
                                            + "mCurDpi:"
                                            + mCurDpi);
                            return;
                        }
                        LogUtils.d(TAG, "DensityDpi:" + mCurDpi);
                        mVirtualDisplay.resize(width, height, mCurDpi);
                    }

                    @Override
                    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
                    }
                });
    }

    /**
     * Mode 0 start. A package with no running process has its recent task removed and is then
     * started on the mini display. For each of the two packages handled below, the method first
     * asks the map for its state, then stops and removes its task. A map that counts as navigating
     * is opened through openMapSelected, with a toast on the default display; otherwise it is
     * started on the mini display. Every branch checks the open status 2000 ms later.
     */
    public final void firstStartMiniMap(String pkg) {
        if (!TaskUtils.isAppRunning(getContext(), pkg)) {
            LogUtils.d(TAG, "firstStartMiniMap: pkgName App is not running");
            MapController.getInstance().removeRecentMapTask(pkg, new Runnable() {
                @Override
                public void run() {
                    startMiniMap(pkg);
                    postCheckOpenStatus(pkg, 2000L);
                }
            });
            return;
        }
        if ("com.baidu.BaiduMap".equals(pkg)) {
            // Set before the asynchronous check. Only the start button's stop callback clears it.
            mIsBaiduOpening = true;
            UCarMapManager mapManager = UCarMapManager.getInstance(getContext());
            mapManager.checkNavOn(
                    pkg,
                    new UCarMapManager.NavStateCallback() {
                        @Override
                        public void onResult(boolean isNavOn) {
                            LogUtils.d(TAG, "baidu map isNavOn: " + isNavOn);

                            MapController.getInstance()
                                    .stopAndRemoveTask(
                                            pkg,
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Both conditions must hold. needOpenBaiduMapInit is
                                                    // true only after the first display creation, so a
                                                    // navigating map reached later is started on the
                                                    // mini display instead.
                                                    if (needOpenBaiduMapInit && isNavOn) {
                                                        MapController.getInstance()
                                                                .openMapSelected(getContext(), pkg);
                                                        showToastOnDefaultDisplay();
                                                    } else {
                                                        startMiniMap(pkg);
                                                    }
                                                    postCheckOpenStatus(pkg, 2000L);
                                                }
                                            });
                        }
                    },
                    ThreadUtils.getMainHandler());
        } else if ("com.autonavi.minimap".equals(pkg)) {
            LogUtils.d(TAG, "search gaodeMapisNavOn");
            UCarMapManager mapManager = UCarMapManager.getInstance(getContext());
            mapManager.requestCommuterAddress(
                    "com.autonavi.minimap",
                    new MapAppConnector.ResultCallback() {
                        @Override
                        public void onResult(Bundle bundle) {
                            LogUtils.d(TAG, "serviceConnected callback");
                            // A null bundle takes the same path as a map that is not navigating:
                            // the task is stopped and the map is started on the mini display.
                            if (bundle == null) {
                                LogUtils.d(TAG, "serviceConnected startMiniMap");
                                MapController.getInstance()
                                        .stopAndRemoveTask(
                                                pkg,
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        startMiniMap(pkg);
                                                        postCheckOpenStatus(pkg, 2000L);
                                                    }
                                                });
                            } else {
                                if (bundle.getBoolean("ucar.map.bundle.IS_NAV_ON")) {
                                    LogUtils.d(TAG, "gaode map in navigation");
                                    MapController.getInstance()
                                            .stopAndRemoveTask(
                                                    mCurMapPkgName,
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            MapController.getInstance()
                                                                    .openMapSelected(getContext(), pkg);
                                                            showToastOnDefaultDisplay();
                                                            postCheckOpenStatus(pkg, 2000L);
                                                        }
                                                    });
                                } else {
                                    LogUtils.d(TAG, "gaode map not in navigation");
                                    MapController.getInstance()
                                            .stopAndRemoveTask(
                                                    pkg,
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            startMiniMap(pkg);
                                                            postCheckOpenStatus(pkg, 2000L);
                                                        }
                                                    });
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Early exit used by openMapApp, startMiniMapWithMode, checkMapOpenStatus, onMapActivityPause
     * and the helper's run. While the full-screen map window is in a window, the mini map opens
     * nothing.
     */
    public boolean isFullScreenMapActive() {
        FullScreenMapWindows mapWindows = MapController.getInstance().getMapWindows();
        if (mapWindows != null && mapWindows.isViewInWindow()) {
            LogUtils.d(TAG, "FullScreenMapWindows isVisibleActive");
            return true;
        }
        return false;
    }

    /**
     * Inflates the card and wires its listeners. The context must be a LifecycleOwner, because it
     * is cast to one for the LiveEventBus observer, which is tied to that owner.
     */
    public final void initViews(Context context) {
        LogUtils.d(TAG, "initRes");
        LayoutInflater.from(getContext()).inflate(R.layout.mini_map_card, this);
        mTextureView = findViewById(R.id.mini_map_container);
        mTextureView.setFocusable(false);
        mTextureView.setFocusableInTouchMode(false);
        mMapBackLayout = findViewById(R.id.layout_bg_map_back);
        mMapDefaultBgLayout = findViewById(R.id.layout_bg_map_default);
        mMapAppDiedTitle = findViewById(R.id.map_app_died_title);
        mHomeMapTitle = findViewById(R.id.home_map_title);
        mMapIcon = findViewById(R.id.img_map_icon);
        mStartMapButton = findViewById(R.id.btn_start_map_in_car);
        mFrameDistributionLayout = findViewById(R.id.layout_frame_distribution);
        // Start button on the phone-mode overlay. In normal work mode it fades the frame and stops
        // the map task; the stop callback then marks the task as not stopped and reopens in mode
        // 0. In any other mode it has FloatingWindCastWrapper start an empty activity for the
        // package. Either way, phone mode ends.
        mStartMapButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMapBackLayout.setVisibility(View.GONE);
                        MapController.getInstance().removeCruiseMapApp(mCurMapPkgName);
                        if (WorkModeHelper.getInstance().isNormalWorkMode()) {
                            LogUtils.d(TAG, "start Map " + mCurMapPkgName + " form phone");
                            getClipBitmapHelper().fadeOut(1300L, true);
                            if (mCurMapPkgName != null) {
                                mIsBaiduOpening = true;
                                MapController.getInstance()
                                        .stopAndRemoveTask(
                                                mCurMapPkgName,
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mIsBaiduOpening = false;
                                                        getClipBitmapHelper().fadeIn(1301L);
                                                        MapController.getInstance()
                                                                .setMapTaskStopped(mCurMapPkgName, false);
                                                        openMapWithMode(0);
                                                    }
                                                });
                            }
                        } else {
                            LogUtils.d(TAG, "2===startEmptyActivity=" + mCurMapPkgName);
                            FloatingWindCastWrapper.getInstance().startEmptyActivity(mCurMapPkgName);
                        }
                        mIsInPhoneMode = false;
                    }
                });
        CarWallpaperManager.getInstance().loadWallpaper(getContext(), this, true, 25.0f);
        // With no preferred map, the tap goes to MapController's default map handling; otherwise
        // it retries the mini map in mode 1.
        mMapDefaultBgLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PreferenceUtil.getPreferMapApp(context) == null) {
                            MapController.getInstance().openMapDefault(context);
                        } else {
                            openMapWithMode(1);
                        }
                    }
                });

        // Each start of the map reported by UCarActivityManager puts SmallEmptyActivity on the
        // mini display, unless the full-screen map window is showing.
        UCarActivityManager.getInstance()
                .setBaiduMapStartListener(
                        new UCarActivityManager.BaiduMapStartListener() {
                            @Override
                            public void onBaiduMapStart() {
                                FullScreenMapWindows mapWindows = MapController.getInstance().getMapWindows();
                                if (mapWindows != null && mapWindows.isViewInWindow()) {
                                    LogUtils.d(
                                            TAG, "startEmptyActivityForBaidu isRefreshMapStarActivity");
                                    return;
                                }
                                startEmptyActivity();
                            }
                        });
        // Runs when a map package is chosen, but only acts if that package is the current
        // preferred one. Its task on the mini display is removed and it is marked invisible.
        // startPhoneModeMap then decides whether to show the phone-mode overlay.
        UCarActivityManager.getInstance()
                .setMapCallback(
                        new MapCallback() {
                            @Override
                            public void onPackageChanged(String selectedPkgName) {
                                mCurMapPkgName =
                                        PreferenceUtil.getPreferMapApp(CardMiniMapView.this.getContext());
                                if (!TextUtils.equals(mCurMapPkgName, selectedPkgName)) {
                                    return;
                                }
                                if (mVirtualDisplay != null) {
                                    // 移除地图
                                    ActivityManager.RunningTaskInfo info =
                                            MapController.getInstance()
                                                    .findTaskByPackage(
                                                            getContext(),
                                                            mVirtualDisplay.getDisplay().getDisplayId(),
                                                            mCurMapPkgName);
                                    if (info != null) {
                                        LogUtils.d(TAG, "startDefaultDisPlayActivity remove task " + info.taskId);
                                        MapController.getInstance().removeTask(info);
                                    }
                                }
                                MapController.getInstance().setMapVisible(selectedPkgName, false);
                                startPhoneModeMap(selectedPkgName);
                            }
                        });
        LiveEventBus.get("action_day_night_switch")
                .observe(
                        (LifecycleOwner) getContext(),
                        event -> onWallpaperSwitch(event));
    }

    /**
     * Same test as in createStartMapIntent, applied to mCurMapPkgName; onSingleClick passes the
     * result on when it opens the package.
     */
    public final boolean isBaiduCruising() {
        return "com.baidu.BaiduMap".equals(mCurMapPkgName)
                && MapController.getInstance().isMapInCruise(mCurMapPkgName);
    }

    /**
     * Runs once for each child, after that child is drawn, so the helper's bitmap is painted over
     * the texture and the layouts. drawBackground paints nothing unless a fade duration is set.
     */
    @Override
    public boolean drawChild(@NonNull Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        getClipBitmapHelper().drawBackground(canvas);
        return more;
    }

    /**
     * Only schedules the reset of mIsDoubleClick 300 ms later. Suppressing the pending single
     * click is the whole effect of a double tap.
     */
    public final void onDoubleClick() {
        LogUtils.d(TAG, "onDoubleClick");
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        mIsDoubleClick = false;
                    }
                },
                300);
    }

    /**
     * Created on first use, so drawChild, onMeasure, setBackground and the public callers all
     * share one helper.
     */
    @NonNull
    public ClipBitmapHelper getClipBitmapHelper() {
        if (mClipBitmapHelper == null) {
            mClipBitmapHelper = new ClipBitmapHelper();
        }
        return mClipBitmapHelper;
    }

    public RelativeLayout getMapBackLayout() {
        return mMapBackLayout;
    }

    public RelativeLayout getMapDefaultBgLayout() {
        return mMapDefaultBgLayout;
    }

    public TextureView getTexture() {
        return mTextureView;
    }

    /**
     * Hands the card to the drag listener and lets the list intercept touches again.
     * mDragOnLongClickListener must be set before any long press, because it is called without a
     * null check.
     */
    public final void onLongPress() {
        LogUtils.d(TAG, "onLongPress");
        if (mUsedRecyclerView != null) {
            mUsedRecyclerView.requestDisallowInterceptTouchEvent(false);
        }
        mDragOnLongClickListener.onLongClick(this);
        mIsLongPressMoving = true;
    }

    /**
     * Reacts to a pause of the current map's activity while that map is open in the car. After the
     * guards, a worker looks for the map's task on the virtual display. Back on the view's thread
     * the last frame fades, and if no task was found, event_map_activity_died is posted with the
     * intent.
     */
    public void onMapActivityPause(Intent intent) {
        if (intent == null) {
            return;
        }
        if (isFullScreenMapActive()) {
            return;
        }
        if (mCurMapPkgName == null) {
            LogUtils.d(TAG, "onMapActivityPause mCurMapPkgName is null");
            return;
        }
        if (!MapController.getInstance().isOpenMapApp(mCurMapPkgName)) {
            LogUtils.d(TAG, "map not open in car " + mCurMapPkgName);
            return;
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(mCurMapPkgName)) {
            return;
        }
        LogUtils.d(TAG, "onMapActivityPause pkg:" + mCurMapPkgName);
        if (mLastDetachTime + 2000L > SystemClock.uptimeMillis()) {
            return;
        }
        // The package is copied to a final local, so the worker uses the value from the moment of
        // the pause.
        final String pkgName = mCurMapPkgName;
        ThreadUtils.submitTask(
                new Runnable() {
                    @Override
                    public void run() {
                        if (pkgName == null) {
                            return;
                        }
                        ActivityManager.RunningTaskInfo runningTaskInfo =
                                MapController.getInstance().findTaskOnVirtualDisplay(getContext(), pkgName);
                        LogUtils.d(TAG, "onMapActivityPause show bg runningTaskInfo " + runningTaskInfo);
                        post(
                                () -> {
                                    getClipBitmapHelper().fadeIn(1300L);
                                    if (runningTaskInfo == null) {
                                        LiveEventBus.get("event_map_activity_died", Intent.class).post(intent);
                                    }
                                });
                    }
                });
    }

    /**
     * A short tap that no second tap followed. While the default backdrop is showing, it acts like
     * a tap on that backdrop. Otherwise it captures the current frame, ends phone mode if that is
     * active, and has MapController open the package in mode 1 with the cruise flag from
     * isBaiduCruising.
     */
    public void onSingleClick() {
        LogUtils.d(TAG, "onSingleClick");
        if (mMapDefaultBgLayout != null && mMapDefaultBgLayout.getVisibility() == View.VISIBLE) {
            mMapDefaultBgLayout.performClick();
            return;
        }
        getClipBitmapHelper().forceClip();
        getClipBitmapHelper().fadeIn(1500L);
        invalidate();
        if (mIsPhoneMapOpen) {
            mIsPhoneMapOpen = false;
            mIsInPhoneMode = false;
            mMapBackLayout.setVisibility(View.GONE);
            MapController.getInstance().removeCruiseMapApp(mCurMapPkgName);
        }
        MapController.getInstance()
                .openMapPackage(getContext(), mCurMapPkgName, isBaiduCruising(), 1);
    }

    /**
     * The entry points differ only in their defaults. openMapWithMode uses the preferred package,
     * openMapWithPkg adds a package and a cruise flag, openMap adds forceMapNeedInit, and
     * openMapApp adds a retry count that starts at 0.
     */
    public final void openMapWithMode(int from) {
        openMapWithPkg(from, null, false);
    }

    public final void openMapWithPkg(int from, @Nullable String pkg, boolean isOpenGaoDeCruise) {
        openMap(from, pkg, isOpenGaoDeCruise, true);
    }

    public final void openMap(
            int from, @Nullable String pkg, boolean isOpenGaoDeCruise, boolean forceMapNeedInit) {
        openMapApp(from, pkg, isOpenGaoDeCruise, forceMapNeedInit, 0);
    }

    /**
     * Main open path, in this order. It exits for a full-screen map or a released display, hides
     * the default backdrop, resizes on a DPI change and picks the package. The packages listed
     * below are launched directly. The backdrop is shown when no map app is installed or the task
     * was removed. It then waits for matching sizes and finally starts the map through
     * firstStartMiniMap for mode 0 or startMiniMapWithMode otherwise.
     */
    public final void openMapApp(
            int from,
            @Nullable String pkg,
            boolean isOpenGaoDeCruise,
            boolean forceMapNeedInit,
            int loopInvokeCount) {
        if (isFullScreenMapActive()) {
            return;
        }
        // A cruise open, or a switch to another package, makes the helper capture a fresh frame at
        // its next clip.
        if (isOpenGaoDeCruise || pkg != null && !pkg.equals(mCurMapPkgName)) {
            getClipBitmapHelper().setNeedInit(true);
        }
        mTextureView.setVisibility(View.VISIBLE);
        // When true, the texture is being rebuilt, and its surface callback will call this again
        // in mode 1.
        if (recreateTextureIfReleased()) {
            LogUtils.d(TAG, "openMapApp mVirtualDisplay released");
            return;
        }
        LogUtils.d(TAG,
                "openMapApp - set Textture " + " pkgName:" + pkg + " visible isOpenGaoDeCruise="
                        + isOpenGaoDeCruise + " mode:" + from + " loopInvokeCount=" + loopInvokeCount);

        mMapDefaultBgLayout.setVisibility(View.GONE);
        mIsPhoneMapOpen = false;
        // A DPI change is applied only once the display exists, that is, once mCurDpi is not 0.
        // getDensityDpi also overwrites mCurMapPkgName here, but the next step sets it again.
        if (mCurDpi != 0) {
            int newDpi = getDensityDpi();
            if (mCurDpi != newDpi) {
                resizeMapVirtualDisplay();
            }
        }
        // An empty pkg means the preferred map app.
        if (TextUtils.isEmpty(pkg)) {
            mCurMapPkgName = PreferenceUtil.getPreferMapApp(getContext());
        } else {
            mCurMapPkgName = pkg;
        }
        // These four packages skip the category intent. They are launched with their launcher
        // intent on the mini display, and the method returns without the size checks or the
        // delayed status check. In mode 0, one of them is force-stopped first.
        if ("com.autonavi.amapauto".equals(mCurMapPkgName)
                || "com.baidu.naviauto".equals(mCurMapPkgName)
                || "com.baidu.mapauto".equals(mCurMapPkgName)
                || "com.tencent.map".equals(mCurMapPkgName)) {
            if (from == 0 && "com.tencent.map".equals(mCurMapPkgName)) {
                LogUtils.d(TAG, "forceStopApp pkg=" + mCurMapPkgName);
                getClipBitmapHelper().fadeOut(1300L, true);
                TaskUtils.forceStopPackage(getContext(), mCurMapPkgName);
            }

            Intent autoNaviIntent =
                    getContext().getPackageManager().getLaunchIntentForPackage(mCurMapPkgName);
            LogUtils.d(TAG, "autoNaviIntent:" + autoNaviIntent);
            if (autoNaviIntent != null && mVirtualDisplay != null) {
                autoNaviIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityOptions activityOptions = ActivityOptions.makeBasic();
                activityOptions.setLaunchDisplayId(mVirtualDisplay.getDisplay().getDisplayId());
                getContext().startActivity(autoNaviIntent, activityOptions.toBundle());
                AppListUtil.updateAppIcon(getContext(), mCurMapPkgName);
            }
            return;
        }

        // No map app is installed at all: the texture is hidden and the default backdrop is shown.
        ArrayList<String> mapApps = RecentAppHelper.getMapApps(getContext());
        if (mapApps == null || mapApps.size() == 0) {
            mTextureView.setVisibility(View.GONE);
            LogUtils.d(TAG, "openMapApp - not installed set Texture gone");
            mMapDefaultBgLayout.setVisibility(View.VISIBLE);
            mMapAppDiedTitle.setVisibility(View.GONE);
            return;
        }

        LogUtils.w(TAG,
                "openMapApp getPreferMapApp = " + mCurMapPkgName + "w:" + getMeasuredWidth() + "h:"
                        + getMeasuredHeight());
        // A task that MapController recorded as removed is not reopened here. The backdrop is
        // shown, and startPhoneModeMap may show the phone-mode overlay.
        boolean mapNeedInit = MapController.getInstance().isMapTaskRemoved(mCurMapPkgName);
        if (mapNeedInit) {
            mTextureView.setVisibility(View.GONE);
            LogUtils.d(TAG, "openMapApp - getMapNeedInit set Textture gone");
            mMapDefaultBgLayout.setVisibility(View.VISIBLE);
            mMapAppDiedTitle.setVisibility(View.GONE);
            MapController.getInstance().setMapVisible(mCurMapPkgName, false);
            startPhoneModeMap(mCurMapPkgName);
            return;
        }
        // The open is skipped, with no retry scheduled from here, while the measured size differs
        // from mLastSize. Example: the view measures 800x480 while the layout params already say
        // 1000x480.
        if (!isOpenGaoDeCruise && mLastSize != null) {
            if (getMeasuredWidth() != mLastSize.x || getMeasuredHeight() != mLastSize.y) {
                LogUtils.w(TAG,
                        "openMapApp The current view size is being modified" + " mLastSize="
                                + mLastSize + "w=" + getMeasuredWidth() + " h=" + getMeasuredHeight());
                return;
            }
        }
        if (!checkDisplaySizeChanged(from, mCurMapPkgName, isOpenGaoDeCruise, loopInvokeCount)) {
            LogUtils.w(TAG, "open map Incorrect width and height");
            return;
        }

        String appForegroundMapPackageName = null;

        // Only mode 0 asks for the foreground package. A foreground package that differs from the
        // current one replaces it.
        if (from == 0) {
            appForegroundMapPackageName =
                    TaskUtils.getForegroundPackageName(getContext());
            LogUtils.d(TAG, "getAppForegroundMapPackageName = " + appForegroundMapPackageName);
        }
        if (appForegroundMapPackageName != null
                && !TextUtils.equals(appForegroundMapPackageName, mCurMapPkgName)) {
            mCurMapPkgName = appForegroundMapPackageName;
        }
        if (TextUtils.isEmpty(mCurMapPkgName)) {
            LogUtils.d(TAG, "openMapApp mCurMapPkgName = null set Textture gone");
            mTextureView.setVisibility(View.GONE);
            mMapDefaultBgLayout.setVisibility(View.VISIBLE);
            mMapAppDiedTitle.setVisibility(View.GONE);
            return;
        }

        // Cleared before the launch so that a pending retryOpenMap does nothing.
        mNeedReopen = false;
        if (from == 0) {
            firstStartMiniMap(mCurMapPkgName);
        } else {
            // In mode 1, for this package, a finish event for SmallEmptyActivity is posted before
            // the map is started.
            if ("com.baidu.BaiduMap".equals(mCurMapPkgName)) {
                LiveEventBus.get("com.jalririx.launcher.activity.SmallEmptyActivity.FINISH_RECEIVER")
                        .post("com.jalririx.launcher.activity.SmallEmptyActivity.FINISH_RECEIVER");
            }
            startMiniMapWithMode(mCurMapPkgName, isOpenGaoDeCruise);
        }
        if (mTextureView.getVisibility() == VISIBLE
                && mMapDefaultBgLayout.getVisibility() == GONE) {
            setDayAndNight(true);
        }
        mMapBackLayout.setVisibility(View.GONE);
    }

    /**
     * Delays checkMapOpenStatus. Every caller in this file uses 2000 ms.
     */
    public final void postCheckOpenStatus(String pkgName, long delayTime) {
        LogUtils.d(TAG, "postCheckOpenStatus " + pkgName);
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        checkMapOpenStatus(pkgName);
                    }
                },
                delayTime);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Records the detach time for onMapActivityPause and releases the Surface, but keeps the
     * virtual display. If that display is still valid, the next onSurfaceTextureAvailable takes
     * the reattach branch with a new Surface. destroy releases the display itself.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLastDetachTime = SystemClock.uptimeMillis();
        MapController.getInstance().onMinMapDetach();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        LogUtils.d(TAG, "onDetachedFromWindow");
    }

    // Calls of the card list (CardAdapter) on the mini map.

    /** Reopens the selected map on the mini display when its task is gone. */
    public void refreshMap() {
        checkMapOpenStatus(mCurMapPkgName);
    }

    /** Shows the map's surface instead of the default backdrop; a preloading surface keeps the last frame over it. */
    public void showMapSurface(boolean isPreLoading) {
        mTextureView.setVisibility(View.VISIBLE);
        mMapDefaultBgLayout.setVisibility(View.GONE);
        if (isPreLoading) {
            showMapDetachFrame(false);
        }
    }

    /** Ends the cruise of the mini map and reopens the map in normal mode. */
    public void closeMinMapCruse() {
        if (TextUtils.isEmpty(mCurMapPkgName)) {
            return;
        }
        MapController.getInstance().removeCruiseMapApp(mCurMapPkgName);
        openMapWithPkg(1, mCurMapPkgName, false);
    }

    /** Hidden card page: keep the last frame shown; shown again: check the map still runs. */
    public void setOriginState(boolean originState) {
        if (originState) {
            showMapDetachFrame(false);
        } else {
            refreshMap();
        }
    }

    /**
     * Records the start time, hides the died title and shows the surface with the backdrop hidden.
     */
    public void onMapStarted() {
        mLastStartMapTime = SystemClock.uptimeMillis();
        mMapAppDiedTitle.setVisibility(View.GONE);
        showMapSurface(false);
    }

    /** Card sizes changed (reason as given by the card list): fit the virtual display, then check the map. */
    public void refresh(int reason) {
        LogUtils.d(TAG, "refresh reason=" + reason);
        resizeMapVirtualDisplay();
        refreshMap();
    }

    public void onMapPaused() {
        showMapDetachFrame(false);
    }

    /** The map activity stopped: keep its last frame and open it again at the next open. */
    public void onMapStopped() {
        showMapDetachFrame(false);
        // Only retryOpenMap reads this flag, so it matters only while a size retry is pending.
        mNeedReopen = true;
    }

    /**
     * setAppIconFor falls back to the default map icon when the package has no icon.
     */
    public void setMapPackage(String pkg) {
        mCurMapPkgName = pkg;
        setAppIconFor(getContext(), pkg);
    }

    /** Shows the last frame and lets it fade in over the given time while the map attaches. */
    public void showMapAttachAnimation(long time) {
        getClipBitmapHelper().forceClip();
        getClipBitmapHelper().fadeIn(time);
    }

    /** Shows the default backdrop, then the map surface again after the given delay. */
    public void showMapDefaultBg(long delay) {
        mMapDefaultBgLayout.setVisibility(View.VISIBLE);
        mHandler.postDelayed(() -> showMapSurface(false), delay);
    }

    /** Releases the mini map's virtual display and surface when the card page is destroyed. */
    public void destroy() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getClipBitmapHelper().checkClipSize();
    }

    /**
     * Touches reach the map only once a display exists. Each event is copied with obtainNoHistory
     * and injected into the virtual display, then classified. A tap is an up within 200 ms of its
     * down. A tap within 300 ms of the previous up is a double tap; otherwise onSingleClick runs
     * 300 ms later, unless a double tap arrives in between.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVirtualDisplay == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mUsedRecyclerView != null) {
                // Keeps the list from taking over the gesture, so moves reach the map; onLongPress
                // lets it intercept again.
                mUsedRecyclerView.requestDisallowInterceptTouchEvent(true);
            }
        }
        MotionEvent newEvent = MotionEvent.obtainNoHistory(event);
        MiuiCarReflector.getInstance(getContext()).dispatchInputEvent(newEvent,
                0, mVirtualDisplay.getDisplay().getDisplayId());
        long eventTime = SystemClock.elapsedRealtime();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // A down with two pointers never arms the long press.
                if (event.getPointerCount() != 2) {
                    mHandler.postDelayed(mLongPressRunnable, 500L);
                }
                mPressDownTime = eventTime;
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!mIsLongPressMoving) {
                    // Example: a 25 px drift in x cancels the pending long press, while 15 px does
                    // not. Once a long press has started moving, moves cancel nothing.
                    if (Math.abs(event.getX() - mDownX) > 20
                            || Math.abs(event.getY() - mDownY) > 20
                            || event.getPointerCount() == 2) {
                        mHandler.removeCallbacks(mLongPressRunnable);
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(mLongPressRunnable);
                // Example: down at 1000 ms and up at 1150 ms make a tap. If the previous up was at
                // 900 ms, 250 ms earlier, it is a double tap; otherwise onSingleClick is queued
                // for 1450 ms. mLastClickTime is updated on every up, long ones included.
                if (eventTime - mPressDownTime < 200) {
                    if (eventTime - mLastClickTime < 300) {
                        mIsDoubleClick = true;
                        onDoubleClick();
                    } else {
                        mHandler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!mIsDoubleClick) {
                                            onSingleClick();
                                        }
                                    }
                                },
                                300);
                    }
                }
                mLastClickTime = eventTime;
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Changes only the DPI: the display keeps its current pixel size, which is read back from the
     * display itself. getDensityDpi also refreshes mCurMapPkgName.
     */
    public final void resizeMapVirtualDisplay() {
        if (mVirtualDisplay == null) {
            return;
        }
        mCurDpi = getDensityDpi();
        LogUtils.d(TAG, "resizeMapVirtualDisplay curDpi:" + mCurDpi + " map:" + mCurMapPkgName);
        Point currentDisplaySize = new Point();
        mVirtualDisplay.getDisplay().getSize(currentDisplaySize);
        mVirtualDisplay.resize(currentDisplaySize.x, currentDisplaySize.y, mCurDpi);
    }

    public void setPhoneOpenMapListener(OnPhoneOpenMapListener listener) {
    }

    public void showMapDetachFrameDefault() {
        showMapDetachFrame(false);
    }

    /**
     * Captures the current texture frame and fades it, so the last map picture stays visible while
     * the map is away. forceInit makes clipBitmap capture again even when it already holds a
     * frame. Nothing happens in phone mode or when there is no package.
     */
    public void showMapDetachFrame(boolean forceInit) {
        LogUtils.d(TAG, "showMapDettachFrame");
        if (mIsInPhoneMode || TextUtils.isEmpty(mCurMapPkgName)) {
            LogUtils.d(TAG, "mIsInPhoneMode or mCurMapPkgName is empty");
            return;
        }
        if (forceInit) {
            getClipBitmapHelper().forceClip();
        }
        getClipBitmapHelper().clipBitmap();
        getClipBitmapHelper().fadeIn(1000L);
    }

    /**
     * The toast uses a context built for the default display, so it is shown there and not on the
     * mini map's virtual display. Showing it is posted to the main thread.
     */
    public final void showToastOnDefaultDisplay() {
        WindowManager windowManager =
                (WindowManager)
                        BaseApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Context context =
                BaseApplication.getAppContext()
                        .createDisplayContext(windowManager.getDefaultDisplay());
        ThreadUtils.postToMainThread(
                () -> showPhoneToCarToast(context));
    }

    /**
     * A wallpaper drawable is not set as the background. Its bitmap goes to the helper, and
     * drawBackground paints it over the children during a fade when no captured frame exists. Any
     * other drawable becomes the normal background.
     */
    @Override
    public void setBackground(Drawable background) {
        if (background instanceof WallpaperDrawable) {
            WallpaperDrawable wallpaperDrawable = (WallpaperDrawable) background;
            BitmapDrawable drawable = wallpaperDrawable.getBitmapDrawable();
            if (drawable != null) {
                getClipBitmapHelper().setBackgroundBitmap(drawable.getBitmap());
            }
        } else {
            super.setBackground(background);
        }
    }

    public void setDragOnLongClickListener(View.OnLongClickListener listener) {
        mDragOnLongClickListener = listener;
    }

    /**
     * The size is recorded only for positive widths and heights, so MATCH_PARENT and WRAP_CONTENT,
     * which are negative constants, leave mLastSize unchanged. Example: 600x400 followed by
     * 800x400 schedules a forced capture 2500 ms later; the very first size does not.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params != null && params.width > 0 && params.height > 0) {
            if (mLastSize != null && !mLastSize.equals(params.width, params.height)) {
                getClipBitmapHelper().scheduleHide();
            }
            mLastSize = new Point(params.width, params.height);
            LogUtils.d(TAG, "setLayoutParams mLastSize=" + mLastSize);
        }
        super.setLayoutParams(params);
    }

    public void setOnMapStartedListener(OnMapStartedListener listener) {
    }

    public void setUsedRecyclerView(RecyclerView recyclerView) {
        mUsedRecyclerView = recyclerView;
    }

    public void setmIsLongPressMoving(boolean mIsLongPressMoving) {
        this.mIsLongPressMoving = mIsLongPressMoving;
    }

    /**
     * Shows the phone-mode overlay only for packages in MapController's cruise set. The texture
     * becomes visible, the back layout with the app icon goes on top, floating buttons are
     * dismissed and the full map window is hidden. Without the blur style, the overlay also gets
     * the wallpaper. For any other package the overlay is hidden.
     */
    public final void startPhoneModeMap(String selectedPkgName) {
        if (mVirtualDisplay == null) {
            return;
        }
        Set<String> cruiseMapApps = MapController.getInstance().getCruiseMapApps();
        if (cruiseMapApps.contains(selectedPkgName)) {
            LogUtils.d(TAG, "start CarMapTipsActivity set Textture visible");
            mTextureView.setVisibility(View.VISIBLE);
            mMapDefaultBgLayout.setVisibility(View.GONE);
            mMapBackLayout.setVisibility(View.VISIBLE);
            UCarActivityManager.getInstance().dismissAllFloatingButtons();
            MapController.getInstance().hideMapWindow();
            setAppIconFor(getContext(), selectedPkgName);
            mIsPhoneMapOpen = true;
            mIsInPhoneMode = true;
            LogUtils.d("CardAdapter", "setmOpenInPhoneMapName = " + selectedPkgName);
            if (!SharedPreferenceUtils.isCurrentBlurStyle()) {
                CarWallpaperManager.getInstance().loadWallpaper(getContext(), mMapBackLayout, true, 25f);
                showMapDetachFrameDefault();
            }
        } else {
            mMapBackLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Launches SmallEmptyActivity as a new task on the mini display. Before the display exists it
     * does nothing.
     */
    public final void startEmptyActivity() {
        LogUtils.d(TAG, "startEmptyActivity");
        if (mVirtualDisplay == null) {
            return;
        }
        ActivityOptions activityOptions = ActivityOptions.makeBasic();
        activityOptions.setLaunchDisplayId(mVirtualDisplay.getDisplay().getDisplayId());
        Intent intent = new Intent(getContext(), SmallEmptyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent, activityOptions.toBundle());
    }

    public final void startMiniMap(String pkgName) {
        startMiniMapWithMode(pkgName, false);
    }

    /**
     * Launches the first resolved activity of pkgName on the virtual display and returns after it.
     * If nothing resolves, the texture is hidden and the backdrop shown. Extras tell the map the
     * car mode, screen mode and display id. Cruise cases add a data URI and mark MapController as
     * cruising.
     */
    public final void startMiniMapWithMode(@NonNull String pkgName, boolean isOpenGaoDeCruise) {
        if (mVirtualDisplay == null) {
            LogUtils.d(TAG, "mVirtualDisplay == null");
            return;
        }
        if (isFullScreenMapActive()) {
            return;
        }
        if (recreateTextureIfReleased()) {
            LogUtils.d(TAG, "startMiniMap mVirtualDisplay released");
            return;
        }
        Intent intent = createStartMapIntent(pkgName, isOpenGaoDeCruise);
        List<ResolveInfo> resolveInfo =
                getContext()
                        .getPackageManager()
                        .queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (resolveInfo == null || resolveInfo.size() <= 0) {
            mTextureView.setVisibility(View.GONE);
            LogUtils.d(TAG, "startMiniMap not install set Textture gone");
            mMapDefaultBgLayout.setVisibility(View.VISIBLE);
            mMapAppDiedTitle.setVisibility(View.GONE);
            MapController.getInstance().setMapVisible(pkgName, false);
            return;
        }
        boolean isCarLinkMode = ConfigManager.isCarLinkMode();
        // Entries without activityInfo or from another package are skipped. If none match, nothing
        // is launched and no state changes.
        for (ResolveInfo ri : resolveInfo) {
            if (ri == null) {
                continue;
            }
            if (ri.activityInfo == null || !TextUtils.equals(pkgName, ri.activityInfo.packageName)) {
                continue;
            }
            LogUtils.d(TAG, "ri.activityInfo.name = " + ri.activityInfo.name);
            ActivityOptions activityOptions = ActivityOptions.makeBasic();
            activityOptions.setLaunchDisplayId(mVirtualDisplay.getDisplay().getDisplayId());
            intent.setClassName(pkgName, ri.activityInfo.name);
            intent.putExtra("isVivoCarLinkMode", true);
            intent.putExtra("isUcarMode", !isCarLinkMode);
            // screenMode is 1 only for the package checked in isBaiduCruising, while MapController
            // reports it cruising; every other case sends 2.
            int mapScreenMode =
                    (MapController.getInstance().isMapInCruise(pkgName)
                            && "com.baidu.BaiduMap".equals(pkgName))
                            ? 1
                            : 2;
            intent.putExtra("screenMode", mapScreenMode);
            // getLaunchDisplayId returns the id set above, so displayId repeats the virtual
            // display's id.
            intent.putExtra("displayId", activityOptions.getLaunchDisplayId());
            if (isOpenGaoDeCruise) {
                LogUtils.d(TAG, "startMiniMap start gaoDe cruise");
                if ("com.autonavi.minimap".equals(pkgName)) {
                    intent.setData(Uri.parse("androidamap://openFeature?featureName=openTrafficEdog&clearStack=0&keepStack=1&sourceApplication=com.xiaomi.xunhang.car"));
                    MapController.getInstance().setCruising(true);
                }
            }
            if ((MapController.getInstance().isMapInCruise(pkgName) || isOpenGaoDeCruise)
                    && "com.baidu.BaiduMap".equals(pkgName)) {
                intent.setData(Uri.parse(MapController.getInstance().getBaiduCruiseUri()));
                MapController.getInstance().setCruising(true);
            }
            if ("com.autonavi.minimap".equals(pkgName)) {
                intent.putExtra("isUCarNaviUseVerticalScreenLayout", true);
            }
            // Set before startActivity, so a launch that throws still counts as a recent start for
            // getLastStartMapTime.
            mLastStartMapTime = SystemClock.uptimeMillis();
            try {
                // In car-link mode this package is started through its launcher intent instead, so
                // the extras and URI built above are not sent.
                if (isCarLinkMode && "com.baidu.BaiduMap".equals(pkgName)) {
                    Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(pkgName);
                    if (launchIntent != null) {
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityOptions.setLaunchDisplayId(mVirtualDisplay.getDisplay().getDisplayId());
                        getContext().startActivity(launchIntent, activityOptions.toBundle());
                    }
                } else {
                    getContext().startActivity(intent, activityOptions.toBundle());
                }
            } catch (Exception e) {
                LogUtils.w(TAG, " open card min map error " + e.getMessage());
                return;
            }
            // The map is recorded as open only when startActivity did not throw.
            MapController.getInstance().addOpenMapApp(pkgName);
            MapController.getInstance().removeCruiseMapApp(pkgName);
            MapController.getInstance().setMapVisible(pkgName, true);
            MapController.getInstance().startTrack(pkgName);
            return;
        }
    }

    public final void setAppIconFor(Context context, String selectedPkgName) {
        Drawable appIcon = AppListUtil.getAppIcon(context, selectedPkgName);
        if (appIcon != null) {
            mMapIcon.setImageDrawable(appIcon);
        } else {
            mMapIcon.setImageResource(R.drawable.app_icon_default_map);
        }
    }

    public interface OnMapStartedListener {
    }

    public interface OnPhoneOpenMapListener {
    }

    /**
     * Maps fade progress to the share of the frame's alpha that is removed: 0 for the first half,
     * then a curve that reaches 1 at the end. Example: 0.3 gives 0, and 0.6 gives 0.5*(0.6/0.7)^2
     * ≈ 0.367. Further, 0.85 gives 0.5+0.5*0.5^0.3 ≈ 0.906, and 1.0 gives 1.
     */
    public static class MapFadeInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            if (input < 0.5f) {
                return 0f;
            } else if (input < 0.7f) {
                float t = input / 0.7f;
                return 0.5f * (float) Math.pow(t, 2.0); // parabola
            } else {
                float t = (input - 0.7f) / 0.3f;
                return 0.5f + 0.5f * (float) Math.pow(t, 0.3f); // ease out
            }
        }
    }

    /**
     * Owns the cached frame and its fade. clipBitmap fills mClipBitmap from the TextureView.
     * drawBackground paints that frame, or the wallpaper bitmap, scaled to cover the view with
     * mPaint's alpha, and updateFadeAnimation lowers that alpha over mFadeDuration. run marks the
     * frame as hidden, so the next draw starts the fade.
     */
    public class ClipBitmapHelper implements Runnable {
        public final Matrix mMatrix = new Matrix();
        public RectF mDstRect;
        public RectF mSrcRect;
        public Bitmap mClipBitmap;
        public Bitmap mBackgroundBitmap;
        /**
         * Copy of the paint alpha after each fade step; it is reset to 255 when a fade ends.
         */
        public int mAlpha = 255;
        public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Requests a new capture even when a frame is held. forceClip and setNeedInit set it, and
         * clipBitmap clears it when it captures.
         */
        public boolean mNeedClip;
        /**
         * run sets this, and the next drawBackground turns it into mFading.
         */
        public boolean mHidden = false;
        public boolean mFading;
        /**
         * 0 means no fade has started; the first hidden draw fills it with the uptime.
         */
        public long mFadeStartTime = 0;
        /**
         * Length of the current fade in milliseconds. drawBackground paints only while it is above
         * 0, and clipBitmap does not capture during it.
         */
        public float mFadeDuration;
        public final CardMiniMapView.MapFadeInterpolator mInterpolator;
        public Runnable mHideRunnable;

        public ClipBitmapHelper() {
            mPaint.setAlpha(255);
            mInterpolator = new CardMiniMapView.MapFadeInterpolator();
        }

        /**
         * Rejects frames that look blank. It samples mClipBitmap at its center, at a quarter of
         * its width and height, and 50 px in from the bottom-right corner. The frame is invalid if
         * the first two samples are both 0, if the last is 0, or if all three equal the value
         * getPixelRgb gives when every component is full.
         */
        public final boolean isInvalidBitmap(Bitmap bitmap) {
            if (bitmap == null) {
                return false;
            }
            int topPixel = getPixelRgb(mClipBitmap.getWidth() / 2, mClipBitmap.getHeight() / 2);
            int middlePixel = getPixelRgb(mClipBitmap.getWidth() / 4, mClipBitmap.getHeight() / 4);
            int bottomPixel = getPixelRgb(mClipBitmap.getWidth() - 50, mClipBitmap.getHeight() - 50);
            return (topPixel == 0 && middlePixel == 0)
                    || bottomPixel == 0
                    || (topPixel == 16777215 && middlePixel == 16777215 && bottomPixel == 16777215);
        }

        /**
         * Captures the texture's current frame into mClipBitmap. A held frame is kept unless
         * mNeedClip is set, and nothing is captured while a fade runs. The bitmap is reused when
         * its size matches the texture; otherwise it is recycled and captured again. A capture
         * that looks blank is recycled and dropped.
         */
        public void clipBitmap() {
            if (mTextureView.getVisibility() != View.VISIBLE) {
                LogUtils.d(TAG, "Texture is hide");
                return;
            }
            if (!mTextureView.isAvailable()) {
                return;
            }
            if (mVirtualDisplay != null && mVirtualDisplay.getDisplay() != null) {
                if (mClipBitmap != null && !mNeedClip) {
                    return;
                }
                if (mFadeDuration > 0.0f) {
                    LogUtils.d(TAG, "clipBitmap drawing");
                    return;
                }
                mNeedClip = false;
                if (mClipBitmap != null && !mClipBitmap.isRecycled()) {
                    if (mTextureView.getHeight() != mClipBitmap.getHeight()
                            || mTextureView.getWidth() != mClipBitmap.getWidth()) {
                        mClipBitmap.recycle();
                        mClipBitmap = null;
                        mClipBitmap = captureBitmap(null);
                    } else {
                        mClipBitmap = captureBitmap(mClipBitmap);
                    }
                } else {
                    mClipBitmap = captureBitmap(mClipBitmap);
                }
                if (mClipBitmap == null) {
                    LogUtils.d(TAG, "clip bitmap failed");
                    return;
                }
                if (isInvalidBitmap(mClipBitmap)) {
                    LogUtils.d(TAG, "clipBitmap is Invalid");
                    if (!mClipBitmap.isRecycled()) {
                        mClipBitmap.recycle();
                    }
                    mClipBitmap = null;
                    return;
                }
                LogUtils.d(TAG, "clip map success");
            } else {
                LogUtils.d(TAG, "VirtualDisplay is null");
            }
        }

        /**
         * TextureView.getBitmap(Bitmap) draws into the given bitmap without a new allocation.
         * Without a usable bitmap, a new one of the view's size is made.
         */
        public final Bitmap captureBitmap(Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                return mTextureView.getBitmap(bitmap);
            } else {
                return mTextureView.getBitmap();
            }
        }

        /**
         * Paints the display bitmap only while mFadeDuration is above 0. The scale covers the
         * whole view, cropping the overflowing side and centering it. Example: the view is 400x300
         * and the bitmap 800x400. Since 800*300 > 400*400, the scale is 300/400 = 0.75 and the
         * scaled width is 600, so offsetX is (400-600)/2 = -100.
         */
        public void drawBackground(Canvas canvas) {
            Bitmap bitmap = getDisplayBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            if (mFadeDuration > 0) {
                int totalWidth = getMeasuredWidth();
                int totalHeight = getMeasuredHeight();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                if (mDstRect == null) {
                    mDstRect = new RectF(0, 0, totalWidth, totalHeight);
                    mSrcRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
                } else {
                    mDstRect.right = totalWidth;
                    mDstRect.bottom = totalHeight;
                    mSrcRect.right = bitmapWidth;
                    mSrcRect.bottom = bitmapHeight;
                }
                mMatrix.reset();
                float scale;
                float offsetX = 0;
                float offsetY = 0;
                if (bitmapWidth * totalHeight > totalWidth * bitmapHeight) {
                    scale = (float) totalHeight / bitmapHeight;
                    offsetX = (totalWidth - bitmapWidth * scale) * 0.5f;
                } else {
                    scale = (float) totalWidth / bitmapWidth;
                    offsetY = (totalHeight - bitmapHeight * scale) * 0.5f;
                }
                // First draw after run: the fade starts and uses a hardware layer until
                // updateFadeAnimation ends it.
                if (mHidden) {
                    mHidden = false;
                    mFading = true;
                    if (mFadeStartTime == 0) {
                        mFadeStartTime = SystemClock.uptimeMillis();
                    }
                    setLayerType(LAYER_TYPE_HARDWARE, null);
                }
                if (mFading) {
                    updateFadeAnimation(mFadeDuration, mFadeStartTime);
                }
                mMatrix.setScale(scale, scale);
                mMatrix.postTranslate(Math.round(offsetX), Math.round(offsetY));
                canvas.drawBitmap(bitmap, mMatrix, mPaint);
            }
        }

        /**
         * Packs the color's first three components into one 0xRRGGBB int, rounding each. Example:
         * a component of 0.5 becomes (int)(127.5 + 0.5) = 128.
         */
        public final int getPixelRgb(int x, int y) {
            Color color = mClipBitmap.getColor(x, y);
            return (
                    ((int) ((color.getComponent(0) * 0xFF) + 0.5f) << 16)
                            | ((int) ((color.getComponent(1) * 0xFF) + 0.5f) << 8)
                            | ((int) ((color.getComponent(2) * 0xFF) + 0.5f))
            );
        }

        public Bitmap getClipBitmap() {
            return mClipBitmap;
        }

        /**
         * Prefers the captured frame. Without one it falls back to the wallpaper bitmap from
         * setBackground, or returns null if that bitmap was recycled.
         */
        @Nullable
        public final Bitmap getDisplayBitmap() {
            if (mClipBitmapHelper != null
                    && mClipBitmapHelper.getClipBitmap() != null
                    && !mClipBitmapHelper.getClipBitmap().isRecycled()) {
                return mClipBitmapHelper.getClipBitmap();
            } else if (mBackgroundBitmap != null && mBackgroundBitmap.isRecycled()) {
                return null;
            }
            return mBackgroundBitmap;
        }

        /**
         * Runs on every measure. A drawn rectangle that no longer matches the measured size
         * requests a 1440 ms fade, and a helper that has never drawn requests 1280 ms. Either
         * request is made only when the current duration is shorter.
         */
        public void checkClipSize() {
            if (mDstRect != null) {
                if (mDstRect.right != getMeasuredWidth()
                        || mDstRect.bottom != getMeasuredHeight()) {
                    if (mFadeDuration < 1440.0f) {
                        fadeIn(1440L);
                    }
                }
            } else {
                if (mFadeDuration < 1280.0f) {
                    fadeIn(1280L);
                }
            }
        }

        public void fadeOut(long duration, boolean isFromPhone) {
        }

        public void fadeIn(long duration) {
        }

        /**
         * Debounced: each call cancels the pending one, so forceClip runs 2500 ms after the last
         * size change.
         */
        public void scheduleHide() {
            if (mHideRunnable != null) {
                mHandler.removeCallbacks(mHideRunnable);
            }
            mHideRunnable = this::forceClip;
            mHandler.postDelayed(mHideRunnable, 2500L);
        }

        /**
         * Gets clipBitmap past its check for an already held frame. It still does nothing while
         * the texture is hidden or a fade runs.
         */
        public void forceClip() {
            mNeedClip = true;
            clipBitmap();
        }

        public void setBackgroundBitmap(Bitmap bitmap) {
            mBackgroundBitmap = bitmap;
        }

        /**
         * openMapApp uses this so that the next clipBitmap captures again.
         */
        public void setNeedInit(boolean forceMapNeedInit) {
            mNeedClip = forceMapNeedInit;
        }

        /**
         * Example: with a duration of 1000 ms and 600 ms elapsed, progress is 0.6, the
         * interpolation is ≈ 0.367 and the alpha is 255 - 93 = 162. At 850 ms the alpha is 255 -
         * 231 = 24. While progress is below 1, it redraws every 16 ms. At 1 it resets the start
         * time, the duration and mAlpha and drops the hardware layer. The paint keeps its final
         * alpha, and with the duration back at 0, drawBackground stops painting.
         */
        public final void updateFadeAnimation(float duration, long startTime) {
            float progress = (float) (SystemClock.uptimeMillis() - startTime) / duration;
            progress = Math.min(progress, 1.0f);
            float value = mInterpolator.getInterpolation(progress);
            mPaint.setAlpha(255 - (int) (value * 255));
            mAlpha = mPaint.getAlpha();
            mFading = progress < 1.0f;
            if (mFading) {
                postInvalidateDelayed(16);
            } else {
                mFadeStartTime = 0;
                mFadeDuration = 0;
                mAlpha = 255;
                setLayerType(LAYER_TYPE_NONE, null);
                LogUtils.d(TAG, "bg anima end");
            }
        }

        /**
         * Hides the frame only when the view is attached and no full-screen map is showing.
         * Setting mHidden makes the next draw start the fade.
         */
        @Override
        public void run() {
            if (isFullScreenMapActive()) {
                return;
            }
            if (!isAttachedToWindow()) {
                return;
            }
            LogUtils.d(TAG, "hide car min map bg");
            mHidden = true;
            invalidate();
        }
    }
}

/*
 * Loads the current wallpaper through Glide as a DrawableHolder, reuses finished results and folds
 * requests for an equal model into one load. glideLoadWallpaper builds a WallpaperModel from the
 * saved wallpaper name and applies a cached holder at once when bitmapCache has a valid equal
 * entry. Otherwise it queues the model in pendingRequests, and only a request not found pending
 * starts a Glide load. onResourceReady applies the result to every equal queued model, removes
 * them and stores a copy in bitmapCache. lock guards both lists, and Java monitors are re-entrant,
 * so the nested locked calls don't block themselves.
 */
package app.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.R;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.WallpaperResolver;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class CarWallpaperManager {
    /**
     * Copies of models whose loads finished; matched by equals, and skipped once their bitmap is
     * invalid.
     */
    public final CopyOnWriteArrayList<WallpaperModel> bitmapCache = new CopyOnWriteArrayList();
    /**
     * Models waiting on a running load; drained by onResourceReady.
     */
    public final CopyOnWriteArrayList<WallpaperModel> pendingRequests = new CopyOnWriteArrayList();
    private final Object lock = new Object();
    @NonNull
    private final Context context;
    private int dockerWidth;
    private int wallpaperWidth;

    private CarWallpaperManager(Context context) {
        this.context = context;
    }

    @NonNull
    public static CarWallpaperManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * A Glide load already running still reaches onResourceReady afterwards and re-fills the
     * cache.
     */
    public void clearCache() {
        LogUtils.d("CarWallPaperManager", "clearCache");
        synchronized (this.lock) {
            this.bitmapCache.clear();
            this.pendingRequests.clear();
        }
    }

    @NonNull
    private WallpaperModel createWallpaperModel(Context context, boolean blurEnable, float radius) {
        String customPath;
        String filename = SharedPreferenceUtils.getWallpaperName(context);
        WallpaperModel wallpaperModel = new WallpaperModel();
        if (filename == null) {
            wallpaperModel.resId = R.drawable.wallpaper_19;
        } else if (filename.startsWith("custom_wallpaper_")) {
            customPath = context.getExternalFilesDir("wallpaper").getPath() + "/" + filename;
            File customWallpaperFile = new File(customPath);
            if (customWallpaperFile.exists()) {
                wallpaperModel.imagePath = customPath;
            } else {
                LogUtils.d("CarWallPaperManager", "createWallpaperModel custom wallpaper file not exists");
                wallpaperModel.resId = R.drawable.wallpaper_19;
            }
        } else {
            int resId = WallpaperResolver.getWallpaperResId(context);
            wallpaperModel.resId = resId;
        }
        if (blurEnable) {
            wallpaperModel.isBlur = true;
            wallpaperModel.blurRadius = radius;
        }
        return wallpaperModel;
    }

    @Nullable
    public DrawableHolder findCachedBitmap(WallpaperModel model) {
        if (model == null) {
            return null;
        }
        synchronized (this.lock) {
            for (int i = 0; i < this.bitmapCache.size(); i++) {
                WallpaperModel wallpaperModel = this.bitmapCache.get(i);
                if (wallpaperModel.equals(model) && !wallpaperModel.isBitmapInvalid()) {
                    return this.bitmapCache.get(i).holder;
                }
            }
            return null;
        }
    }

    public int getWallpaperWidth() {
        return this.wallpaperWidth;
    }

    public int getDockerWidth() {
        return this.dockerWidth;
    }

    public void loadWallpaper(Context context, View target, boolean neverUseAnimation, float radius) {
        glideLoadWallpaper(context, target, false, neverUseAnimation, true, radius, -1);
    }

    public void glideLoadWallpaper(Context context, View target, boolean flipX, boolean neverUseAnimation, boolean useBlur, float radius, int inSampleSize) {
        WallpaperModel wallpaperModel;
        // The neverUseAnimation argument lands in createWallpaperModel's blurEnable, so it is what
        // sets isBlur and blurRadius.
        wallpaperModel = createWallpaperModel(context, neverUseAnimation, radius);
        wallpaperModel.setmTarget(target);
        wallpaperModel.setFlipped(flipX);
        wallpaperModel.inSampleSize = inSampleSize;
        wallpaperModel.setUseBlur(useBlur);
        synchronized (this.lock) {
            LogUtils.d("CarWallPaperManager", "glideLoadWallpaper " + wallpaperModel);
            DrawableHolder cacheBitmap = findCachedBitmap(wallpaperModel);
            // A cached holder is used only when there is a target to apply it to; with a null
            // target the request goes on to the queue.
            if (target != null && cacheBitmap != null) {
                LogUtils.d("CarWallPaperManager", "use cache bitmap");
                wallpaperModel.applyToTarget(cacheBitmap);
                return;
            } else if (isRequestPending(wallpaperModel)) {
                this.pendingRequests.add(wallpaperModel);
                return;
            } else {
                // Queued before the lock is released so onResourceReady's sweep reaches it; the
                // Glide load itself starts outside the lock.
                wallpaperModel.setAllowCache(true);
                this.pendingRequests.add(wallpaperModel);
            }
        }
        // Disk caching is off and priority is IMMEDIATE; the model object itself is the load
        // source.
        Glide.with(context.getApplicationContext()).as(DrawableHolder.class).priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.NONE).load(wallpaperModel).into(new CustomTarget<DrawableHolder>() {
            // Nothing is released on clear; targets keep whatever drawable they were given.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(@NonNull DrawableHolder resource, @Nullable Transition<? super DrawableHolder> transition) {
                // Runs under lock so the queue sweep and cache save don't interleave with new
                // requests.
                synchronized (CarWallpaperManager.this.lock) {
                    wallpaperModel.setAllowCache(false);
                    wallpaperModel.applyToTarget(resource);
                    // Each queued model equal to the finished one gets the resource and leaves the
                    // queue; unequal ones wait for their own load.
                    CarWallpaperManager.this.pendingRequests.removeIf(new Predicate<WallpaperModel>() {
                        public boolean test(WallpaperModel pendingModel) {
                            if (wallpaperModel.equals(pendingModel)) {
                                pendingModel.applyToTarget(resource);
                                return true;
                            }
                            return false;
                        }
                    });
                    CarWallpaperManager.getInstance().saveBitmapCache(resource, wallpaperModel);
                    LogUtils.d("CarWallPaperManager", "onResourceReady " + CarWallpaperManager.this.pendingRequests.size());
                }
            }
        });
    }

    /**
     * Warms the cache with two variants on a throwaway View: no blur flag with sample size -1, and
     * the blur flag with radius 25 and sample size 4. The no-argument Handler binds to the calling
     * thread's Looper, so this must run on a thread that has one. After 1000 ms the View's
     * background is cleared, and the getCachedInt result is discarded.
     */
    public void preloadDefaultWallpaper(Context context) {
        View view = new View(context);
        SharedPreferenceUtils.getCachedInt("prefer_dock_bg");
        loadWallpaper(context, view, false, 0.0f);
        glideLoadWallpaper(context, view, false, true, false, 25.0f, 4);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setBackground(null);
            }
        }, 1000);
    }

    /**
     * Takes no lock itself; saveBitmapCache calls it while holding lock.
     */
    private boolean isBitmapCached(WallpaperModel model) {
        for (int i = 0; i < this.bitmapCache.size(); i++) {
            if (model.equals(this.bitmapCache.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes no lock itself; glideLoadWallpaper calls it while holding lock.
     */
    private boolean isRequestPending(WallpaperModel model) {
        for (int i = 0; i < this.pendingRequests.size(); i++) {
            if (model.equals(this.pendingRequests.get(i)) && model.allowCache) {
                return true;
            }
        }
        return false;
    }

    /**
     * First drops entries that are the same model by isSameModel or that have an invalid bitmap,
     * then adds a copy only if no equal entry remains. Holder and target are nulled on the passed
     * model after the copy is built, so those assignments leave the new cache entry object
     * untouched.
     */
    public void saveBitmapCache(DrawableHolder resource, WallpaperModel model) {
        synchronized (this.lock) {
            final WallpaperModel wallpaperModel2 = model;
            if (model != null) {
                this.bitmapCache.removeIf(new Predicate<WallpaperModel>() {
                    public boolean test(WallpaperModel wallpaperModel) {
                        return wallpaperModel2.isSameModel(wallpaperModel) || wallpaperModel.isBitmapInvalid();
                    }
                });
                if (!isBitmapCached(wallpaperModel2)) {
                    this.bitmapCache.add(new WallpaperModel(wallpaperModel2));
                    wallpaperModel2.holder = null;
                    wallpaperModel2.setmTarget(null);
                    LogUtils.d("CarWallPaperManager", "saveBitmapCache model:" + wallpaperModel2 + " size:" + this.bitmapCache.size());
                }
            }
        }
    }

    public void setDockerWidth(int width) {
        LogUtils.d("CarWallPaperManager", "setDockerWallpaperWith " + width);
        this.dockerWidth = width;
    }

    /**
     * The JVM initialises this class once, on the first get(), so INSTANCE is built exactly once;
     * BaseApplication's context must be ready by then.
     */
    private static class InstanceHolder {
        private static final CarWallpaperManager INSTANCE = new CarWallpaperManager(BaseApplication.getAppContext());

        private InstanceHolder() {
        }

        public static CarWallpaperManager get() {
            return INSTANCE;
        }
    }
}

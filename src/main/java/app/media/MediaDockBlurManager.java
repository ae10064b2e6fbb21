/*
 * Keeps one shared manager that shows the current media thumbnail as the background of a bound
 * blur layout, and posts on the "open_media_change_dock_style" channel whether that background is
 * shown. setPackage registers loadCallback for one package at a time, and cover updates then flow
 * through applyBlurBackground. releaseCurrent unregisters the callback and clears the background.
 * No image appears until setBlurLayout has bound a layout, and while blurEnabled is false every
 * call with a bound layout clears the background instead. reset drops both the package and the
 * layout.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalririx.common.view.BlurRelativeLayout;

import callback.AlbumArtCallback;
import app.media3.MediaControllerMgr;
import app.media4.MediaController2;
import app.media5.MediaCallbackHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 管理 Dock 栏背景模糊效果的 Manager。
 * <p>
 * 负责根据当前播放信息设置对应的模糊背景，
 * 并在不需要时清除背景恢复默认显示。
 */
public final class MediaDockBlurManager {

    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * object to other threads.
     */
    public static volatile MediaDockBlurManager instance;

    public BlurRelativeLayout blurLayout;
    /**
     * Package whose callback is registered; null or empty means none, which makes releaseCurrent
     * return at once.
     */
    public String currentPackage;
    public boolean blurEnabled = false;

    /**
     * The same instance is passed to both addMediaSdkCallback and removeMediaSdkCallback.
     */
    public final AlbumArtCallback loadCallback = new AlbumArtCallback() {
        @Override
        public void onClearMediaCoverData() {
            applyBlurBackground(null);
        }

        @Override
        public void onAlbumArtChanged(Uri uri, Bitmap drawable, Bitmap thumb) {
            // Only the thumbnail is drawn; the full-size bitmap argument is not used here.
            applyBlurBackground(thumb);
        }
    };

    /**
     * 获取单例实例。
     */
    public static MediaDockBlurManager getInstance() {
        if (instance == null) {
            synchronized (MediaDockBlurManager.class) {
                if (instance == null) {
                    instance = new MediaDockBlurManager();
                }
            }
        }
        return instance;
    }

    /**
     * 释放当前资源并清理回调。
     */
    public void releaseCurrent() {
        // With no package held there is nothing to remove, so no callback removal and no "false"
        // post happen.
        if (TextUtils.isEmpty(currentPackage)) {
            return;
        }
        if (blurLayout != null) {
            blurLayout.setBackground(null);
            blurLayout.updateWallpaperBlur();
        }
        MediaCallbackHelper.getInstance()
                .removeMediaSdkCallback(currentPackage, loadCallback);
        // Cleared after removal so a later setPackage with the same name registers again instead
        // of returning early.
        currentPackage = null;
        LiveEventBus.get("open_media_change_dock_style").post(false);
    }

    /**
     * 绑定 Dock 模糊视图。
     */
    public void setBlurLayout(BlurRelativeLayout layout) {
        this.blurLayout = layout;
    }

    /**
     * 重置状态，取消背景模糊。
     */
    public void reset() {
        // Must run before blurLayout is dropped, because releaseCurrent needs the layout to clear
        // its background.
        releaseCurrent();
        blurLayout = null;
        blurEnabled = false;
    }

    /**
     * 设置模糊功能是否启用，及时刷新背景。
     */
    public void setBlurEnabled(boolean enabled) {
        this.blurEnabled = enabled;
        // Redraws at once with the controller's current thumbnail so a toggle shows without
        // waiting for a callback; when no controller is returned, nothing changes until the next
        // cover update.
        MediaController2 controller = MediaControllerMgr.getInstance()
                .getController(currentPackage);
        if (controller != null) {
            applyBlurBackground(controller.getThumbBitmap());
        }
    }

    /**
     * 根据最新缩略图应用模糊背景。
     */
    public void applyBlurBackground(@Nullable Bitmap bitmap) {
        if (blurLayout == null) {
            return;
        }
        // Clears in three cases: feature off, no cover, or a recycled bitmap that can no longer be
        // drawn.
        if (!blurEnabled || bitmap == null || bitmap.isRecycled()) {
            // 清除背景
            blurLayout.setBackground(null);
            blurLayout.updateWallpaperBlur();
            LiveEventBus.get("open_media_change_dock_style").post(false);
            return;
        }
        // Passing the layout's Resources gives the drawable the display density of that layout.
        BitmapDrawable drawable = new BitmapDrawable(blurLayout.getResources(), bitmap);
        blurLayout.setBackground(drawable);
        LiveEventBus.get("open_media_change_dock_style").post(true);
    }

    /**
     * 切换目标包名，必要时注册新的媒体回调。
     */
    public void setPackage(@Nullable String packageName) {
        // An empty name means stop following any package.
        if (TextUtils.isEmpty(packageName)) {
            releaseCurrent();
            return;
        }
        if (!TextUtils.isEmpty(currentPackage)) {
            // Same package as now: already registered, so returning avoids a second registration
            // of the same callback.
            if (packageName.equals(currentPackage)) {
                return;
            }
            releaseCurrent();
        }
        currentPackage = packageName;
        MediaCallbackHelper.getInstance().addMediaSdkCallback(currentPackage, loadCallback);
    }
}

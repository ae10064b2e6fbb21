/*
 * Static helpers for the media screen: handling a failed media-session connection, creating or
 * reusing the media fragment for a package, tinting a bitmap, loading a media logo, and launching
 * an app. Media fragments are tagged `media_fragment_tag:<package>`. `buildMediaFragmentTag`
 * builds that tag and `getMediaFragmentPkg` parses it back, and `disposeMediaFragment` relies on
 * this to create a fragment for the right package. `startApp` picks a launch path from work mode,
 * screen and session state, and then calls `disconnectIfMediaApp`.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.media.MediaMainFragment;
import com.jalririx.launcher.miuiembedding.EmbeddingNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;

import error.ConnectionError;
import media.MediaItem;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import animation.AppListUtil;
import privacy.PrivacyModeUtil;
import media.MediaServiceManager;

/**
 * 媒体界面相关的工具方法。
 */

public class BitmapTintUtils {

    /**
     * Returns early on a null context or empty package name. `connectionError` is dereferenced, so
     * it must not be null. The toast, clearing the media app and resetting the icon each depend on
     * their own flag, so any combination can run.
     */
    public static void disposeConnect(Context context, String packageName, @NonNull ConnectionError connectionError) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        LogUtils.logDebug("MediaUiUtil", "disposeConnectByWindow");
        if (connectionError.shouldShowFailedHint()) {
            ToastUtils.showToastRes(context, R.string.media_session_connect_failed_hint,
                0);
        }
        // The media app is cleared only when the error asks for it and the package is
        // session-allowed.
        if (connectionError.shouldClearMediaApp() && MediaServiceManager.getInstance()
            .isSessionAllowed(packageName)) {
            MediaFragmentManager.getInstance().clearMediaApp(packageName);
        }
        if (connectionError.shouldResetMediaIcon()) {
            AppListUtil.setMediaIcon(context, null);
        }
    }

    /**
     * Returns null when the manager is null, the tag does not parse to a package, or anything
     * throws; a ClassCastException is thrown if the tag belongs to another fragment type. An
     * existing fragment under the tag is reused. Otherwise the old fragment is removed by an
     * asynchronous commit, and a new one is created and returned without being added.
     */
    public static MediaMainFragment disposeMediaFragment(@NonNull String mediaFragmentTag, FragmentManager fragmentManager, @Nullable MediaMainFragment oldMediaFragment) {
        if (fragmentManager == null) {
            LogUtils.logDebug("MediaUiUtil", "disposeMediaFragmentTag: fragmentManager is empty");
            return null;
        }
        String mediaFragmentTagPkg = getMediaFragmentPkg(mediaFragmentTag);
        if (TextUtils.isEmpty(mediaFragmentTagPkg)) {
            return null;
        }
        try {
            MediaMainFragment mediaFragment = (MediaMainFragment) fragmentManager.findFragmentByTag(mediaFragmentTag);
            if (mediaFragment == null) {
                if (oldMediaFragment != null && oldMediaFragment.isAdded() && oldMediaFragment.getParentFragmentManager() != null) {
                    oldMediaFragment.getParentFragmentManager().beginTransaction().remove(oldMediaFragment).commit();
                }
                mediaFragment = (MediaMainFragment) MediaMainFragment.newInstance(mediaFragmentTagPkg);
            }
            return mediaFragment;
        } catch (Exception e) {
            LogUtils.logError("MediaUiUtil", "disposeMediaFragmentTag error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Example: "media_fragment_tag:com.example.player" splits into two parts, so
     * "com.example.player" is returned. "media_fragment_tag:" gives one part, because split drops
     * trailing empties, and "a:b:c" style tags give three parts; both return null.
     */
    @Nullable
    public static String getMediaFragmentPkg(String mediaFragmentTag) {
        if (TextUtils.isEmpty(mediaFragmentTag)) {
            return null;
        }
        if (!mediaFragmentTag.startsWith("media_fragment_tag")) {
            return null;
        }
        try {
            String[] split = mediaFragmentTag.split(":");
            if (split.length != 2) {
                return null;
            }
            return split[1];
        } catch (Exception e) {
            LogUtils.logError("MediaUiUtil", "getMediaFragmentTagPkg error: " + e.getMessage());
        }
        return null;
    }

    /**
     * A package name containing ':' would not parse back, because `getMediaFragmentPkg` needs
     * exactly two parts.
     */
    public static String buildMediaFragmentTag(String pkgName) {
        return "media_fragment_tag:" + pkgName;
    }

    /**
     * Checks only the prefix, so a tag can pass here and still yield null from
     * `getMediaFragmentPkg`.
     */
    public static boolean isMediaFragmentTag(String tag) {
        return tag != null && tag.startsWith("media_fragment_tag");
    }

    /**
     * Returns a mutable copy and leaves the source unchanged. SRC_IN recolours each source pixel
     * to `color` while keeping its alpha. The result is drawn over the copy, which still holds the
     * original pixels, so opaque pixels take the tint fully and translucent ones blend with the
     * original.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), true);
        Canvas canvas = new Canvas(bitmapCopy);
        Paint paint = new Paint();
        ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmapCopy;
    }

    /**
     * 加载媒体logo：优先使用logo地址，其次使用bitmap，都没有时显示默认图。
     */


    public static void setMediaLogo(@Nullable ImageView imageView, @Nullable Fragment fragment, @Nullable MediaItem mediaItem) {
        if (imageView == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        if (mediaItem == null) {
            return;
        }
        // The URI wins over the bitmap, and the default drawable is used only when both are null.
        // Glide shows the placeholder while loading and first loads a quarter-size thumbnail.
        String logo = mediaItem.getIconUri();
        Bitmap logoBitmap = mediaItem.getIcon();
        try {
            if (logo != null) {
                Glide.with(fragment)
                    .load(logo)
                    .placeholder(R.drawable.img_media_default_new)
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(imageView);
            } else if (logoBitmap != null) {
                Glide.with(fragment)
                    .load(logoBitmap)
                    .placeholder(R.drawable.img_media_default_new)
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.img_media_default_new);
            }
        } catch (Exception e) {
            LogUtils.logError("MediaUiUtil", "setMediaLogo error: " + e.getMessage());
        }
    }

    /**
     * 如果是媒体类应用，则交给MediaOperationHelper记录该包名。
     */


    public static void disconnectIfMediaApp(Context context, String packageName) {
        // Disconnects nothing. It only records the package as the dock logo package when it is
        // listed under type "media_app".
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (CarThirdAppsManager.getInstance()
            .containsPackageOfType("media_app", packageName)) {
            MediaOperationHelper.getInstance().setDockLogoPackage(packageName);
        }
    }

    /**
     * In normal or UI work mode, one of four launch paths runs and the package is then recorded.
     * In any other mode the activity manager starts the app, and `keyword` and `from` are ignored.
     */
    public static void startApp(Context context, String packageName, String keyword, INavigationRouting.NavigationFrom from) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogUtils.logDebug("MediaUiUtil", "startApp: params is empty");
            return;
        }
        if (WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper.getInstance()
            .isUiModeEnabled()) {
            // This check comes first, so on a tall dual screen even a session-allowed package goes
            // full screen instead of to the media fragment.
            if (WorkModeHelper.isDualScreenMode() && ScreenUtil.isTallScreen()) {
                PrivacyModeUtil.switchAppFullScreen(context, packageName, false);
            } else if (MediaServiceManager.getInstance().isSessionAllowed(packageName)) {
                UCarFragmentManager.jumpTo(packageName, keyword);
            } else if ("com.tencent.qqmusic".equals(packageName)) {
                EmbeddingNavigationParams params = new EmbeddingNavigationParams(packageName,
                    IDisplayStackManager.MyDisplayType.EMBEDDING_APP, from);
                params.setCheckAndStopApp(false);
                NavigationRouting.getInstance().go(params);
            } else {
                NavigationRouting.getInstance()
                .go(new EmbeddingNavigationParams(packageName,
                    IDisplayStackManager.MyDisplayType.EMBEDDING_APP, from));
            }
            disconnectIfMediaApp(context, packageName);
        } else {
            UCarActivityManager.getInstance().startApp(context, packageName);
        }
    }
}

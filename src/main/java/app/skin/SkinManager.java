/*
 * Wraps skin.SkinManager in an Observable singleton for the application. init creates the single
 * instance under a class lock and must be called first, since getInstance returns null until then.
 * loadSkin builds a Resources from a skin package file's assets and passes it, with the file's
 * package name, to skin.SkinManager. An empty path restores the default skin instead, and in every
 * case observers are then notified. refreshSkin loads a night skin when the user mode is 3 and the
 * default skin otherwise.
 */
package app.skin;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;

import skin.SkinGeneralUtil;
import skin.bean.SkinBean;

import java.lang.reflect.Method;
import java.util.Observable;

public final class SkinManager extends Observable {
    public Application application;

    public static SkinManager instance;

    public SkinManager(Application app) {
        this.application = app;
        skin.SkinManager.init(application);
    }

    public static SkinManager getInstance() {
        return instance;
    }

    /**
     * 初始化
     * @param app 应用上下文
     */
    public static void init(Application app) {
        synchronized (SkinManager.class) {
            if (instance == null) {
                instance = new SkinManager(app);
            }
        }
    }

    /**
     * 根据皮肤包路径加载皮肤，路径为空时恢复默认
     * @param skinPackagePath 皮肤包的路径
     */
    public final void loadSkin(String skinPackagePath) {
        if (TextUtils.isEmpty(skinPackagePath)) {
            skin.SkinManager.getInstance().restoreDefault();
        } else {
            try {
                // addAssetPath is not public API, so it is reached through reflection. Any failure
                // in this block is caught and logged, including a null from getPackageArchiveInfo
                // for an unreadable file.
                AssetManager assetManager = AssetManager.class.newInstance();
                Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
                addAssetPath.invoke(assetManager, skinPackagePath);

                Resources superRes = application.getResources();
                // Reuses the application's display metrics and configuration, so skin lookups
                // resolve for the same density and configuration.
                Resources skinResource = new Resources(assetManager,
                        superRes.getDisplayMetrics(), superRes.getConfiguration());

                String packageName = application.getPackageManager()
                        .getPackageArchiveInfo(skinPackagePath, PackageManager.GET_ACTIVITIES).packageName;
                skin.SkinManager.getInstance().applySkin(skinResource, packageName);
            } catch (Exception e) {
                LogUtils.e("SkinManager", "loadSkin: " + e.toString());
            }
        }
        // Reached after success, after a caught failure, and after restoring the default, so
        // observers refresh in all three cases.
        setChanged();
        notifyObservers();
    }

    /**
     * 刷新皮肤
     */
    public void refreshSkin() {
        // When the mode is 3 but no night skin bean is found, nothing is loaded and observers are
        // not notified.
        if (3 == DayNightHelper.getInstance().getUserMode()) {
            SkinBean skinBean = SkinGeneralUtil.getNightSkinBean(application.getApplicationContext());
            if (skinBean != null) {
                SkinGeneralUtil.selectSkin(application.getApplicationContext(), skinBean);
                loadSkin(skinBean.path);
            }
            return;
        }
        loadSkin("");
    }

}

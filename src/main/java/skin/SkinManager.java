package skin;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Holds the resources of the applied skin package. A resource of the app is looked up in the skin
 * by its type and name; when the skin has none, or no skin is applied, the app's own resource is
 * used.
 */
public class SkinManager {
    private static SkinManager instance;
    private final Application application;
    private Resources skinResources;
    private String skinPackageName;

    private SkinManager(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        synchronized (SkinManager.class) {
            if (instance == null) {
                instance = new SkinManager(application);
            }
        }
    }

    public static SkinManager getInstance() {
        return instance;
    }

    public void applySkin(Resources resources, String packageName) {
        skinResources = resources;
        skinPackageName = packageName;
    }

    public void restoreDefault() {
        skinResources = null;
        skinPackageName = null;
    }

    public boolean isDefaultSkin() {
        return skinResources == null;
    }

    private int skinId(int resId) {
        if (skinResources == null) {
            return 0;
        }
        Resources app = application.getResources();
        return skinResources.getIdentifier(app.getResourceEntryName(resId), app.getResourceTypeName(resId), skinPackageName);
    }

    public int getColor(int resId) {
        int id = skinId(resId);
        return id != 0 ? skinResources.getColor(id, null) : application.getResources().getColor(resId, application.getTheme());
    }

    public Drawable getDrawable(int resId) {
        int id = skinId(resId);
        return id != 0 ? skinResources.getDrawable(id, null) : application.getResources().getDrawable(resId, application.getTheme());
    }
}

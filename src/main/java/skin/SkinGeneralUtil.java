package skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import skin.bean.SkinBean;

/**
 * Colours and drawables of the applied skin, set on views, and the choice of skin package.
 */
public class SkinGeneralUtil {
    private static final String PREFS = "skin";
    private static final String KEY_SELECTED = "selected_skin_path";

    public static int getColor(int resId) {
        return SkinManager.getInstance().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return SkinManager.getInstance().getDrawable(resId);
    }

    public static void setViewBackground(View view, int resId) {
        if (view != null) {
            view.setBackground(getDrawable(resId));
        }
    }

    public static void setViewTextColor(TextView view, int resId) {
        if (view != null) {
            view.setTextColor(getColor(resId));
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageDrawable(getDrawable(resId));
        }
    }

    /**
     * The night skin package shipped in the app's files as skin/night.skin, or null when there
     * is none.
     */
    public static SkinBean getNightSkinBean(Context context) {
        File file = new File(new File(context.getFilesDir(), "skin"), "night.skin");
        return file.isFile() ? new SkinBean("night", file.getAbsolutePath()) : null;
    }

    public static void selectSkin(Context context, SkinBean skinBean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_SELECTED, skinBean == null ? "" : skinBean.path).apply();
    }
}

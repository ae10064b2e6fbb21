/*
 * Picks the directory for saved files and reports free space on a path. getFileDefaultPath returns
 * the path stored through AppPrefs, or falls back to a fixed Download subfolder on external
 * storage, and saveFileDefaultPath stores a new one. When the class initializes, a static block
 * scans StorageManager's declared methods by name and parameter types and keeps matching Method
 * objects in the four static fields; any field whose method is not found stays null.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Method;

public class StorageUtils {
    /**
     * Built once at class initialization from the external storage directory, so later changes to
     * that directory do not update it.
     */
    public static final String defaultSavePath = Environment.getExternalStorageDirectory().getPath() + File.separator +
            "Download" + File.separator + "carShare";

    /**
     * These four fields are set only by the static block below and stay null when the running
     * platform declares no matching method, so any caller must check for null.
     */
    public static Method getVolumePathsMethod;
    public static Method getVolumeStateMethod;
    public static Method getVolumeListIntIntMethod;
    public static Method getVolumeListMethod;

    /**
     * With a null Context, AppPrefs returns null, so the fixed default path is returned, just as
     * it is when nothing has been stored.
     */
    public static String getFileDefaultPath(Context context) {
        String fileDefaultPath = AppPrefs.getFileStorePath(context);
        LogUtils.debug("StorageManagerUtil", "getFileDefaultPath fileStorePath=" + fileDefaultPath);
        if (!TextUtils.isEmpty(fileDefaultPath)) {
            return fileDefaultPath;
        }
        fileDefaultPath = defaultSavePath;
        LogUtils.debug("StorageManagerUtil", "getFileDefaultPath savePath=" + fileDefaultPath);
        return fileDefaultPath;
    }

    /**
     * The result is free bytes: for example, 1000 available blocks of 4096 bytes give 4,096,000.
     * An empty or missing path returns 0 without building a StatFs.
     */
    public static long getAvailableSpace(String path) {
        long result = 0;
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if (dir.exists()) {
                StatFs statfs = new StatFs(path);
                result = statfs.getAvailableBlocksLong() * statfs.getBlockSizeLong();
            }
        }
        return result;
    }

    /**
     * Empty paths are refused before touching the preferences, so a stored path can never be
     * replaced by an empty one through this method.
     */
    public static boolean saveFileDefaultPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtils.debug("StorageManagerUtil", "saveFileDefaultPath path isEmpty");
            return false;
        }

        boolean ret = AppPrefs.setFileStorePath(context, path);
        LogUtils.debug("StorageManagerUtil", "saveFileDefaultPath ret=" + ret);
        return ret;
    }

    static {
        // getDeclaredMethods also returns non-public methods, which is how methods that are not
        // public can be found by name here. If several methods pass the same test, the field keeps
        // the last one in the array order.
        Method[] methods = StorageManager.class.getDeclaredMethods();
        for (Method method : methods) {
            if ("getVolumePaths".equals(method.getName())) {
                getVolumePathsMethod = method;
                LogUtils.info("StorageManagerUtil", "has getVolumePaths");
            }

            if ("getVolumeState".equals(method.getName())) {
                Class<?>[] param = method.getParameterTypes();
                // Only the getVolumeState overload that takes one String is kept; other overloads
                // are skipped.
                if (param.length == 1 && param[0] == String.class) {
                    getVolumeStateMethod = method;
                    LogUtils.info("StorageManagerUtil", "has getVolumeState");
                }
            }

            if ("getVolumeList".equals(method.getName())) {
                Class<?>[] param = method.getParameterTypes();
                // Of the getVolumeList overloads, only the one taking two ints fills this field,
                // and the no-argument one fills getVolumeListMethod below. Other signatures are
                // ignored.
                if (param.length == 2 && param[0] == int.class &&
                        param[1] == int.class) {
                    getVolumeListIntIntMethod = method;
                    LogUtils.info("StorageManagerUtil", "has getVolumeListIntInt");
                }
                if (param.length == 0) {
                    getVolumeListMethod = method;
                    LogUtils.info("StorageManagerUtil", "has getVolumeList");
                }
            }

        }

    }
}

/*
 * Reads and writes three string settings in the private SharedPreferences file "app", each under
 * its own key: a file storage path, a driving-map choice and a unique identifier. The outer static
 * methods return false, null or nothing when the Context is null. Otherwise they either touch the
 * preferences directly or forward to the nested StoragePrefs, which repeats the null check. Every
 * write uses commit, so it finishes synchronously, and the setters that return a boolean pass that
 * result on.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    public static boolean setFileStorePath(Context context, String path) {
        if (context == null) {
            return false;
        }
        return StoragePrefs.setFileStorePath(context, path);
    }

    /**
     * The package name goes under "phone_driving_map_chose", the same key getDorreMexMapChoice
     * reads, so changing the key in only one place would make saved choices unreadable.
     */
    public static boolean setDorreMexMapChoice(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phone_driving_map_chose", packageName);
        return editor.commit();
    }

    public static String getFileStorePath(Context context) {
        if (context == null) {
            return null;
        }
        return StoragePrefs.getFileStorePath(context);
    }

    public static String getDorreMexMapChoice(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        // The null default means a caller gets the same null for a missing choice as for a null
        // Context.
        return sp.getString("phone_driving_map_chose", null);
    }

    public static void setUniqueId(Context context, String id) {
        if (context == null) {
            return;
        }
        StoragePrefs.setUniqueId(context, id);
    }

    public static String getUniqueId(Context context) {
        if (context == null) {
            return null;
        }
        return StoragePrefs.getUniqueId(context);
    }

    /**
     * Holds the storage-path and unique-id access; the outer class's guarded wrappers delegate
     * here.
     */
    public static final class StoragePrefs {

        //获取文件存储路径
        public static String getFileStorePath(Context context) {
            if (context == null) {
                return null;
            }
            SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
            return sp.getString("key_file_store_path", null);
        }

        public static boolean setFileStorePath(Context context, String path) {
            if (context == null) {
                return false;
            }
            SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("key_file_store_path", path);
            // commit blocks until the value is written and reports success, which setFileStorePath
            // and StorageUtils.saveFileDefaultPath return to their callers.
            return editor.commit();
        }

        //将唯一标识写入sp中
        public static void setUniqueId(Context context, String id) {
            // Only forwards to writeUniqueId, so the commit result is dropped and a failed write
            // is not reported.
            writeUniqueId(context, id);
        }

        // 获取存放的唯一标识
        public static String getUniqueId(Context context) {
            return readUniqueId(context);
        }

        // 读取存放的唯一标识
        public static String readUniqueId(Context context) {
            if (context == null) {
                return null;
            }
            SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
            return sp.getString("unique_id", null);
        }

        /**
         * Writes under "unique_id", the key readUniqueId reads; a null Context leaves the stored
         * value unchanged.
         */
        public static void writeUniqueId(Context context, String id) {
            if (context == null) {
                return;
            }
            SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("unique_id", id);
            editor.commit();
        }
    }
}

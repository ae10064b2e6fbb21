/*
 * Reads JSON configuration files from a directory into config beans and keeps each result in a
 * shared soft-reference cache; it also reads directory sizes, reads and writes files, and closes
 * streams. Each load method first checks the cache by file name. On a miss it reads the file
 * through readFile, which calls readAll. If the text is not a valid JSON object, the file is
 * deleted and the asset with the same name is read through readAssetFile instead. Gson then maps
 * the text, and the result is cached under the file name, so later calls skip the disk until the
 * garbage collector clears the reference.
 */
package app.common;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.xiaomi.ai.data.CloudVadConfig;
import com.xiaomi.ai.data.FullDuplexConfig;
import com.xiaomi.ai.data.VadPrestartConfig;
import com.xiaomi.voiceassistant.fastjson.AppInfo;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import base.AppContext;

/**
 * 文件工具类
 *
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * 读取文件夹大小
     *
     * @param dir 文件夹
     * @return 长度
     */
    public static long getDirSize(@NonNull File dir) {
        // Sums file lengths recursively: a folder holding a 100-byte file and a subfolder with a
        // 50-byte file gives 150.
        long size = 0;
        // listFiles returns null when dir is not a directory or cannot be read, so such a dir
        // counts as 0 rather than throwing.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    size += getDirSize(child);
                } else {
                    size += child.length();
                }
            }
        }
        return size;
    }

    /**
     * Loaders for the config JSON files. They all share the cache map, whose keys are the plain
     * file names, so each file has at most one cached object.
     */
    public static class FullDuplexConfigStore {
        /**
         * Values are soft references, so an entry can remain in the map after its referent is
         * gone; readers must check reference.get() for null and reload.
         */
        public static HashMap<String, SoftReference<Object>> cache = new HashMap<>();

        public static CloudVadConfig loadCloudVadConfig(File dir) {
            SoftReference<Object> reference =
                cache.get("cloud_vad_config.json");
            Object data = null;
            if (reference != null) {
                data = reference.get();
            }
            // A missing or cleared reference falls through to a fresh load from disk.
            if (data != null) {
                return (CloudVadConfig) data;
            }

            File jsonFile = new File(dir, "cloud_vad_config.json");
            String json;
            LogUtils.logDebug(TAG, "loadCloudVadConfig readFile");
            // A missing file makes readFile return an empty string, which fails the JSONObject
            // check below. The first load therefore also tries the delete, which fails and is
            // logged, and then reads the asset.
            json = readFile(jsonFile);
            try {
                // The JSONObject is built only to validate the text; it is discarded, and Gson
                // does the real mapping.
                new JSONObject(json);
            } catch (JSONException e) {
                LogUtils.logWarnWithThrowable(TAG, "", e);
                // The invalid file is removed so it is not read again. The asset text is used for
                // this call only and is not written back to dir.
                boolean delete = jsonFile.delete();
                if (!delete) {
                    LogUtils.logWarn(TAG, "delete from file failed:" + jsonFile.getName());
                }
                LogUtils.logDebug(TAG, "loadCloudVadConfig readFileFromAssets");
                json = readAssetFile(AppContext.getContext(),
                    "cloud_vad_config.json");
            }
            // If the asset is also absent or empty, a default-constructed bean is cached and
            // returned, so this method never returns null.
            if (TextUtils.isEmpty(json)) {
                CloudVadConfig bean = new CloudVadConfig();
                cache.put("cloud_vad_config.json",
                    new SoftReference<Object>(bean));
                return bean;
            }

            CloudVadConfig config = null;
            try {
                // Gson throws JsonParseException, syntax errors included, for text that org.json
                // accepts but that does not fit CloudVadConfig, such as a string where a number is
                // expected; that case falls back to the default bean below.
                config = new Gson().fromJson(json, CloudVadConfig.class);
            } catch (JsonParseException e) {
                LogUtils.logWarnWithThrowable(TAG, "parse exception", e);
            }
            if (config == null) {
                config = new CloudVadConfig();
            }

            cache.put("cloud_vad_config.json",
                new SoftReference<Object>(config));
            return config;

        }

        /**
         * Same steps as loadCloudVadConfig under its own file name and cache key, and it also
         * never returns null.
         */
        public static VadPrestartConfig loadVadPrestartConfig(File dir) {
            SoftReference<Object> reference =
                cache.get("vad_prestart_switch_config.json");
            Object data = null;
            if (reference != null) {
                data = reference.get();
            }
            if (data != null) {
                return (VadPrestartConfig) data;
            }
            File jsonFile = new File(dir, "vad_prestart_switch_config.json");
            String json;
            LogUtils.logDebug(TAG, "loadVadPrestartConfig readFile");
            json = readFile(jsonFile);
            try {
                new JSONObject(json);
            } catch (JSONException e) {
                LogUtils.logWarnWithThrowable(TAG, "", e);
                boolean delete = jsonFile.delete();
                if (!delete) {
                    LogUtils.logWarn(TAG, "delete from file failed:" + jsonFile.getName());
                }
                LogUtils.logDebug(TAG, "loadVadPrestartConfig readFileFromAssets");
                json = readAssetFile(AppContext.getContext(),
                    "vad_prestart_switch_config.json");
            }
            if (TextUtils.isEmpty(json)) {
                VadPrestartConfig bean = new VadPrestartConfig();
                cache.put("vad_prestart_switch_config.json",
                    new SoftReference<Object>(bean));
                return bean;
            }

            VadPrestartConfig config = null;
            try {
                config = new Gson().fromJson(json, VadPrestartConfig.class);
            } catch (JsonParseException e) {
                LogUtils.logWarnWithThrowable(TAG, "parse exception", e);
            }
            if (config == null) {
                config = new VadPrestartConfig();
            }

            cache.put("vad_prestart_switch_config.json",
                new SoftReference<Object>(config));
            return config;
        }

        /**
         * Unlike the two loaders above, an empty result from both file and asset returns null
         * without touching the cache, and a Gson failure leaves config null.
         */
        public static FullDuplexConfig loadFullDuplexConfig(File dir) {
            SoftReference<Object> reference =
                cache.get("full_duplex_config.json");
            Object data = null;
            if (reference != null) {
                data = reference.get();
            }
            if (data != null) {
                return (FullDuplexConfig) data;
            }

            File jsonFile = new File(dir, "full_duplex_config.json");
            String json;

            LogUtils.logDebug(TAG, "loadFullDuplexConfig readFile");
            json = readFile(jsonFile);
            try {
                new JSONObject(json);
            } catch (JSONException e) {
                LogUtils.logWarn(TAG, "JSONException for josn=" + json);
                boolean delete = jsonFile.delete();
                if (!delete) {
                    LogUtils.logWarn(TAG, "delete from file failed:" + jsonFile.getName());
                }
                LogUtils.logDebug(TAG, "loadFullDuplexConfig readFileFromAssets");
                json = readAssetFile(AppContext.getContext(),
                    "full_duplex_config.json");
            }

            if (TextUtils.isEmpty(json)) {
                return null;
            }

            FullDuplexConfig config = null;
            try {
                config = new Gson().fromJson(json, FullDuplexConfig.class);
            } catch (JsonParseException e) {
                LogUtils.logWarnWithThrowable(TAG, "parse exception", e);
            }

            // A failed parse caches a reference to null, whose get() returns null, so the next
            // call reads the disk again instead of reusing the failure.
            cache.put("full_duplex_config.json",
                new SoftReference<Object>(config));
            return config;
        }

        /**
         * Unlike the other loaders, dir is read as the JSON file itself, nothing is cached, and
         * Gson exceptions are not caught, so text that is valid JSON but does not fit AppInfo
         * throws out of this method.
         */
        public static AppInfo loadAppInfo(String appBlackListFileName, File dir) {
            String json;
            if (dir != null) {
                LogUtils.logDebug(TAG, "loadPkgInfos readFile");
                json = readFile(dir);
                try {
                    new JSONObject(json);
                } catch (JSONException e) {
                    LogUtils.logWarnWithThrowable(TAG, "", e);
                    // An invalid file is deleted and the asset named appBlackListFileName is read
                    // instead; a null dir goes straight to that asset.
                    boolean delete = dir.delete();
                    if (!delete) {
                        LogUtils.logWarn(TAG, "delete from file failed:" + dir.getName());
                    }
                    LogUtils.logDebug(TAG, "loadPkgInfos readFileFromAssets --- 1");
                    json = readAssetFile(AppContext.getContext(), appBlackListFileName);
                }
            } else {
                LogUtils.logDebug(TAG, "loadPkgInfos readFileFromAssets --- 2");
                json = readAssetFile(AppContext.getContext(), appBlackListFileName);
            }
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return new Gson().fromJson(json, AppInfo.class);
        }
    }

    /**
     * Only checked exceptions from close() are swallowed; RuntimeExceptions still reach the
     * caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the asset's text as joined by readAll, or an empty string when the asset cannot be
     * opened, so callers test with TextUtils.isEmpty rather than for null.
     */
    public static String readAssetFile(Context context, String fileName) {
        Resources resources = context.getResources();
        String json = "";
        try {
            json = readAll(new InputStreamReader(resources.getAssets().open(fileName)));
        } catch (IOException e) {
            LogUtils.logWarnWithThrowable(TAG, "IOException", e);
        } catch (JsonParseException e) {
            LogUtils.logWarnWithThrowable(TAG, "JSONException", e);
        }
        return json;
    }

    /**
     * A missing file makes the FileInputStream constructor throw FileNotFoundException, which is
     * caught here as an IOException and gives an empty string.
     */
    public static String readFile(File file) {
        String json = "";
        try {
            json = readAll(new InputStreamReader(new FileInputStream(file)));
        } catch (IOException e) {
            LogUtils.logWarnWithThrowable(TAG, "IOException", e);
        } catch (JsonParseException e) {
            LogUtils.logWarnWithThrowable(TAG, "JSONException", e);
        }
        return json;
    }

    /**
     * readAll 从reader读所有的内容
     *
     * @param reader reader
     * @return 内容
     */
    public static String readAll(Reader reader) {
        // Lines are appended without their line breaks, so a file holding the lines { and } yields
        // {}. On a read error, the text read so far is still returned.
        BufferedReader bufferedReader = null;
        StringBuilder sb = new StringBuilder();
        try {
            bufferedReader = new BufferedReader(reader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (FileNotFoundException e) {
            LogUtils.logErrorWithThrowable(TAG, "FileNotFoundException", e);
        } catch (IOException e) {
            LogUtils.logErrorWithThrowable(TAG, "IOException", e);
        } finally {
            // Both the passed-in reader and its BufferedReader are closed, so callers must not
            // reuse the reader they handed in.
            closeQuietly(reader);
            closeQuietly(bufferedReader);
        }
        return sb.toString();
    }

    /**
     * 写入文件
     *
     * @param fileName  文件名
     * @param strings   内容
     * @param isAppend  是否续写
     */
    public static void writeFile(String fileName, String strings, boolean isAppend) {
        Writer out = null;
        try {
            File file = new File(fileName);
            // createNewFile does not create parent directories. If they are missing, it throws
            // IOException, which the catch below logs, and nothing is written.
            if (!file.exists()) {
                if (file.createNewFile()) {
                    LogUtils.logDebug(TAG, "make file success");
                }
            }
            // isAppend true adds to the end of an existing file; false truncates it first.
            out = new FileWriter(file, isAppend);
            out.write(strings);
            out.flush();
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(TAG, "saveFile fail", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.logErrorWithThrowable(TAG, "close file writer fail", e);
                }
            }
        }
    }

}

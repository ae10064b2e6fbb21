/*
 * Loads the bundled settings.json and wallpaperjson.json assets as text and parses them with Gson
 * into SettingsBean and WallpaperResBean. It also offers a generic deep copy through Java
 * serialization. Both readers go through readAssetText and turn an IOException into an unchecked
 * RuntimeException, so a missing asset fails the caller.
 */
package com.jalririx.common.utils;

import android.content.Context;

import com.jalririx.common.bean.SettingsBean;
import com.jalririx.common.bean.WallpaperResBean;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class JsonFileReaderUtil {
    private static final String TAG = "JsonFileReaderUtil";

    /**
     * Copies by serializing the whole object graph and reading it back, so every object reachable
     * from the argument must be Serializable; otherwise the IOException is logged and null is
     * returned.
     */
    public static <T> T deepCopy(T object) {
        T t = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            new ObjectOutputStream(byteArrayOutputStream).writeObject(object);
            byte[] bArray = byteArrayOutputStream.toByteArray();
            ObjectInputStream objectInputStream;
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArray);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            t = (T) objectInputStream.readObject();
            return t;
        } catch (IOException | ClassNotFoundException e) {
            LogUtils.logError(TAG, "Exception: " + e.getLocalizedMessage());
        }
        return t;
    }

    public static SettingsBean readSettingsBean(Context context) {
        String jsonString = "";
        try {
            jsonString = readAssetText(context, "settings.json");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Gson gson = new Gson();
        return gson.fromJson(jsonString, SettingsBean.class);
    }

    public static WallpaperResBean readWallpaperResBean(Context context) {
        String jsonString = "";
        try {
            jsonString = readAssetText(context, "wallpaperjson.json");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Gson gson = new Gson();
        return gson.fromJson(jsonString, WallpaperResBean.class);
    }

    public static String readAssetText(Context context, String path) throws IOException {
        InputStream is = context.getAssets().open(path);
        // The stream is read to its end, and the bytes are decoded with the platform default
        // charset.
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        is.close();
        return new String(out.toByteArray());
    }
}

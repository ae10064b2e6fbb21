/*
 * Stores and reads strings by key through one static a_2 instance kept in a subfolder of the app
 * cache directory. openEditor and openStream hash keys with EncipherUtil.md5Hex, so callers pass
 * plain keys. Reads go from getString to openStream to getSnapshot, and writes go from putString
 * to openEditor. Failures are logged and turn into null or a skipped write, never an exception to
 * the caller.
 */
package com.jalririx.common.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import h8.a_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class DiskCacheManager{
    /**
     * Static, so every DiskCacheManager shares it and the newest constructor call replaces it;
     * while it is null, reads return null and writes are skipped.
     */
    public static a_2 diskCache;
    public DiskCacheManager(@NonNull Context context, String childFolder){
        try {
            // Cleared before the new one is created, so if creation throws, the field is null
            // rather than the closed instance.
            if(diskCache != null) {
                diskCache.close();
                diskCache = null;
            }
            int appVersion = 1;
            int valueCount = 1;
            // Passed to a_2.Y along with the directory and the two 1s: 5 * 1024 * 1024 =
            // 5,242,880.
            long maxSize = 5 * 1024 * 1024;
            File directory = getCacheFile(context, childFolder);
            diskCache = a_2.Y(directory, appVersion, valueCount, maxSize);
        } catch (IOException e){
            LogUtils.logWarn("DiskCacheManager","DiskCacheManager error " + e.getMessage());
        }
    }


    public final a_2.c_2 openEditor(String key) throws IOException {
        String md5Key = EncipherUtil.md5Hex(key);
        if (diskCache != null) return diskCache.U(md5Key);
        return null;
    }

    // 根据Context和子目录名获取缓存文件目录
    public final File getCacheFile(Context context, String child) {
        String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + child);
    }

    // 流方式读取缓存
    public final InputStream openStream(String key) {
        // Hashed here because getSnapshot passes its key to W unchanged, so anyone calling
        // getSnapshot directly must hash the key first.
        a_2.e_2 snapshot = getSnapshot(EncipherUtil.md5Hex(key));
        if (snapshot == null) return null;
        // Only index 0 is used, the same index putString writes through f(0).
        return snapshot.a(0);
    }

    // 字符串方式读取缓存
    public String getString(String key) {
        InputStream inputStream = openStream(key);
        if (inputStream == null) return null;
        String result = null;
        try {
            result = readStream(inputStream);
        } catch (IOException e) {
            LogUtils.logWarn("DiskCacheManager","getString error " +  e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.logWarn("DiskCacheManager","getString close error " +  e.getMessage());
            }
        }
        return result;
    }

    // 读取当前流并按照字符串方式返回
    public final String readStream(InputStream inputStream) throws IOException {
        String charset = "UTF-8";
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));
        StringBuilder builder = new StringBuilder();
        String line;
        // readLine drops line breaks, so two stored lines come back joined with nothing between
        // them; an empty stream gives an empty string, not null.
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        return builder.toString();
    }

    // 字符串方式写入缓存
    public void putString(String key, String value) {
        a_2.c_2 editor = null;
        BufferedWriter writer = null;
        try {
            editor = openEditor(key);
            // With no cache instance the value is dropped without a log.
            if (editor == null) return;
            OutputStream outputStream = editor.f(0);
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            writer.write(value);
            editor.e();
        } catch (IOException e) {
            LogUtils.logWarn("DiskCacheManager","put String error " + e.getMessage());
            // On an IO failure the editor, if one was obtained, gets a() instead of e(); a failure
            // there is only logged.
            if (editor != null) {
                try {
                    editor.a();
                } catch (IOException ex) {
                    LogUtils.logWarn("DiskCacheManager","put String abort error " + ex.getMessage());
                }
            }
        } finally {
            // Closing the writer on every path also closes the stream from f(0).
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LogUtils.logWarn("DiskCacheManager","put String close error " + e.getMessage());
                }
            }
        }
    }

    public final a_2.e_2 getSnapshot(String key) {
        if (diskCache != null) {
            try {
                return diskCache.W(key);
            } catch (IOException e) {
                LogUtils.logWarn("DiskCacheManager","snapshot error " + e.getMessage());
            }
        }
        return null;
    }
}

/*
 * Stores and reads strings by key through one static DiskLruCache instance kept in a subfolder of the app
 * cache directory. openEditor and openStream hash keys with CacheKeyUtil.md5, so callers pass
 * plain keys. Reads go from getString to openStream to getSnapshot, and writes go from putString
 * to openEditor. Failures are logged and turn into null or a skipped write, never an exception to
 * the caller.
 */
package com.jalririx.common.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jakewharton.disklrucache.DiskLruCache;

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
    public static DiskLruCache diskCache;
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
            // Passed to DiskLruCache.open along with the directory and the two 1s:
            // 5 * 1024 * 1024 = 5,242,880.
            long maxSize = 5 * 1024 * 1024;
            File directory = getCacheFile(context, childFolder);
            diskCache = DiskLruCache.open(directory, appVersion, valueCount, maxSize);
        } catch (IOException e){
            LogUtils.logWarn("DiskCacheManager","DiskCacheManager error " + e.getMessage());
        }
    }


    public final DiskLruCache.Editor openEditor(String key) throws IOException {
        String md5Key = CacheKeyUtil.md5(key);
        if (diskCache != null) return diskCache.edit(md5Key);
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
        DiskLruCache.Snapshot snapshot = getSnapshot(CacheKeyUtil.md5(key));
        if (snapshot == null) return null;
        // Only index 0 is used, the same index putString writes through f(0).
        return snapshot.getInputStream(0);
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
        DiskLruCache.Editor editor = null;
        BufferedWriter writer = null;
        try {
            editor = openEditor(key);
            // With no cache instance the value is dropped without a log.
            if (editor == null) return;
            OutputStream outputStream = editor.newOutputStream(0);
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            writer.write(value);
            writer.close();
            editor.commit();
        } catch (IOException e) {
            LogUtils.logWarn("DiskCacheManager","put String error " + e.getMessage());
            // On an IO failure the editor, if one was obtained, gets a() instead of e(); a failure
            // there is only logged.
            if (editor != null) {
                try {
                    editor.abort();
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

    public final DiskLruCache.Snapshot getSnapshot(String key) {
        if (diskCache != null) {
            try {
                return diskCache.get(key);
            } catch (IOException e) {
                LogUtils.logWarn("DiskCacheManager","snapshot error " + e.getMessage());
            }
        }
        return null;
    }
}

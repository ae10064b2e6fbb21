package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A class for generating stable keys for and encoding a signature that is stable across apk upgrades for the given
 * host context.
 */
public final class AppVersionSignature {

    private static final String TAG = "AppVersionSignature";

    /**
     * Keyed by package name. Nothing here removes entries, so a package keeps its first signature
     * for the process lifetime.
     */
    public static final ConcurrentMap<String, Key> signatureCache = new ConcurrentHashMap<>();

    @Nullable
    public static PackageInfo getPackageInfo2(@NonNull Context context) {
        try {
            // Flags 0 asks only for basic package info. A missing package is logged and yields
            // null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0 /*flags*/);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot resolve info for" + context.getPackageName(), e);
        }
        return null;
    }

    @NonNull
    public static String getVersionString(@Nullable PackageInfo packageInfo) {
        String versionCode;
        if (packageInfo != null) {
            // Uses the integer version code, not the version name; code 42 gives "42".
            versionCode = String.valueOf(packageInfo.versionCode);
        } else {
            // No version code found, so use a random value that won't collide.
            versionCode = UUID.randomUUID().toString();
        }
        return versionCode;
    }

    /**
     * Returns a signature for the given {@link Context} that represents the current version of the package name
     * of the context.
     */
    @NonNull
    public static Key getSignature(@NonNull Context context) {
        String packageName = context.getPackageName();
        Key key = signatureCache.get(packageName);
        if (key == null) {
            // Two threads may both build a signature here. putIfAbsent keeps whichever was stored
            // first, so every caller ends up with that one instance.
            key = createSignature(context);
            Key currentKey = signatureCache.putIfAbsent(packageName, key);
            if (currentKey != null) {
                key = currentKey;
            }
        }
        return key;
    }

    @NonNull
    public static Key createSignature(@NonNull Context context) {
        String versionStr = getVersionString(getPackageInfo2(context));
        return new ObjectKey(versionStr);
    }
}

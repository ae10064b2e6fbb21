/*
 * Debug switches for the app, gated on a debuggable build and on marker files on external storage.
 * isDebugOn reads the marker files once and caches the results in static fields. On that first run
 * it copies the chosen dev environment into shared preferences, or, when debugging is off, clears
 * that preference and deletes the debug directory's contents. The environment checks and feature
 * switches then read preferences, each requiring isDebugOn first. The signature check compares a
 * hash of the app's first signing certificate with a stored value, and FileLogger writes test
 * output to the cache directory only in the autotest flavor.
 */
package debug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.preference.PreferenceManager;

import com.jalririx.common.utils.LogUtils;

import app.common.FileUtils;

import base.AppContext;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class DebugUtil {

    /**
     * Computed once at class load from external storage, fixed path segments and the package name,
     * so AppContext must already hold its context when this class is first used.
     */
    public static final String DEBUG_DIR = Environment.getExternalStorageDirectory()
            + File.separator + "MIUI" + File.separator + "debug_log"
            + File.separator + AppContext.getContext().getPackageName() + File.separator + "debug";

    /**
     * Directory holding the environment marker files staging_on, preview_on and preview4test_on.
     */
    public static final String devEnvDir = DebugUtil.DEBUG_DIR + File.separator + "dev_env";

    // SHA1 of the debug signing certificate
    public static final byte[] debugSignatureHash = new byte[]{
            39, 25, 110, 56, 107, -121, 94, 118, -83, -9, 0, -25, -22, -124, -28, -58, -18, -29, 61, -6
    };

    /**
     * Null until first computed; nothing in this class resets them, so marker files added or
     * removed later in the process are not seen.
     */
    public static Boolean sIsDebugSignature = null;
    public static Boolean sIsDebugOn = null;
    public static Boolean sIsStagingOn = null;
    public static Boolean sIsPreviewOn = null;
    public static Boolean sIsPreview4TestOn = null;

    /**
     * Deletes everything under dir depth-first but not dir itself. Returns false if any nested
     * delete failed, and true for an empty, missing or non-directory dir, because listFiles then
     * gives no entries or null.
     */
    public static boolean deleteRecursively(File dir) {
        boolean flag = true;
        File[] fileList = dir.listFiles();
        if (fileList != null) {
            for (File file : fileList) {
                if (file.isDirectory()) {
                    // Children go first because a directory must be empty before its own delete
                    // can succeed; a failure deeper down is carried up through flag.
                    flag &= deleteRecursively(file);
                }
                if (!file.delete()) {
                    flag = false;
                    LogUtils.warn("DebugUtil", "Failed to delete " + file);
                }
            }
        }
        return flag;
    }

    /**
     * Maps the environment to a code: staging 2, preview 1, preview4test 3, otherwise 0. The
     * single key_dev_env value can match at most one of these checks.
     */
    public static int getDevEnvMode() {
        if (DebugUtil.isStaging()) {
            return 2;
        }
        if (DebugUtil.isPreview()) {
            return 1;
        }
        if (DebugUtil.isPreview4Test()) {
            return 3;
        }
        return 0;
    }

    /**
     * Both conditions must hold: debug on, and the key set to exactly open; a missing key reads as
     * null and fails.
     */
    public static boolean isCloudVadEnabled() {
        return DebugUtil.isDebugOn()
                && "open".equals(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                .getString("key_cloud_vad_switch", null));
    }

    /**
     * Non-debuggable builds get false without touching any file, cache or preference.
     */
    public static boolean isDebugOn() {
        if (AppContext.isDebuggable()) {
            if (DebugUtil.sIsDebugOn == null) {
                // Evaluated only while the cache is null; later calls return the cached value.
                DebugUtil.sIsDebugOn = new File(DEBUG_DIR, "debug_on").exists();
                if (DebugUtil.sIsDebugOn) {
                    // Each environment flag is checked only while still null. Several markers can
                    // exist together; because they are applied in the order staging, preview,
                    // preview4test, the last present one decides key_dev_env. If no marker exists,
                    // an existing key_dev_env is left as it was.
                    if (DebugUtil.sIsStagingOn == null) {
                        DebugUtil.sIsStagingOn = new File(DebugUtil.devEnvDir, "staging_on").exists();
                        if (DebugUtil.sIsStagingOn) {
                            // apply updates the in-memory preferences at once, so the environment
                            // checks that follow read the new value.
                            PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                                    .edit().putString("key_dev_env", "staging").apply();
                        }
                    }
                    if (DebugUtil.sIsPreviewOn == null) {
                        DebugUtil.sIsPreviewOn = new File(DebugUtil.devEnvDir, "preview_on").exists();
                        if (DebugUtil.sIsPreviewOn) {
                            PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                                    .edit().putString("key_dev_env", "preview").apply();
                        }
                    }
                    if (DebugUtil.sIsPreview4TestOn == null) {
                        DebugUtil.sIsPreview4TestOn = new File(DebugUtil.devEnvDir, "preview4test_on").exists();
                        if (DebugUtil.sIsPreview4TestOn) {
                            PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                                    .edit().putString("key_dev_env", "preview4test").apply();
                        }
                    }
                } else {
                    // With debug off, the environment key is removed, the debug directory's
                    // contents are deleted, and all three flags are pinned to false.
                    PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit().remove("key_dev_env").apply();
                    deleteRecursively(new File(DEBUG_DIR));
                    DebugUtil.sIsPreviewOn = DebugUtil.sIsStagingOn = DebugUtil.sIsPreview4TestOn = Boolean.FALSE;
                }
            }
            return DebugUtil.sIsDebugOn;
        }
        return false;
    }

    /**
     * Computes the signature match once and caches it; the log records how many milliseconds that
     * first check took.
     */
    public static boolean isDebugSignature() {
        if (DebugUtil.sIsDebugSignature != null) {
            return DebugUtil.sIsDebugSignature.booleanValue();
        }
        long t0 = System.currentTimeMillis();
        DebugUtil.sIsDebugSignature = checkDebugSignature(AppContext.getContext());
        LogUtils.info("DebugUtil", "sIsDebugSignature" + DebugUtil.sIsDebugSignature
                + "time=" + (System.currentTimeMillis() - t0));
        return DebugUtil.sIsDebugSignature;
    }

    public static boolean checkDebugSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used; the SHA1 digest of its bytes must match
            // debugSignatureHash byte for byte.
            byte[] frameworkSignature = packageInfo.signatures[0].toByteArray();
            byte[] sha1Signature = MessageDigest.getInstance("SHA1").digest(frameworkSignature);
            return Arrays.equals(DebugUtil.debugSignatureHash, sha1Signature);
        } catch (Exception e) {
            LogUtils.info("DebugUtil", "isDebugSignature fail: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Flavor checks read the build flavor directly and do not depend on isDebugOn.
     */
    public static boolean isAutotest() {
        return "autotest".equals(AppContext.getFlavor());
    }

    public static boolean isMiui() {
        return "miui".equals(AppContext.getFlavor());
    }

    public static boolean isMockInsVadEnabled() {
        return DebugUtil.isDebugOn()
                && "open".equals(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                .getString("key_mock_ins_vad_switch", null));
    }

    /**
     * Inverted sense: true when the offline switch is set to close.
     */
    public static boolean isOfflineSwitchClosed() {
        return DebugUtil.isDebugOn()
                && "close".equals(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                .getString("key_offline_switch", null));
    }

    /**
     * The environment checks read key_dev_env, which isDebugOn fills on its first call; the &&
     * evaluates isDebugOn first, so the key is current before it is read.
     */
    public static boolean isPreview4Test() {
        return DebugUtil.isDebugOn()
                && "preview4test".equals(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                .getString("key_dev_env", null));
    }

    public static boolean isPreview() {
        return DebugUtil.isDebugOn()
                && "preview".equals(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                .getString("key_dev_env", null));
    }

    public static boolean isStaging() {
        return DebugUtil.isDebugOn()
                && "staging".equals(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                .getString("key_dev_env", null));
    }

    public static boolean isVadPrestartEnabled() {
        return DebugUtil.isDebugOn()
                && "open".equals(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                .getString("key_vad_prestart_switch", null));
    }

    /**
     * Writes test output under the cache directory. Every method does nothing unless the flavor is
     * autotest. The daily and named logs are appended to, while each last-value file is
     * overwritten, so it holds only the newest message.
     */
    public static class FileLogger {

        public static void appendAutotestLog(String infoLog) {
            if (DebugUtil.isAutotest()) {
                String cacheDirPath = AppContext.getContext().getCacheDir().getPath();
                // Name stamped in yyyyMMdd form, so every entry from one local day goes to the
                // same file.
                String fileName = new SimpleDateFormat("yyyyMMdd").format(new Date());
                FileUtils.writeFile(cacheDirPath + "/autotest/"
                        + fileName + ".txt", infoLog, true);
            }
        }

        public static void appendLog(String infoLog, String fileName) {
            if (DebugUtil.isAutotest()) {
                String cacheDirPath = AppContext.getContext().getCacheDir().getPath();
                // Unlike appendAutotestLog, this adds a newline after each entry and places the
                // caller's file name directly under the cache root.
                FileUtils.writeFile(cacheDirPath + "/" + fileName, infoLog + "\n", true);
            }
        }

        public static void writeLastError(String errLog) {
            if (DebugUtil.isAutotest()) {
                // String.valueOf on the File gives its path, the same value getPath returns
                // elsewhere in this class.
                String cacheDirPath = String.valueOf(
                        AppContext.getContext().getCacheDir());
                FileUtils.writeFile(cacheDirPath + "/" + "last_error" + ".txt",
                        errLog, false);
            }
        }

        public static void writeLastToSpeak(String msg) {
            if (DebugUtil.isAutotest()) {
                String cacheDirPath = String.valueOf(
                        AppContext.getContext().getCacheDir());
                FileUtils.writeFile(cacheDirPath + "/" + "last_to_speak"
                        + ".txt", msg, false);
            }
        }

        public static void writeLastInsResponse(String msg) {
            if (DebugUtil.isAutotest()) {
                String cacheDirPath = String.valueOf(
                        AppContext.getContext().getCacheDir());
                FileUtils.writeFile(cacheDirPath + "/" + "last_ins_response"
                        + ".txt", msg, false);
            }
        }

        public static void writeVadEvaluation(String msg) {
            if (DebugUtil.isAutotest()) {
                String cacheDirPath = AppContext.getContext().getCacheDir().getPath();
                // HH is the 24-hour clock, so 09:30 and 21:30 on the same day give different names;
                // with append off, a later write in the same minute replaces the earlier one.
                String fileName = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
                FileUtils.writeFile(cacheDirPath + "/vad_evaluation/"
                        + fileName + ".txt", msg, false);
            }
        }
    }
}

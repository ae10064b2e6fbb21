/*
 * Uploads a record of an account login in the background, at most once per distinct set of
 * parameters. uploadAccountLoginWithOptions digests user id, sid, device id and space id. It skips
 * the work if the status preferences already mark that digest as uploaded, or if the digest is in
 * uploadingParamHashes; otherwise it hands the upload to asyncUploadAccountLogin, which runs on
 * the three-thread pool. A failed upload saves its outcome and posts a retry on the main handler
 * ten minutes later, which re-enters uploadAccountLogin. removeRetryInfo and clearUploadData
 * cancel pending retries, and clearUploadData also cancels tasks and wipes both preference files.
 */
package account.util;

import android.accounts.Account;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.accountsdk.account.XMPassportSettings;
import com.xiaomi.passport.accountmanager.h_2;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.jalririx.common.utils.LogUtils;
import util.SpaceIdProvider;
import crypto.DigestUtils;

public class AccountLoginUploader {
    /**
     * Retries are posted here, so uploadAccountLogin runs on the main thread when a retry fires;
     * the upload itself still goes to the executor.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Fixed pool of three threads, so at most three uploads run at once and later ones wait in the
     * pool's queue.
     */
    public static final Executor executor = Executors.newFixedThreadPool(3);
    /**
     * Digests of uploads queued or running; added before submitting and removed by the task after
     * it saves its result, so a second concurrent upload with the same parameters is skipped.
     */
    public static final Set<String> uploadingParamHashes = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Every submitted task, kept so clearUploadData can cancel them; entries are removed only by
     * clearUploadData, and the copy-on-write list lets it iterate while new tasks are added.
     */
    public static final List<com.xiaomi.passport.uicontroller.a_2<Boolean>> uploadTasks
            = new CopyOnWriteArrayList<>();
    /**
     * Pending retry runnables keyed by buildKey(userId, sid), so a later upload or removeRetryInfo
     * can take that pair's retry off the main handler.
     */
    public static final Map<String, Runnable> retryRunnables = new ConcurrentHashMap<String, Runnable>();


    /**
     * The caller must already have added paramHash to uploadingParamHashes; the task removes it
     * once it saves a result. isFirstLogin is only passed through to the upload call.
     */
    public static void asyncUploadAccountLogin(final String paramHash,
                                               final String userId, final String sid,
                                               final String deviceId,
                                               final String spaceId, final boolean isFirstLogin) {


        com.xiaomi.passport.uicontroller.a_2<Boolean> accountLoginUploadFuture = new com.xiaomi.passport.uicontroller.a_2<Boolean>(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        h_2 passportAccountManager
                                = h_2.s(XMPassportSettings.b());
                        Account account = passportAccountManager.e();
                        // Uploads only for the user whose account e() currently returns; no
                        // account or a different name ends the task with false, without saving a
                        // status or scheduling a retry.
                        if (account == null || !account.name.equals(userId)) {
                            LogUtils.log("AccountLoginUploader", "asyncUploadAccountLogin>>>bad userId, userId=" + userId + "" +
                                    "  sid=" + sid);
                            return false;
                        }

                        // Drop any cached token so a fresh one is fetched for the upload
                        ServiceTokenResult cachedResult = passportAccountManager.m(account, "deviceinfo", null);
                        if (cachedResult != null) {
                            // get() blocks this pool thread until the invalidation finishes, so
                            // the fetch below starts only afterwards.
                            passportAccountManager.invalidateServiceToken(cachedResult).get();
                        }
                        boolean isSuccess;
                        try {
                            // get() blocks until the fresh result arrives; its field b goes to G
                            // together with the ids.
                            ServiceTokenResult freshResult = passportAccountManager.r(account, "deviceinfo", null).get();
                            isSuccess = com.xiaomi.accountsdk.account.d_2.G(userId, freshResult.b,
                                    deviceId, spaceId, sid, isFirstLogin);
                        } catch (Exception e) {
                            // Interruption, as from cancel(true) in clearUploadData, is rethrown,
                            // so the task ends without saving a status or scheduling a retry; any
                            // other exception counts as a failed upload.
                            if (e instanceof InterruptedException) {
                                throw e;
                            }
                            LogUtils.log("AccountLoginUploader", "asyncUploadAccountLogin>>>error, userId=" + userId
                                    + "  sid=" + sid + "  e=" + e);
                            isSuccess = false;
                        }
                        LogUtils.log("AccountLoginUploader", "asyncUploadAccountLogin>>>userId=" + userId + "" +
                                "  sid=" + sid + "  success=" + isSuccess);

                        // A false status does not block later attempts, because isUploadSuccess
                        // skips only on true.
                        setUploadStatus(paramHash, isSuccess);
                        getUploadingParamHashes().remove(paramHash);
                        if (!isSuccess) {
                            // 600000 ms is ten minutes; the retry calls uploadAccountLogin, so it
                            // runs without notify or force and rereads the device and space ids.
                            scheduleRetry(userId, sid, 600000L);
                        }
                        return isSuccess;
                    }
                }, null);
        executor.execute(accountLoginUploadFuture);
        uploadTasks.add(accountLoginUploadFuture);
    }


    /**
     * Afterwards every parameter set is uploaded again on its next request, since the success
     * statuses are wiped too.
     */
    public static void clearUploadData() {
        LogUtils.log("AccountLoginUploader", "clearAccountLoginUploadData>>>");
        for (com.xiaomi.passport.uicontroller.a_2<Boolean> task : uploadTasks) {
            task.cancel(true);
        }
        for (Runnable runnable : retryRunnables.values()) {
            mainHandler.removeCallbacks(runnable);
        }

        uploadingParamHashes.clear();
        uploadTasks.clear();
        retryRunnables.clear();

        clearUploadPrefs();
    }

    /**
     * One file holds the success status per digest, the other the last retry time per user and sid
     * key.
     */
    public static void clearUploadPrefs() {
        SharedPreferences statusPrefs = getPrefs("sp_name_login_success_upload_status");
        statusPrefs.edit().clear().apply();
        SharedPreferences retryPrefs = getPrefs("sp_name_login_success_upload_retry");
        retryPrefs.edit().clear().apply();
    }

    /**
     * Example: userId "42" and sid "abc" give "42|abc"; this key names both the retry preference
     * entry and the retryRunnables entry.
     */
    public static String buildKey(String userId, String sid) {
        return userId + "|" + sid;
    }

    /**
     * Concatenates the four values and the fixed SDK string with no separator before digesting, so
     * a change to any id or to that string yields a new digest and a fresh upload; e.g. "u", "s",
     * "d", "" digests "usd5.3.0.release.80".
     */
    public static String buildParamHash(String str, String str2, String str3, String str4) {
        String paramHash = DigestUtils.digest(String.format("%s%s%s%s%s",
                new Object[]{str, str2, str3, str4, "5.3.0.release.80"}));
        LogUtils.log("AccountLoginUploader", "getAccountLoginUploadParamHash>>>userId:" + str
                + ",sid:" + str2 + ",deviceId:" + str3 + ",spaceId:" + str4 +
                ",sdkVersion:5.3.0.release.80,paramHash:" + paramHash);
        return paramHash;
    }

    public static SharedPreferences getPrefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE.
        return XMPassportSettings.b().getSharedPreferences(name, 0);
    }

    public static Set getUploadingParamHashes() {
        return uploadingParamHashes;
    }

    public static boolean isUploadSuccess(String hash) {
        // False for a digest never recorded, so unknown parameter sets get uploaded.
        return getPrefs("sp_name_login_success_upload_status").getBoolean(hash, false);
    }

    /**
     * Drops both the saved retry time and any posted retry runnable for this user and sid.
     */
    public static void removeRetryInfo(String userId, String sid) {
        String key = buildKey(userId, sid);
        LogUtils.log("AccountLoginUploader", "removeRetryInfo>>>key=" + key);
        removeRetryKey(key);
        mainHandler.removeCallbacks(retryRunnables.remove(key));
    }

    public static void removeRetryKey(String str) {
        getPrefs("sp_name_login_success_upload_retry").edit().remove(str).apply();
    }

    /**
     * Saves the current time under the key, posts a runnable that calls uploadAccountLogin after
     * delay milliseconds, and stores that runnable under the key so it can be cancelled.
     */
    public static void retryAccountLoginUpload(final String userId, final String sid, long delay) {
        String key = buildKey(userId, sid);
        LogUtils.log("AccountLoginUploader", "retryAccountLoginUpload>>>key=" + key);

        saveRetryTime(key);
        Runnable retryRunnable = new Runnable() {
            @Override
            public void run() {
                uploadAccountLogin(userId, sid);
            }
        };
        mainHandler.postDelayed(retryRunnable, delay);
        retryRunnables.put(key, retryRunnable);
    }

    public static void saveRetryTime(String str) {
        getPrefs("sp_name_login_success_upload_retry").edit().putLong(str, System.currentTimeMillis()).apply();
    }

    public static void saveUploadStatus(String hash, boolean isSuccess) {
        getPrefs("sp_name_login_success_upload_status").edit().putBoolean(hash, isSuccess).apply();
    }

    public static void setUploadStatus(String hash, boolean isSuccess) {
        saveUploadStatus(hash, isSuccess);
    }

    public static void scheduleRetry(String userId, String sid, long delay) {
        retryAccountLoginUpload(userId, sid, delay);
    }

    /**
     * Used by retries: no notify, and no force, so a digest already marked successful is skipped.
     */
    public static void uploadAccountLogin(String userId, String sid) {
        uploadAccountLoginWithOptions(userId, sid, false, false);
    }

    public static void uploadAccountLoginWithOptions(String userId,
                                                     String sid, boolean isFirstLogin,
                                                     boolean forceUpload) {
        LogUtils.log("AccountLoginUploader",
                "uploadAccountLogin>>>userId=" + userId + "  sid=" + sid + "  notify=" + isFirstLogin + "  force=" + forceUpload);
        // Runs before the argument check, so any pending retry for this pair is cancelled even
        // when the call returns early.
        removeRetryInfo(userId, sid);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sid)) {
            return;
        }

        String deviceId = DeviceInfo2.getDeviceId();
        String spaceId = SpaceIdProvider.getSpaceId();

        // A null space id becomes empty so the digest and the upload both get a string.
        if (spaceId == null) {
            spaceId = "";
        }

        final String paramHash = buildParamHash(userId, sid, deviceId, spaceId);
        // forceUpload bypasses only the success check; an upload already in flight with the same
        // digest is still skipped.
        if (!forceUpload && isUploadSuccess(paramHash)) {
            LogUtils.log("AccountLoginUploader", "uploadAccountLogin>>>has uploaded, userId="
                    + userId + "  sid=" + sid + "  paramHash=" + paramHash);
            return;
        }

        if (getUploadingParamHashes().contains(paramHash)) {
            LogUtils.log("AccountLoginUploader", "uploadAccountLogin>>>is uploading, userId="
                    + userId + "  sid=" + sid + "  paramHash=" + paramHash);
            return;
        }

        // Marked before submitting, so a later call arriving before the task finishes finds the
        // digest in the set.
        getUploadingParamHashes().add(paramHash);
        asyncUploadAccountLogin(paramHash, userId, sid, deviceId, spaceId, isFirstLogin);
    }
}

/*
 * Switches the voice assistant's logo to an image whose name, SHA-1 and URL come from the
 * instruction payload, and keeps that image as a file in the app's external cache directory.
 * onInit copies those three values into fields and silences the operation. execute then finishes
 * at once if that path is already the UI's logo path, or if a file there already matches the
 * SHA-1. Otherwise it hands the download to a worker thread and reports processing. The worker
 * writes the URL's bytes to the cache path, checks the hash, sets the logo path only when both
 * steps succeed, and then unsilences and completes the operation.
 */
package app.operation;

import android.text.TextUtils;

import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.common.Instruction;
import app.common.ThreadUtil;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.card.Operation;
import app.common.DigestUtils;
import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;

public class ChangeLogoOperation extends BaseOperation<Instruction<Sys.ChangeVoiceAssistantLogo>> {
    private static final String TAG = "ChangeVoiceAssistLogoOperation";
    /**
     * Filled only by onInit, so getFilePath and checkSha1 need onInit to have run first. mSha1
     * must be non-null because checkSha1 calls equalsIgnoreCase on it.
     */
    public String mFileName;
    public String mSha1;
    public String mUrl;

    public ChangeLogoOperation(Instruction<Sys.ChangeVoiceAssistantLogo> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onInit() {
        Sys.ChangeVoiceAssistantLogo changeLogo = instruction.getPayload();
        mFileName = changeLogo.getName();
        mSha1 = changeLogo.getSha1();
        mUrl = changeLogo.getUrl();
        setSilent(true);
    }


    @Override
    public OpEnums.OpState execute() {
        if (isCurrentLogo()) {
            AppRegistry.getVoiceUi().setLogoState(true);
        }
        if (isCurrentLogo()) {
            LogUtils.i(TAG, "checkCurrentLogo ok ");
            setSilent(false);
            refreshLogoState();
            return OpEnums.OpState.STATE_SUCCESS;
        }
        if (isFileValid()) {
            LogUtils.d(TAG, "no need to download");
            setSilent(false);
            refreshLogoState();
            return OpEnums.OpState.STATE_SUCCESS;
        }
        // Download and hashing run on a worker thread, and this method returns STATE_PROCESSING.
        // The runnable later reports STATE_SUCCESS through notifyProcessDone even when the
        // download fails; in that case the logo path is left as it was.
        ThreadUtil.postToWork(new Runnable() {
            @Override
            public void run() {
                if (downloadFile()) {
                    AppRegistry.getVoiceUi().setLogoPath(getFilePath());
                    LogUtils.d(TAG, "downloadFile success");
                } else {
                    LogUtils.i(TAG, "downloadFile failed");
                }
                setSilent(false);
                notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
            }
        });
        LogUtils.d(TAG, "after postOnWorkThread");
        refreshLogoState();
        return OpEnums.OpState.STATE_PROCESSING;
    }

    public final boolean isCurrentLogo() {
        return TextUtils.equals(getFilePath(),
                AppRegistry.getVoiceUi().getLogoPath());
    }

    public final boolean isFileValid() {
        long start_time = System.currentTimeMillis();
        String pathname = getFilePath();
        if (pathname == null) {
            LogUtils.i(TAG, "checkFile  getPathname == null");
            return false;
        }
        File file = new File(pathname);
        // A file that exists but whose hash differs counts as invalid, so execute goes on to
        // download it again.
        if (file.exists() && checkSha1(file)) {
            LogUtils.i(TAG, "checkFile ok cost time " + (System.currentTimeMillis() - start_time));
            return true;
        } else {
            LogUtils.i(TAG, "checkFile failed cost time = " + (System.currentTimeMillis() - start_time));
            return false;
        }
    }

    /**
     * The comparison ignores case, so digests that differ only in letter case still match.
     */
    public final boolean checkSha1(File file) {
        String fileSha1 = DigestUtils.sha1File(file);
        boolean check = mSha1.equalsIgnoreCase(DigestUtils.sha1File(file));
        LogUtils.i(TAG, "checkSHa1:" + check + " fileSha1: " + fileSha1 + "  url sha1: " + mSha1);
        return check;
    }

    public final boolean downloadFile() {
        boolean check = false;
        long start_time = System.currentTimeMillis();
        String pathname = getFilePath();
        if (pathname == null) {
            LogUtils.i(TAG, " downloadFile failed  getPathname == null");
            return false;
        }
        File savefile = new File(pathname);
        // Any existing file is removed first, so the SHA-1 check that follows sees only the file
        // fetched from the URL.
        if (savefile.exists()) {
            LogUtils.i(TAG, "old file delete = " + savefile.delete());
        }

        // fetchUrl runs first and the hash is checked only when it returns true, so a partly
        // written file left by a failed fetch yields false without being hashed.
        check = fetchUrl(savefile) && checkSha1(new File(pathname));
        LogUtils.i(TAG, "downloadFile finish  check = " + check
                + " cost time " + (System.currentTimeMillis() - start_time));
        return check;
    }

    private boolean fetchUrl(File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new URL(mUrl).openStream();
            out = new FileOutputStream(dest);
            // Copies in 8 KB chunks until read returns -1. Any IOException from opening, reading
            // or writing returns false, and both streams are closed in finally with close failures
            // ignored.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.i(TAG, "downloadFile failed " + e.getMessage());
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public final String getFilePath() {
        File file =  AppRegistry.getAppContext().getExternalCacheDir();
        if (file == null) {
            LogUtils.i(TAG, "getPathname failed getExternalCacheDir = null");
            return null;
        }
        // Example: with a cache dir of /c and a name logo.png the path is /c/logo.png, whose
        // canonical form starts with /c/, so it is returned. A name such as ../x resolves outside
        // /c, and an empty name resolves to /c itself, so both return null.
        String path = file.getAbsolutePath() + "/" + mFileName;
        try {
            String base = file.getCanonicalPath();
            String resolved = new File(path).getCanonicalPath();
            if (!resolved.startsWith(base + File.separator)) {
                LogUtils.i(TAG, "getPathname failed name outside cache dir");
                return null;
            }
        } catch (IOException e) {
            LogUtils.i(TAG, "getPathname failed " + e.getMessage());
            return null;
        }
        return path;
    }

    /**
     * Sets the logo state only when an ExitMultipleTurnOperation is found through the app
     * callback; otherwise nothing changes.
     */
    public final void refreshLogoState() {
        Operation op = AppRegistry.getAppCallback().findOperation(ExitMultipleTurnOperation.class);
        if (op != null && op instanceof ExitMultipleTurnOperation) {
            AppRegistry.getVoiceUi().setLogoState(true);
        }
    }
}

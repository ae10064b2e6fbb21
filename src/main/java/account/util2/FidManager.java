package account.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.accountsdk.utils.FidSigningUtil;

/**
 * Caches an id in private preferences so it is derived at most once per stored value.
 */
public class FidManager {
    private static final String PREF_FILE = "passport_fid_manager";
    private static final String KEY_FID = "fid";

    public static volatile FidManager instance;

    public static FidManager getInstance() {
        if (instance == null) {
            synchronized (FidManager.class) {
                if (instance == null) {
                    instance = new FidManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null context throws IllegalArgumentException instead of returning null.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public final void saveFid(Context context, String fid) {
        // apply() writes asynchronously; a read straight after sees the in-memory value.
        getPrefs(context).edit().putString(KEY_FID, fid).apply();
    }

    public String getFid(Context context) throws FidSigningUtil.FidSignException {
        // Only a missing value triggers derivation; a stored empty string is returned as is.
        String fid = readSavedFid(context);
        if (fid == null) {
            FidSigningUtil.c_2 signer = FidSigningUtil.a();
            fid = (signer instanceof FidSigningUtil.d_2)
                    ? ((FidSigningUtil.d_2) signer).a()
                    : signer.c();
            // Empty results are not cached, so derivation runs again on the next call.
            if (!TextUtils.isEmpty(fid)) {
                saveFid(context, fid);
            }
        }
        return fid;
    }

    public final String readSavedFid(Context context) {
        return getPrefs(context).getString(KEY_FID, null);
    }
}

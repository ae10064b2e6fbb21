package app.signature;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A class for generating stable keys for and encoding a signature for the ui mode of the host context.
 */
public final class UiModeSignature implements Key {

    public final int uiMode;
    public final Key signature;

    public UiModeSignature(int uiMode, @NonNull Key signature) {
        this.uiMode = uiMode;
        this.signature = signature;
    }

    /**
     * Returns a signature for the given {@link Context} combining the application version and the night ui mode.
     */
    @NonNull
    public static Key forContext(@NonNull Context context) {
        Key version = AppVersionSignature.getSignature(context);
        // Keeps only the night bits, so a change in other ui mode bits (such as the device type)
        // leaves the key unchanged.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(uiMode, version);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Order matters: the version bytes go in first, then four big-endian bytes of the mode.
        // Swapping them changes every stored digest.
        signature.updateDiskCacheKey(messageDigest);
        messageDigest.update(ByteBuffer.allocate(Integer.BYTES).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            UiModeSignature other = (UiModeSignature) o;
            // Equality covers the same two parts the digest does.
            return uiMode == other.uiMode && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(signature, uiMode);
    }
}

/*
 * A Key whose updateDiskCacheKey adds nothing to the digest, so cache keys built with it depend
 * only on their other parts; getInstance returns the single shared EMPTY object.
 */
package app.signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/** A signature that generates no unique values. */
public final class EmptySignature implements Key {
    public static final EmptySignature EMPTY = new EmptySignature();

    @NonNull
    public static EmptySignature getInstance() {
        return EMPTY;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}

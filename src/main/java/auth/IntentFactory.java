/*
 * Builds the Intents for the login, authentication and logout flows by passing each static create
 * call to whichever IntentFactory subclass impl holds at that moment. Until impl is replaced with
 * a concrete subclass, every create call throws IllegalStateException from the placeholder below.
 */
package auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public abstract class IntentFactory {
    /**
     * Volatile, so an implementation assigned on one thread is seen by create calls made on
     * another.
     */
    public static volatile IntentFactory impl = new IntentFactory() {

        @Override
        public Intent onCreateLoginIntent(Context context) {
            throw new IllegalStateException("should invoke method: set(AuthenticatorIntentInterface impl) first");
        }

        @Override
        public Intent onCreateAuthIntent(Context context, Parcelable parcelable, String name, String value, Bundle bundle) {
            throw new IllegalStateException("should invoke method: set(AuthenticatorIntentInterface impl) first");
        }

        @Override
        public Intent onCreateLogoutIntent(Context context) {
            throw new IllegalStateException("should invoke method: set(AuthenticatorIntentInterface impl) first");
        }
    };

    public abstract Intent onCreateAuthIntent(Context context, Parcelable parcelable, String name, String value, Bundle bundle);

    public abstract Intent onCreateLoginIntent(Context context);

    public abstract Intent onCreateLogoutIntent(Context context);

    /**
     * Reads impl at call time, so a replacement assigned later applies from the next call on.
     */
    public static Intent createLoginIntent(Context context) {
        return impl.onCreateLoginIntent(context);
    }

    public static Intent createAuthIntent(Context context, Parcelable parcelable, String name, String value, Bundle bundle) {
        return impl.onCreateAuthIntent(context, parcelable, name, value, bundle);
    }

    public static Intent createLogoutIntent(Context context) {
        return impl.onCreateLogoutIntent(context);
    }
}

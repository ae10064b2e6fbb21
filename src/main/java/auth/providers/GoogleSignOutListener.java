/*
 * Completion listener for the sign-out that GoogleProvider.startAuth starts; it keeps the client
 * and the activity so it can then open the sign-in screen.
 */
package auth.providers;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GoogleSignOutListener implements OnCompleteListener<Void> {

    public final GoogleSignInClient client;
    public final Activity activity;

    public GoogleSignOutListener(GoogleSignInClient signInClient, Activity ctx) {
        this.client = signInClient;
        this.activity = ctx;
    }

    // once signed out, launch the sign-in screen; the result arrives with request code 32
    @Override
    public void onComplete(Task<Void> task) {
        // Runs whether or not the sign-out succeeded, since the task result is not checked.
        activity.startActivityForResult(client.getSignInIntent(), 32);
    }
}

/*
 * When the controller changes, this variant binds to the MediaControllerCompat of the
 * MediaServiceManager session registered under the new controller's package, if one exists;
 * otherwise it binds the given controller. It also keeps message 2 repeating every 5 seconds while
 * playing and treats every isMediaDescription key as false.
 */
package app.media4;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import media.MediaServiceManager;
import service.BaseQPlayService;

public class SessionSwitchController extends MediaController2 {

    public SessionSwitchController(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onControllerChanged(MediaControllerCompat pendingController, PlaybackStateCompat pendingState) {
        if (pendingController != null) {
            String id = pendingController.getPackageName();
            BaseQPlayService session = MediaServiceManager.getInstance().getSession(id);
            if (session != null) {
                MediaControllerCompat compat = session.getMediaController();
                if (compat != null) {
                    super.bindAndSync(compat, pendingState);
                    // Returning here stops the fallback bind below from running as well.
                    return;
                }
            }
        }
        // Reached for a null controller, a missing session, or a session without a controller.
        super.bindAndSync(pendingController, pendingState);
    }

    @Override
    public void tickPlayback() {
        super.tickPlayback();
        // Clearing first keeps only one message 2 pending; it is re-posted every 5 seconds while
        // isPlaying holds.
        handler.removeMessages(2);
        if (isPlaying()) {
            handler.sendEmptyMessageDelayed(2, 5000L);
        }
    }

    @Override
    public boolean isMediaDescription(@Nullable Object key) {
        return false;
    }
}

/*
 * Background half of a metadata refresh. It reads metadata from the owner's bound controller and
 * falls back to the owner's cached copy. A non-null result is handed to a MetadataUpdateTask on
 * the main thread.
 */
package app.media4;

import android.support.v4.media.MediaMetadataCompat;

import com.jalririx.common.utils.ThreadUtils;

public class MetadataRefreshTask implements Runnable {
        public final MediaController2 owner;
        public final boolean force;

        public MetadataRefreshTask(MediaController2 owner, boolean force) {
            this.owner = owner;
            this.force = force;
        }

        @Override
        public void run() {
            if (owner.controller == null) {
                return;
            }
            MediaMetadataCompat updated = owner.controller.getMetadata();
            if (updated == null) {
                updated = owner.metadata;
            }
            if (updated == null) {
                return;
            }
            ThreadUtils.postToMainThread(new MetadataUpdateTask(this, updated));
        }
}

/*
 * Main-thread half of a metadata refresh. It applies the fetched metadata to the owner, passing
 * the refresh task's force flag as checkPlayback.
 */
package app.media4;

import android.support.v4.media.MediaMetadataCompat;

public class MetadataUpdateTask  implements Runnable {
        public final MetadataRefreshTask refreshTask;
        public final MediaMetadataCompat metadata;

        public MetadataUpdateTask(MetadataRefreshTask refreshTask, MediaMetadataCompat metadata) {
            this.refreshTask = refreshTask;
            this.metadata = metadata;
        }

        @Override
        public void run() {
            refreshTask.owner.applyMetadata(metadata, refreshTask.force);
        }
    }

package intent;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import app.voice.assistant.ContextRegistry;

import java.util.HashSet;
import java.util.List;

/**
 * What other apps on the device are playing, read from their media sessions (voice core).
 */
public class ThirdPartyMediaHelper {

    public static class MediaMeta {
        public String appName;
        public String album;
        public String artist;
        public String title;
    }

    /**
     * One entry per active media session with metadata; empty when the sessions can't be read.
     */
    public static HashSet<MediaMeta> getMediaMetaSet() {
        HashSet<MediaMeta> result = new HashSet<>();
        Context context = ContextRegistry.getInstance().getContext();
        MediaSessionManager manager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        List<MediaController> controllers;
        try {
            controllers = manager.getActiveSessions(null);
        } catch (SecurityException e) {
            return result;
        }
        for (MediaController controller : controllers) {
            MediaMetadata metadata = controller.getMetadata();
            if (metadata == null) {
                continue;
            }
            MediaMeta meta = new MediaMeta();
            meta.appName = controller.getPackageName();
            meta.album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
            meta.artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
            meta.title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
            result.add(meta);
        }
        return result;
    }
}

/*
 * Sends queue, current-song, album-title and playback calls to a DorviVoIPCService when the
 * MediaServiceManager session registered under this controller's package name is one. Otherwise it
 * falls back to MediaController2. The session is looked up again on every call, so a session that
 * appears or disappears takes effect on the next call.
 */
package app.media4;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import media.MediaItem;
import com.miui.carlink.media.service.sdk.dorvivo.DorviVoIPCService;
import service.BaseQPlayService;
import media.MediaServiceManager;

import java.util.List;

public class DorviVoController extends MediaController2 {


    public DorviVoController(@NonNull Context context) {
        super(context);
    }

    @Nullable
    public final DorviVoIPCService getDorviVoService() {
        // Returns null when no session is registered or the session is a different
        // BaseQPlayService type.
        BaseQPlayService session = MediaServiceManager.getInstance().getSession(getPackageName());
        if (session instanceof DorviVoIPCService) {
            return (DorviVoIPCService) session;
        }
        return null;
    }

    @Override
    public List<MediaItem> getQueueItems(int browseType) {
        DorviVoIPCService qService = getDorviVoService();
        if (qService != null) {
            // This only asks the service to fetch the playlist; the returned list still comes from
            // the base class.
            qService.fetchPlaylist(browseType);
        }
        return super.getQueueItems(browseType);
    }

    @Override
    public boolean isCurrentSong(@Nullable MediaItem mediaItem) {
        DorviVoIPCService qService = getDorviVoService();
        if (qService != null) {
            // The service's answer replaces the base comparison entirely, including for a null
            // item.
            return qService.isCurrentSong(mediaItem);
        }
        return super.isCurrentSong(mediaItem);
    }

    @Nullable
    @Override
    public String getAlbumTitle() {
        DorviVoIPCService qService = getDorviVoService();
        if (qService != null) {
            // With a DorviVo session the album title reports the current song id.
            return qService.getCurrentSongId();
        }
        return super.getAlbumTitle();
    }

    @Override
    public void playSong(@Nullable List<MediaItem> items, @Nullable MediaItem item) {
        DorviVoIPCService qService = getDorviVoService();
        // Playback goes through DorviVo when available, never both paths.
        if (qService != null) {
            qService.playSongList(items, item);
        } else {
            super.playSong(items, item);
        }
    }
}

/*
 * Keeps a fullscreen album list card in step with a media session's playback. When the card is
 * attached it connects mediaBrowser, whose connection callback builds a MediaControllerCompat from
 * the browser's session token and registers playbackCallback. Each playback state change then
 * flows through updatePlaybackState into the list adapter's notifyPlayStatusChange, which moves
 * and redraws the playing row. Detaching disconnects the browser and unregisters the callback. The
 * constructor leaves mediaBrowser and viewHolder2 null, and while either is null its step is
 * skipped.
 */
package com.xiaomi.voiceassistant.instruction.card.story;

import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import base.AppContext;
import card.BaseCard;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import app.media.session.PlaybackUtils;

import java.util.List;

public class AlbumListCard extends BaseCard {
    /**
     * Holder whose RecyclerView adapter receives playback updates; while it is null,
     * updatePlaybackState drops every state.
     */
    public AlbumListViewHolder viewHolder2;

    /**
     * Set by registerController once the browser connects; onDetached unregisters the callback
     * from it but keeps the reference.
     */
    public MediaControllerCompat mediaController;
    public MediaBrowserCompat mediaBrowser;

    public boolean autoPlay;
    public Template.PlayTTS playTts;
    public String dialogId;

    /**
     * Kept in one final field so the same instance registered in registerController can be removed
     * again in onDetached.
     */
    public final MediaControllerCompat.Callback playbackCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            LogUtils.d("AlbumListCard", "onPlayback state changed " + state.getState());
            updatePlaybackState(state);
        }
    };

    /**
     * Runs after mediaBrowser.connect() succeeds, when the browser's session token is available; a
     * RemoteException is only logged, and the card then gets no playback updates.
     */
    public final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            LogUtils.d("AlbumListCard", "onConnected");
            try {
                registerController(mediaBrowser.getSessionToken());
            } catch (RemoteException e) {
                LogUtils.warn("AlbumListCard", "could not connect media controller");
            }
        }
    };

    public AlbumListCard(int id, Instruction<Template.PlayTTS> instruction, boolean autoPlay) {
        super(id);
        this.playTts = instruction.getPayload();
        // An instruction without a dialog id yields an empty dialogId rather than null.
        this.dialogId = (instruction.getDialogId().isPresent())?instruction.getDialogId().get():"";
        setForceMode(ForceCardMode.FULLSCREEN);
        this.autoPlay = autoPlay;
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        if (mediaBrowser != null) {
            mediaBrowser.connect();
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
        if (mediaController != null) {
            mediaController.unregisterCallback(playbackCallback);
        }
    }

    /**
     * Each call builds a fresh controller for the token and replaces mediaController.
     */
    public final void registerController(MediaSessionCompat.Token token) throws RemoteException {
        mediaController = new MediaControllerCompat(AppContext.getContext(), token);
        mediaController.registerCallback(playbackCallback);
    }

    public final void updatePlaybackState(PlaybackStateCompat state) {
        // Forwards the state only when both a holder and a state exist and the list uses
        // AlbumListAdapter; any other adapter ignores it.
        if (viewHolder2 != null && state != null) {
            RecyclerView recyclerView = viewHolder2.recyclerView;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof AlbumListAdapter) {
                ((AlbumListAdapter) adapter).notifyPlayStatusChange(state);
            }
        }
    }

    public static class AlbumListViewHolder extends BaseCardViewHolder {

        public RecyclerView recyclerView;

        protected AlbumListViewHolder() {
            super(null);
        }
    }

    public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Row last marked as playing; as an int field it starts at 0.
         */
        public int playPosition;
        public PlaybackStateCompat playbackState;
        public List<Template.PlayTTSItem> items;

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @NonNull @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumItemViewHolder(new View(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        /**
         * Records the state and re-marks the playing row, passing the state as the change payload.
         * Example: playPosition is 2 and the playlist id matches item 5, so rows 5 and 2 are
         * refreshed and playPosition becomes 5. A match on item 2 refreshes row 2 once. No match
         * gives -1, so playPosition stays 2 and only row 2 is refreshed.
         */
        public void notifyPlayStatusChange(PlaybackStateCompat state) {
            LogUtils.d("AlbumListAdapter", "[notifyPlayStatusChange] state = " + state);
            playbackState = state;
            String currentAlbumId = PlaybackUtils.getPlaylistId(state);
            // Checking items and the id first keeps findItemPosition from reading a null list or
            // calling equals on null.
            int newPlayPosition = (items != null && currentAlbumId != null) ? findItemPosition(currentAlbumId) : -1;
            int playPositionTmp = playPosition;
            if (newPlayPosition >= 0) {
                playPosition = newPlayPosition;
                notifyItemChanged(playPosition, state);
            }

            if (playPositionTmp != newPlayPosition) {
                notifyItemChanged(playPositionTmp, state);
            }

            LogUtils.info("AlbumListAdapter", "[notifyPlayStatusChange] playPosition = " + newPlayPosition);
        }

        /**
         * Linear scan that returns the first item whose album id equals id, or -1; it needs
         * non-null items and id.
         */
        public final int findItemPosition(String id) {
            for (int i = 0; i < items.size(); i++) {
                if (id.equals(items.get(i).getAlbumId())) {
                    return i;
                }
            }
            return -1;
        }

        public class AlbumItemViewHolder extends RecyclerView.ViewHolder {
            public AlbumItemViewHolder(@NonNull View view) {
                super(view);
            }

        }
    }
}

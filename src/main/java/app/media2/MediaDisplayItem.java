/*
 * Wraps either a folder or a song from the music data contract so the app's MediaItem views can
 * show it. Each constructor fills one of the two fields, and every getter branches on which one is
 * non-null. Folders are browsable, songs are playable, and text getters fall back to an empty
 * string.
 */
package app.media2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.third.api.contract.Data;

import util.FolderUtils;
import media.MediaItem;

public class MediaDisplayItem extends MediaItem {

    public Data.FolderInfo mFolderInfo;
    public Data.Song mSong;

    public MediaDisplayItem(Data.FolderInfo folderInfo) {
        mFolderInfo = folderInfo;
    }

    public MediaDisplayItem(Data.Song song) {
        mSong = song;
    }

    @Nullable
    @Override
    public String getIconUri() {
        if (mFolderInfo != null) {
            return mFolderInfo.getPicUrl();
        }
        if (mSong != null) {
            Data.Album album = mSong.getAlbum();
            return album != null ? album.getCoverUri() : null;
        }
        return null;
    }

    /**
     * Both branches run in order, so if both fields were set the song's id would win; a folder
     * with a null id yields an empty string.
     */
    @NonNull
    @Override
    public String getMediaId() {
        String id = "";
        if (mFolderInfo != null) {
            id = mFolderInfo.getId();
        }
        if (mSong != null) {
            id = mSong.getId();
        }
        return id != null ? id : "";
    }

    @NonNull
    @Override
    public CharSequence getSubtitle() {
        CharSequence subtitle = "";
        if (mFolderInfo != null) {
            subtitle = mFolderInfo.getSubTitle();
        }
        if (mSong != null) {
            // A song without a singer keeps the empty default subtitle.
            Data.Singer singer = mSong.getSinger();
            if (singer != null) {
                subtitle = singer.getTitle();
            }
        }
        return subtitle != null ? subtitle : "";
    }

    @NonNull
    @Override
    public CharSequence getTitle() {
        CharSequence title = "";
        if (mFolderInfo != null) {
            title = mFolderInfo.getMainTitle();
        }
        if (mSong != null) {
            title = mSong.getTitle();
        }
        return title != null ? title : "";
    }

    @Override
    public boolean isBrowsable() {
        return mFolderInfo != null;
    }

    @Override
    public boolean isPlayable() {
        return mSong != null;
    }

    /**
     * Validity is checked on the folder field only, so a song-only item passes null to
     * FolderUtils.isValid.
     */
    @Override
    public boolean isValid() {
        return FolderUtils.isValid(getFolderInfo());
    }

    @Override
    public boolean isUserFolder() {
        return mFolderInfo != null && FolderUtils.isUserFolder(mFolderInfo);
    }

    public Data.FolderInfo getFolderInfo() {
        return mFolderInfo;
    }

    public Data.Song getSong() {
        return mSong;
    }
}

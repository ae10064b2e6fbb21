/*
 * Describes a playable network media item and builds one from service data. The static factories
 * turn AudioPlayer.AudioItemV1 or Template.PlayInfoItem entries into XiaomiRes objects. The first
 * copies the stream URL, duration, header map and optional token; the second copies only a title
 * and id. The play URL is produced by the subclass's doGetPlayUrl and cached by getPlayUrl in a
 * transient field. The cover bitmap is held only weakly and is also transient, so neither cache
 * survives serialization or a clearCache call.
 */
package com.xiaomi.voiceassistant.mediaplay;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xiaomi.ai.api.AudioPlayer;
import com.xiaomi.ai.api.Template;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class NetWorkMedia implements Serializable {
    private static final String TAG = "NetWorkMedia";

    protected String mMediaType;
    protected String mMediaNameOrigin;
    protected String mGlobalId;
    protected String mCoverpageUrl;
    protected String mAlbumId;
    protected int mDurationInMs;
    protected String mArtistName;
    protected String mLyricUrl;
    protected String mMediaId;
    protected String mMediaOrigin;
    protected Map<String, String> mHeader;
    /**
     * May be cleared by the garbage collector at any time; getCoverpageCache then yields null.
     */
    private transient WeakReference<Bitmap> mCacheCoverpage;
    /**
     * Transient, so after deserialization it is null and getPlayUrl recomputes the URL.
     */
    protected transient String mCachePlayUrl;
    protected String mMediaAlbum;
    protected String mMediaRank;
    protected String mMediaTime;
    protected String mMediaTags;
    protected MediaResError mMediaResError;
    protected String mReason;
    protected long mSeekTime;
    protected String mPlayUrl;


    public NetWorkMedia(String name, String drmRightsKey, String artistName, String type, String mediaOrigin) {
        mMediaNameOrigin = name;
        mMediaId = drmRightsKey;
        mMediaOrigin = artistName;
        mMediaType = type;
        mArtistName = mediaOrigin;
    }

    public static NetWorkMedia createFromAudioItemV1(AudioPlayer.AudioItemV1 item, Map<String, String> authentications) {
        // The audio id serves as both the name and the media id; artist, type and origin are left
        // empty.
        String name  = item.getItemId().getAudioId();

        final String drmRightsKey = item.getItemId().getAudioId(); // mediaID
        final String artistName   = "";
        final String type         = "";
        final String mediaOrigin  = "";
        XiaomiRes res = new XiaomiRes(name, drmRightsKey, artistName, type, mediaOrigin);

        AudioPlayer.Stream stream = item.getStream();
        res.setAudioUrl(stream.getUrl());
        // The long duration is narrowed to int, which keeps only the low 32 bits, so durations
        // above 2147483647 ms (about 24.8 days) wrap.
        res.setDurationInMs((int) stream.getDurationInMs());
        // authentication
        res.setHeader(authentications);
        // The header map is stored by reference, so every item built from one list shares the same
        // map instance.
        res.setAuthentication(stream.isAuthentication());
        // Without a token, mAudioToken stays null and XiaomiRes returns the stream URL unchanged.
        if (stream.getToken().isPresent()) {
            res.setAudioToken(stream.getToken().get());
        }
        return res;
    }

    public static List<NetWorkMedia> createFromAudioItemVList(List<AudioPlayer.AudioItemV1> nativeResList,
                                                              Map<String, String> authentications) {
        List<NetWorkMedia> result = new ArrayList<>();
        // One item per input, in input order; an empty list gives an empty result, and a null list
        // throws NullPointerException.
        for (AudioPlayer.AudioItemV1 audioItem : nativeResList) {
            result.add(NetWorkMedia.createFromAudioItemV1(audioItem, authentications));
        }
        return result;
    }

    public static NetWorkMedia createFromPlayInfo(Template.PlayInfoItem item) {
        String name  = item.getTitle().getMainTitle();
        final String drmRightsKey = item.getAudioId(); // mediaID
        final String artistName   = "";
        final String type         = "";
        final String mediaOrigin  = "";
        XiaomiRes res = new XiaomiRes(name, drmRightsKey, artistName, type, mediaOrigin);
        // An empty token with no audio URL means getMiSongUrl returns null, so getPlayUrl yields
        // null unless setCachePlayUrl supplies a URL.
        res.setAudioToken("");

        return res;
    }

    public static List<NetWorkMedia> createFromPlayInfoList(List<Template.PlayInfoItem> nativeResList) {
        List<NetWorkMedia> result = new ArrayList<>();
        for (Template.PlayInfoItem audioItem : nativeResList) {
            result.add(NetWorkMedia.createFromPlayInfo(audioItem));
        }
        return result;
    }

    public abstract String doGetPlayUrl();

    /**
     * Forces the next getPlayUrl to call doGetPlayUrl again.
     */
    public void clearCache() {
        mCachePlayUrl = null;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public String getArtistName() {
        return mArtistName;
    }

    public Bitmap getCoverpageCache() {
        // Null when no reference is held or the bitmap has been collected.
        return mCacheCoverpage == null ? null : mCacheCoverpage.get();
    }

    public String getCoverpageUrl() {
        return mCoverpageUrl;
    }

    public int getDurationInMs() {
        return mDurationInMs;
    }

    public MediaResError getError() {
        return null;
    }

    public String getGlobalId() {
        return mGlobalId;
    }

    public Map<String, String> getHeader() {
        return mHeader;
    }

    public String getLyricUrl() {
        return mLyricUrl;
    }

    public String getMediaAlbum() {
        return mMediaAlbum;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public String getMediaNameOrigin() {
        return mMediaNameOrigin;
    }

    public String getMediaOrigin() {
        return mMediaOrigin;
    }

    public String getMediaRank() {
        return mMediaRank;
    }

    public String getMediaTags() {
        return mMediaTags;
    }

    public String getMediaTime() {
        return mMediaTime;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public final String getPlayUrl() {
        // isEmpty treats null and "" alike, so an empty or null result is not cached and
        // doGetPlayUrl runs again on the next call.
        if (TextUtils.isEmpty(mCachePlayUrl)) {
            mCachePlayUrl = doGetPlayUrl();
        }
        return mCachePlayUrl;
    }

    public String getReason() {
        return mReason;
    }

    public final long getSeekTime() {
        return mSeekTime;
    }

    /**
     * Seeds the cache so getPlayUrl skips doGetPlayUrl, unless the value is null or empty.
     */
    public void setCachePlayUrl(String url) {
        mCachePlayUrl = url;
    }

    public void setCoverpageUrl(String coverpageUrl) {
        mCoverpageUrl = coverpageUrl;
    }

    public void setDurationInMs(int durationInMs) {
        mDurationInMs = durationInMs;
    }

    public  void setGlobalId(String globalId) {
        mGlobalId = globalId;
    }

    public void setHeader(Map<String, String> header) {
        mHeader = header;
    }

    public void setLyricUrl(String lyricUrl) {
        mLyricUrl = lyricUrl;
    }

    public void setMediaAlbum(String mediaAlbum) {
        mMediaAlbum = mediaAlbum;
    }

    public void setMediaRank(String mediaRank) {
        mMediaRank = mediaRank;
    }

    public void setMediaTags(String mediaTags) {
        mMediaTags = mediaTags;
    }


}

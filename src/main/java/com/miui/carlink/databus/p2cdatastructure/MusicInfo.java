package com.miui.carlink.databus.p2cdatastructure;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The track the phone is playing, built by the launcher's media helper and sent to the car through
 * IDataBusService.sendMusicInfoToCar.
 */
public class MusicInfo implements Parcelable {
    private String artist;
    private String album;
    private String coverUrl;
    private String lyric;
    private long duration;
    private String title;
    private String author;
    private String writer;
    private String composer;
    private int position;
    private boolean favorite;
    private boolean playing;
    private byte[] cover;
    private int appId;

    public MusicInfo(String artist, String album, String coverUrl, String lyric, long duration, String title,
                     String author, String writer, String composer, int position, boolean favorite,
                     boolean playing) {
        this.artist = artist;
        this.album = album;
        this.coverUrl = coverUrl;
        this.lyric = lyric;
        this.duration = duration;
        this.title = title;
        this.author = author;
        this.writer = writer;
        this.composer = composer;
        this.position = position;
        this.favorite = favorite;
        this.playing = playing;
    }

    public MusicInfo(MusicInfo other) {
        this(other.artist, other.album, other.coverUrl, other.lyric, other.duration, other.title, other.author,
                other.writer, other.composer, other.position, other.favorite, other.playing);
        this.cover = other.cover;
        this.appId = other.appId;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getWriter() {
        return writer;
    }

    public String getComposer() {
        return composer;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public byte[] getCover() {
        return cover;
    }

    public void setCover(byte[] cover) {
        this.cover = cover;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /** Tells one track from another, whatever its position, lyric line or play state. */
    public String getTrackKey() {
        return title + "|" + artist + "|" + album + "|" + duration;
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            MusicInfo info = new MusicInfo(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readLong(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(),
                    in.readInt() != 0, in.readInt() != 0);
            info.cover = in.createByteArray();
            info.appId = in.readInt();
            return info;
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(coverUrl);
        dest.writeString(lyric);
        dest.writeLong(duration);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(writer);
        dest.writeString(composer);
        dest.writeInt(position);
        dest.writeInt(favorite ? 1 : 0);
        dest.writeInt(playing ? 1 : 0);
        dest.writeByteArray(cover);
        dest.writeInt(appId);
    }

    @Override
    public String toString() {
        return "MusicInfo{title=" + title + ", artist=" + artist + ", album=" + album + ", lyric=" + lyric
                + ", duration=" + duration + ", position=" + position + ", playing=" + playing
                + ", favorite=" + favorite + ", appId=" + appId + "}";
    }
}

/*
 * Mutable holder for one media entry's display and playback attributes, such as name, title,
 * artist, cover and duration. Only priority is fixed at construction; every other field is public
 * and can be read or written directly or through the accessors.
 */
package app.audio2;

import android.net.Uri;

public class MediaItemInfo {

    /**
     * Final, so it cannot be changed after the constructor sets it.
     */
    public final int priority;
    public String name;
    public long duration;
    public CharSequence title;
    public String summary;
    public Uri iconUri;
    public String subtitle;
    public boolean visible;
    public Uri coverUri;
    public int type;
    public boolean checked;
    public String artist;

    /**
     * Only priority is set here; the other fields keep Java defaults until assigned: null for
     * references, 0 for numbers and false for booleans.
     */
    public MediaItemInfo( int priority) {
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public CharSequence getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getArtist() {
        return artist;
    }

    public int getType() {
        return type;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * iconUri has no getter in this class, so readers must use the public field.
     */
    public void setIconUri(Uri iconUri) {
        this.iconUri = iconUri;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * visible also has a setter but no getter, so it is read through the public field.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCoverUri(Uri coverUri) {
        this.coverUri = coverUri;
    }
}

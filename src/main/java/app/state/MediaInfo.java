/*
 * Mutable holder for one media item's title, subtitle, description, package name, icon URL,
 * duration and progress, each with a plain getter and setter, and no checks on any value.
 */
package app.state;

public class MediaInfo {
    public String title;
    public String subtitle;
    public String desc;
    public String packageName;
    public String iconUrl;
    /**
     * Stored exactly as set; this class fixes no unit for duration or progress and does not keep
     * progress within duration.
     */
    public int duration;
    public int progress;

    public int getDuration() {
        return this.duration;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

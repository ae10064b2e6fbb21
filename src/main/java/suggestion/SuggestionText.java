package suggestion;

/**
 * Holds the title, subtitle, icon URL and action string of a suggestion's text; every field is
 * public, starts null and is assigned directly by its setter.
 */
public class SuggestionText {
    public String iconUrl;
    public String action;
    public String subtitle;
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAction(String action) {
        this.action = action;
    }
}

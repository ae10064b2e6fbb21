package suggestion;

/**
 * Holds a suggestion's title, query, icon URL and nested SuggestionText; every field is public,
 * starts null and is set directly by its setter.
 */
public class SuggestionDetail {
    public String title;
    public String query;
    public String iconUrl;
    public SuggestionText detail;

    public void setQuery(String query) {
        this.query = query;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDetail(SuggestionText detail) {
        this.detail = detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

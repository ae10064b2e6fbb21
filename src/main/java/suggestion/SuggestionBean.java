/*
 * Mutable holder for one suggestion: public fields, setters that assign them directly, and a
 * nested SuggestionDetail that carries the detail text. The items, debugInfo and tags collections
 * start empty, but their setters store whatever reference is passed, null included. toString
 * builds a one-line summary of most scalar fields for logging.
 */
package suggestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestionBean {

    public String id;
    public String source;
    public String query;
    public String sendQuery;
    /**
     * minVersion, source, suggestScore, exePkgName, backgroundIcon, headIcon, uiTemplate, position
     * and headlineBackground have no setters and are written through the public fields.
     */
    public int minVersion;
    public String domain;
    public double suggestScore;
    public String suggestQueryType;
    public String iconUrl;
    public String exePkgName;
    public String backgroundIcon;
    public String headIcon;
    public String logoText;
    /**
     * setItems stores the caller's list itself, not a copy, so later changes to that list show up
     * here.
     */
    public List<String> items = new ArrayList<>();
    public String cardType;
    public com.xiaomi.voiceassistant.widget.BackgroundParams widget;
    public String extra;
    /**
     * Starts empty and has no setter; entries are added to this map directly.
     */
    public Map<String, String> debugInfo = new HashMap<>();
    public SuggestionDetail detail;
    public List<String> tags = new ArrayList<>();
    public String uiTemplate;
    public String position;
    public String headlineBackground;
    public String note;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setWidget(com.xiaomi.voiceassistant.widget.BackgroundParams widget) {
        this.widget = widget;
    }

    public void setItems(List<String> items) {
        // Passing null here replaces the empty default with null.
        this.items = items;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogoText(String logoText) {
        this.logoText = logoText;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setDetail(SuggestionDetail detail) {
        this.detail = detail;
    }

    public void setSendQuery(String sendQuery) {
        this.sendQuery = sendQuery;
    }

    public void setSuggestQueryType(String suggestQueryType) {
        this.suggestQueryType = suggestQueryType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTags(List<String> tags) {
        // Like setItems, this keeps the caller's list reference, or null if that is passed.
        this.tags = tags;
    }

    @Override
    public String toString() {
        // Labels use snake_case. Most string values are quoted, but ui_template, position and
        // headline_background are not, and null fields print as null. debug_info prints through
        // the map's own toString. items, tags, cardType, widget, extra, detail and note are left
        // out.
        return "SuggestionsBean{" +
                "id='" + id + '\'' +
                ", query='" + query + '\'' +
                ", send_query='" + sendQuery + '\'' +
                ", min_version=" + minVersion +
                ", domain='" + domain + '\'' +
                ", suggest_score=" + suggestScore +
                ", suggest_query_type='" + suggestQueryType + '\'' +
                ", icon_url='" + iconUrl + '\'' +
                ", exe_pkg_name='" + exePkgName + '\'' +
                ", background_icon='" + backgroundIcon + '\'' +
                ", head_icon='" + headIcon + '\'' +
                ", logo_text='" + logoText + '\'' +
                ", source='" + source + '\'' +
                ", debug_info=" + debugInfo +
                ", ui_template=" + uiTemplate +
                ", position=" + position +
                ", headline_background=" + headlineBackground +
                '}';
    }
}

/*
 * Holds one mutable query string passed to startNlpAfterShown.
 */
package com.xiaomi.voiceassistant.execute;

public class SpeechModel {
    public String query;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}

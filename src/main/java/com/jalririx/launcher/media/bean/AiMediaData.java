/*
 * Carries a media query string plus a list of typed value entities, with plain getters and setters
 * and readable toString output. The nested entity type pairs a value with a type label.
 */
package com.jalririx.launcher.media.bean;

import java.util.List;

import media.AppMediaConnection;

public class AiMediaData extends AppMediaConnection {

    private String q;
    /**
     * May be null until setEntities is called, and toString then prints null.
     */
    private List<Entities> entities;

    public List<Entities> getEntities() {
        return entities;
    }

    public String getQ() {
        return q;
    }

    public void setEntities(List<Entities> entities) {
        this.entities = entities;
    }

    public void setQ(String q) {
        this.q = q;
    }

    @Override
    public String toString() {
        return "AiMediaData{"
              + "q='"
              + q
              + '\''
              + ", entities="
              + entities
              + '}';
    }

    public static class Entities extends AppMediaConnection {
        private String value;
        private String type;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Values are wrapped in single quotes, so a null field prints as 'null'.
            return "Entities{" + "value='" + value + '\'' + ", type='" + type + '\'' + '}';
        }
    }
}

/*
 * Holds a media search request as a query string q plus typed entities, each a type and value pair
 * such as a singer name. AiMediaIntentionData.toAiMediaData is the producer, and it leaves q empty
 * and puts every detail into entities.
 */
package com.miui.carlink.media.bean;

import com.jalririx.common.bean.BaseJsonBean;

import java.util.List;

public class AiMediaData extends BaseJsonBean {
    private String q;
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
        return "AiMediaData{" +
                "q='" + q + '\'' +
                ", entities=" + entities +
                '}';
    }

    /**
     * One typed term of the request. toAiMediaData uses the types singer, song, album and genre.
     */
    public static class Entities extends BaseJsonBean {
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
            return "Entities{" +
                    "value='" + value + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}

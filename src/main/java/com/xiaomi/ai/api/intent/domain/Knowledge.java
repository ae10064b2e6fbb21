/*
 * Mutable data holders, nested as static classes, that together describe one entity record and its
 * surrounding facts. Individual carries an id, label, popularity and summary plus lists of KgImage
 * and InfoBox. Each InfoBox pairs a key and keyId with a list of BoxValue entries, while Relation,
 * Lexicon, RelationEntity and SemanticInfo hold small string tuples. Every setter assigns its
 * field and returns this, so calls chain in any order. Fields marked @Required are plain
 * references that stay null (or 0 for popularity) until set, other fields are Optional values that
 * start empty, and no class validates or copies what it is given.
 */
package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.DomainType;

import optional.Optional;

import java.util.List;

/**
 * Serves only as a namespace for the nested static types; it has no fields or methods of its own.
 */
public class Knowledge {

    /**
     * Pairs a clause category string with a debug string; the no-argument constructor leaves both
     * null until the setters run.
     */
    public static class SemanticInfo implements DomainType {
        @Required
        private String clause_category;
        @Required
        private String debug;

        @Required
        public String getClauseCategory() {
            return clause_category;
        }

        @Required
        public String getDebug() {
            return debug;
        }

        @Required
        public SemanticInfo setClauseCategory(String clause_category) {
            this.clause_category = clause_category;
            return this;
        }

        @Required
        public SemanticInfo setDebug(String debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Sets both fields at once, giving the same state as chaining setClauseCategory and
         * setDebug on a new instance.
         */
        public SemanticInfo(String clause_category, String debug) {
            this.clause_category = clause_category;
            this.debug = debug;
        }
        public SemanticInfo() {}
    }

    /**
     * Wraps a single sid string; new RelationEntity(s) and new RelationEntity().setSid(s) produce
     * the same state.
     */
    public static class RelationEntity implements DomainType {
        @Required
        private String sid;

        @Required
        public String getSid() {
            return sid;
        }

        @Required
        public RelationEntity setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public RelationEntity(String sid) {
            this.sid = sid;
        }
        public RelationEntity() {}
    }

    /**
     * Holds one subject, relation, object triple of strings with no check that any of them is
     * non-null.
     */
    public static class Relation implements DomainType {
        @Required
        private String subject;
        @Required
        private String relation;
        @Required
        private String object;

        @Required
        public String getObject() {
            return object;
        }

        @Required
        public String getRelation() {
            return relation;
        }

        @Required
        public String getSubject() {
            return subject;
        }

        @Required
        public Relation setObject(String object) {
            this.object = object;
            return this;
        }

        @Required
        public Relation setRelation(String relation) {
            this.relation = relation;
            return this;
        }

        @Required
        public Relation setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        /**
         * Argument order is subject, relation, object; since all three are String, swapping two of
         * them still compiles and silently stores a different triple.
         */
        public Relation(String subject, String relation, String object) {
            this.subject = subject;
            this.relation = relation;
            this.object = object;
        }
        public Relation() {}
    }

    /**
     * Pairs a lexeme string with a target string; nothing ties the two values together or checks
     * them.
     */
    public static class Lexicon implements DomainType {
        @Required
        private String lexeme;
        @Required
        private String target;

        @Required
        public String getLexeme() {
            return lexeme;
        }

        @Required
        public String getTarget() {
            return target;
        }

        @Required
        public Lexicon setLexeme(String lexeme) {
            this.lexeme = lexeme;
            return this;
        }

        @Required
        public Lexicon setTarget(String target) {
            this.target = target;
            return this;
        }

        /**
         * Both parameters are String, so passing them in the wrong order compiles but swaps lexeme
         * and target.
         */
        public Lexicon(String lexeme, String target) {
            this.lexeme = lexeme;
            this.target = target;
        }
        public Lexicon() {}
    }

    /**
     * Holds a single image string; Individual keeps a list of these in its IMAGE field.
     */
    public static class KgImage implements DomainType {
        @Required
        private String image;

        @Required
        public String getImage() {
            return image;
        }

        @Required
        public KgImage setImage(String image) {
            this.image = image;
            return this;
        }

        public KgImage(String image) {
            this.image = image;
        }
        public KgImage() {}
    }

    /**
     * One key, identified also by keyId, mapped to a list of BoxValue entries, so a single key can
     * carry several values.
     */
    public static class InfoBox implements DomainType {
        @Required
        private String key;
        /**
         * The list given to setValue or the constructor is stored as the same reference and
         * getValue hands that reference back, so later changes to the caller's list show up here
         * too.
         */
        @Required
        private List<BoxValue> value;
        @Required
        private String keyId;

        @Required
        public String getKey() {
            return key;
        }

        @Required
        public String getKeyId() {
            return keyId;
        }

        @Required
        public List<BoxValue> getValue() {
            return value;
        }

        @Required
        public InfoBox setKey(String key) {
            this.key = key;
            return this;
        }

        @Required
        public InfoBox setKeyId(String keyId) {
            this.keyId = keyId;
            return this;
        }

        @Required
        public InfoBox setValue(List<BoxValue> value) {
            this.value = value;
            return this;
        }

        /**
         * Parameters arrive as key, value, keyId; the two String arguments sit on either side of
         * the list, so swapping key and keyId compiles without complaint.
         */
        public InfoBox(String key, List<BoxValue> value, String keyId) {
            this.key = key;
            this.value = value;
            this.keyId = keyId;
        }
        public InfoBox() {}
    }

    /**
     * Central record of this file, combining required identity fields with image and info-box
     * lists and several optional string lists.
     */
    public static class Individual implements DomainType {
        /**
         * Optional fields start as Optional.empty(), so a new Individual answers every optional
         * getter with an empty wrapper rather than null.
         */
        private Optional<String> desc = Optional.empty();
        private Optional<List<String>> domain = Optional.empty();
        private Optional<String> baidubaike_url = Optional.empty();
        private Optional<List<String>> synonym = Optional.empty();
        @Required
        private String id;
        @Required
        private String label;
        /**
         * A primitive long, so an Individual never given a popularity reads 0, which cannot be
         * told apart from an explicit 0.
         */
        @Required
        private long popularity;
        @Required
        private String summary;
        /**
         * Required list of KgImage entries; it stays null until setIMAGE or the six-argument
         * constructor assigns it.
         */
        @Required
        private List<KgImage> IMAGE;
        @Required
        private List<InfoBox> INFO;
        /**
         * type, newType and tag are three independent optional lists; nothing keeps them
         * consistent with each other.
         */
        private Optional<List<String>> type = Optional.empty();
        private Optional<List<String>> newType = Optional.empty();
        private Optional<List<String>> tag = Optional.empty();

        public Optional<String> getBaidubaikeUrl() {
            return this.baidubaike_url;
        }

        public Optional<String> getDesc() {
            return this.desc;
        }

        public Optional<List<String>> getDomain() {
            return this.domain;
        }

        @Required
        public List<KgImage> getIMAGE() {
            return this.IMAGE;
        }

        @Required
        public List<InfoBox> getINFO() {
            return this.INFO;
        }

        @Required
        public String getId() {
            return this.id;
        }

        @Required
        public String getLabel() {
            return this.label;
        }

        public Optional<List<String>> getNewType() {
            return this.newType;
        }

        @Required
        public long getPopularity() {
            return this.popularity;
        }

        @Required
        public String getSummary() {
            return this.summary;
        }

        public Optional<List<String>> getSynonym() {
            return this.synonym;
        }

        public Optional<List<String>> getTag() {
            return this.tag;
        }

        public Optional<List<String>> getType() {
            return this.type;
        }

        /**
         * Optional setters take the bare value and wrap it with Optional.ofNullable themselves, so
         * callers never build the wrapper, while the matching getter returns the wrapper.
         */
        public Individual setBaidubaikeUrl(String baidubaike_url) {
            this.baidubaike_url = Optional.ofNullable(baidubaike_url);
            return this;
        }

        public Individual setDesc(String desc) {
            this.desc = Optional.ofNullable(desc);
            return this;
        }

        public Individual setDomain(List<String> domain) {
            this.domain = Optional.ofNullable(domain);
            return this;
        }

        @Required
        public Individual setIMAGE(List<KgImage> IMAGE) {
            this.IMAGE = IMAGE;
            return this;
        }

        @Required
        public Individual setINFO(List<InfoBox> INFO) {
            this.INFO = INFO;
            return this;
        }

        @Required
        public Individual setId(String id) {
            this.id = id;
            return this;
        }

        @Required
        public Individual setLabel(String label) {
            this.label = label;
            return this;
        }

        public Individual setNewType(List<String> newType) {
            this.newType = Optional.ofNullable(newType);
            return this;
        }

        /**
         * Any long is accepted, including negative values; no range is enforced.
         */
        @Required
        public Individual setPopularity(long popularity) {
            this.popularity = popularity;
            return this;
        }

        @Required
        public Individual setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Individual setSynonym(List<String> synonym) {
            this.synonym = Optional.ofNullable(synonym);
            return this;
        }

        public Individual setTag(List<String> tag) {
            this.tag = Optional.ofNullable(tag);
            return this;
        }

        public Individual setType(List<String> type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        public Individual(String id, String label, long popularity, String summary, List<KgImage> IMAGE, List<InfoBox> INFO) {
            this.id = id;
            this.label = label;
            this.popularity = popularity;
            this.summary = summary;
            this.IMAGE = IMAGE;
            this.INFO = INFO;
        }

        /**
         * Leaves every required reference null and popularity at 0 until the setters run.
         */
        public Individual() { }
    }

    /**
     * One value inside an InfoBox: a required object string plus optional confidence, target, src,
     * role, introduction, actor and image.
     */
    public static class BoxValue implements DomainType {
        @Required
        private String object;
        private Optional<Double> confidence = Optional.empty();
        private Optional<String> target = Optional.empty();
        private Optional<List<String>> src = Optional.empty();
        private Optional<List<String>> role = Optional.empty();
        private Optional<String> introduction = Optional.empty();
        private Optional<String> actor = Optional.empty();
        private Optional<String> image = Optional.empty();

        public Optional<String> getActor() {
            return this.actor;
        }

        public Optional<Double> getConfidence() {
            return this.confidence;
        }

        public Optional<String> getImage() {
            return this.image;
        }

        public Optional<String> getIntroduction() {
            return this.introduction;
        }

        @Required
        public String getObject() {
            return this.object;
        }

        public Optional<List<String>> getRole() {
            return this.role;
        }

        public Optional<List<String>> getSrc() {
            return this.src;
        }

        public Optional<String> getTarget() {
            return this.target;
        }

        public BoxValue setActor(String actor) {
            this.actor = Optional.ofNullable(actor);
            return this;
        }

        /**
         * Takes a primitive double, which is boxed to a non-null Double before wrapping, so unlike
         * the other optional setters this one cannot be passed null.
         */
        public BoxValue setConfidence(double confidence) {
            this.confidence = Optional.ofNullable(confidence);
            return this;
        }

        public BoxValue setImage(String image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public BoxValue setIntroduction(String introduction) {
            this.introduction = Optional.ofNullable(introduction);
            return this;
        }

        @Required
        public BoxValue setObject(String object) {
            this.object = object;
            return this;
        }

        public BoxValue setRole(List<String> role) {
            this.role = Optional.ofNullable(role);
            return this;
        }

        public BoxValue setSrc(List<String> src) {
            this.src = Optional.ofNullable(src);
            return this;
        }

        public BoxValue setTarget(String target) {
            this.target = Optional.ofNullable(target);
            return this;
        }

        /**
         * Sets only the required object; every optional field keeps its empty default.
         */
        public BoxValue(String object) {
            this.object = object;
        }

        public BoxValue() { }
    }
}

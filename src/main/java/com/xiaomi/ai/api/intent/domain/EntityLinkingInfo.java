/*
 * Holds linking details for one mention: three required strings (title, mention and kg_id) and six
 * optional values (two tag lists, an int length, an int offset, a double rank score and a
 * description). It is a plain holder with chained setters, and no JSON reading or writing appears
 * in it.
 */
package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

/**
 * <p>
 * 实体链接信息
 */
public class EntityLinkingInfo {
    /**
     * 图谱标签
     *
     * @type 可选
     */
    private Optional<List<String>> kg_tags = Optional.empty();

    public Optional<List<String>> getKgTags() {
        return kg_tags;
    }

    public EntityLinkingInfo setKgTags(final List<String> kgTags) {
        this.kg_tags = Optional.ofNullable(kgTags);
        return this;
    }

    /**
     * mi 标签
     *
     * @type 可选
     */
    private Optional<List<List<String>>> mi_tags = Optional.empty();

    public Optional<List<List<String>>> getMiTags() {
        return mi_tags;
    }

    /**
     * mi_tags nests lists one level deeper than kg_tags: each element is itself a list of strings.
     */
    public EntityLinkingInfo setMiTags(final List<List<String>> miTags) {
        this.mi_tags = Optional.ofNullable(miTags);
        return this;
    }

    /**
     * 长度
     *
     * @type 可选
     */
    private Optional<Integer> len = Optional.empty();

    public Optional<Integer> getLen() {
        return len;
    }

    /**
     * The int parameter is boxed before Optional.ofNullable, so it is never null and this setter
     * cannot be used to clear len. No overload takes an Integer.
     */
    public EntityLinkingInfo setLen(final int len) {
        this.len = Optional.ofNullable(len);
        return this;
    }

    /**
     * 偏移
     *
     * @type 可选
     */
    private Optional<Integer> offset = Optional.empty();

    public Optional<Integer> getOffset() {
        return offset;
    }

    /**
     * Uses the same boxing as setLen. No check relates offset or len to each other or to the
     * mention string, and any int, including a negative one, is accepted.
     */
    public EntityLinkingInfo setOffset(final int offset) {
        this.offset = Optional.ofNullable(offset);
        return this;
    }

    /**
     * 排序得分
     *
     * @type 可选
     */
    private Optional<Double> rank_score = Optional.empty();

    public Optional<Double> getRankScore() {
        return rank_score;
    }

    /**
     * Boxed from a double, so NaN or an infinity is stored exactly as given.
     */
    public EntityLinkingInfo setRankScore(final double rankScore) {
        this.rank_score = Optional.ofNullable(rankScore);
        return this;
    }

    /**
     * 描述
     *
     * @type 可选
     */
    private Optional<String> desc = Optional.empty();

    public Optional<String> getDesc() {
        return desc;
    }

    public EntityLinkingInfo setDesc(final String desc) {
        this.desc = Optional.ofNullable(desc);
        return this;
    }

    /**
     * 标题
     *
     * @type 必填
     */
    @Required
    private String title;

    @Required
    public String getTitle() {
        return title;
    }

    @Required
    public EntityLinkingInfo setTitle(final String title) {
        this.title = title;
        return this;
    }

    /**
     * 提及
     *
     * @type 必填
     */
    @Required
    private String mention;

    @Required
    public String getMention() {
        return mention;
    }

    @Required
    public EntityLinkingInfo setMention(final String mention) {
        this.mention = mention;
        return this;
    }

    /**
     * 图谱id
     *
     * @type 必填
     */
    @Required
    private String kg_id;

    @Required
    public String getKgId() {
        return kg_id;
    }

    @Required
    public EntityLinkingInfo setKgId(final String kgId) {
        this.kg_id = kgId;
        return this;
    }

    /**
     * Sets the three required fields; the six optional ones stay empty.
     */
    public EntityLinkingInfo(final String title, final String mention, final String kgId) {
        this.title = title;
        this.mention = mention;
        this.kg_id = kgId;
    }

    /**
     * Leaves title, mention and kg_id null until their setters run.
     */
    public EntityLinkingInfo() {
    }
}

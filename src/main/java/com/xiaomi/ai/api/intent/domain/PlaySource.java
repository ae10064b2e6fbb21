/*
 * Models a play-content source as two optional slots, a content category and a free-text keyword,
 * and converts it to and from a Jackson JSON tree. The static read builds an instance through the
 * setters and visits only the keys present in the node. The static write emits only the slots
 * whose Optional is present, so a missing key stays missing across a read followed by a write.
 * Slot decoding and encoding are left to IntentUtils, and the nested ContentType enum maps
 * category strings to constants. entityType() returns a newly created general object on every
 * call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 内容源
 *
 * aboutSlot: 节目内容分类
 *
 *   Name: 按节目名
 *   Artist: 按艺术家
 *   Episode: 按节目集数
 *
 * keyword: 内容描述，如人名，地点，剧情，歌词片段或者描述
 *
 * Intention Entity - 意图控制属性 - 内容源
 *
 * @param <T> 厂商自定义类型
 */
public class PlaySource<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * 节目内容分类
     */
    private Optional<Slot<ContentType>> about_slot = Optional.empty();

    /**
     * 内容描述，如人名，地点，剧情，歌词片段或者描述
     */
    private Optional<Slot<String>> keyword = Optional.empty();

    /**
     * Each slot is read only when node.has reports its key. Otherwise the field keeps the
     * Optional.empty it was initialised with.
     */
    public static PlaySource read(JsonNode node, Optional<String> referredSkillName) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        PlaySource andReturn = new PlaySource();
        if (node.has("about_slot")) {
            andReturn.setAboutSlot(IntentUtils.readSlot(node.get("about_slot"), ContentType.class));
        }
        if (node.has("keyword")) {
            andReturn.setKeyword(IntentUtils.readSlot(node.get("keyword"), String.class));
        }
        return andReturn;
    }

    /**
     * Unchecked cast: every call returns a new general object, whatever T the caller declared.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

    /**
     * 节目内容分类
     * @return the about_slot
     */
    public Optional<Slot<ContentType>> getAboutSlot() {
        return about_slot;
    }

    /**
     * 内容描述，如人名，地点，剧情，歌词片段或者描述
     * @return the keyword
     */
    public Optional<Slot<String>> getKeyword() {
        return keyword;
    }

    /**
     * 节目内容分类
     *
     * @param about_slot the about_slot to set
     * @return this
     */
    public PlaySource setAboutSlot(Slot<ContentType> about_slot) {
        // ofNullable turns a null argument into an empty Optional, so passing null removes the
        // category and write then leaves the about_slot key out.
        this.about_slot = Optional.ofNullable(about_slot);
        return this;
    }

    /**
     * 内容描述，如人名，地点，剧情，歌词片段或者描述
     *
     * @param keyword the keyword to set
     * @return this
     */
    public PlaySource setKeyword(Slot<String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

    /**
     * Keys are added in declaration order. An instance with neither slot set yields an empty
     * object {}.
     */
    public static JsonNode write(PlaySource playSource) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        ObjectNode andReturn = IntentUtils.objectMapper.createObjectNode();
        if (playSource.about_slot.isPresent()) {
            andReturn.set("about_slot", IntentUtils.writeSlot((Slot) playSource.about_slot.get()));
        }
        if (playSource.keyword.isPresent()) {
            andReturn.set("keyword", IntentUtils.writeSlot((Slot) playSource.keyword.get()));
        }
        return andReturn;
    }

    /**
     * 节目内容分类
     */
    public enum ContentType {
        /**
         * 按节目名
         */
        @JsonEnumDefaultValue
        Name(1,"Name"),

        /**
         * 按艺术家
         */
        Artist(2,"Artist"),

        /**
         * 按节目集数
         */
        Episode(3,"Episode");

        private ContentType(int id, String name) {
          this.id = id;
          this.name = name;
        }

        private int id;
        private String name;

        /**
         * Matching is exact and case-sensitive on the stored name. When nothing matches, including
         * a null argument, the first constant Name is returned, because values() here is never
         * empty. For example, find("artist") gives Name, not Artist.
         */
        public static ContentType find(String name) {
          for (ContentType item : ContentType.values()) {
            if (item.name.equals(name)) { return item; }
          }
          return ContentType.values().length > 0 ? ContentType.values()[0] : null;
        }

        public static ContentType read(String arg) {
          return find(arg);
        }

        /**
         * getName is called on arg directly, so a null arg throws NullPointerException.
         */
        public static String write(ContentType arg) {
          return arg.getName();
        }

        public int getId() {
          return id;
        }

        public String getName() {
          return name;
        }
      }
}

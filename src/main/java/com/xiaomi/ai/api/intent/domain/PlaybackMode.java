/*
 * Models a playback mode as a single required slot holding a PlayMode constant, with static read
 * and write that map it to and from a Jackson JSON object under the key name. The field is a plain
 * Slot with no Optional wrapper, so read always fetches it and write always emits it. The entity
 * type is the general marker. The nested PlayMode enum converts between its four constants and
 * their string names.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * name: 播放模式
 *    0: Normal
 *    1: RepeatAll
 *    2: RepeatShuffle
 *    3: RepeatOne
 *
 * Intention Entity - 意图控制属性 - 播放模式
 *
 * @param <T> 厂商自定义类型
 */
public class PlaybackMode<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * 播放模式
     */
    @Required
    private Slot<PlaybackMode.PlayMode> name;

    public static PlaybackMode read(JsonNode node, Optional<String> referredSkillName) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        PlaybackMode andReturn = new PlaybackMode();
        // There is no has check here. When the name key is absent, JsonNode.get returns null, and
        // that null is what readSlot receives.
        andReturn.setName(IntentUtils.readSlot(node.get("name"), PlaybackMode.PlayMode.class));
        return andReturn;
    }

    @Override
    public T entityType() {
        return (T) new general();
    }

    /**
     * 播放模式
     * @return the name
     */
    @Required
    public Slot<PlaybackMode.PlayMode> getName() {
        return name;
    }

    /**
     * 播放模式
     *
     * @param name the name to set
     */
    @Required
    public PlaybackMode setName(Slot<PlaybackMode.PlayMode> name) {
        // Stores the argument as is. A null is kept and later reaches writeSlot in write.
        this.name = name;
        return this;
    }

    public PlaybackMode() {
        //empty body
    }

    public PlaybackMode(Slot<PlaybackMode.PlayMode> name) {
        this.name = name;
    }

    public static JsonNode write(PlaybackMode playbackMode) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        ObjectNode andReturn = IntentUtils.objectMapper.createObjectNode();
        // The result always has exactly one key, name.
        andReturn.set("name", IntentUtils.writeSlot(playbackMode.name));
        return andReturn;
    }

    /**
     * 播放模式
     */
    public enum PlayMode {
        /**
         * 顺序播放
         */
        @JsonEnumDefaultValue
        Normal(0,"Normal"),

        /**
         * 循环播放
         */
        RepeatAll(1,"RepeatAll"),

        /**
         * 随机播放
         */
        RepeatShuffle(2,"RepeatShuffle"),

        /**
         * 单曲循环
         */
        RepeatOne(3,"RepeatOne");

        private PlayMode(int id, String name) {
          this.id = id;
          this.name = name;
        }

        private int id;
        private String name;

        /**
         * Lookup is exact and case-sensitive. An unknown or null name falls back to the first
         * constant, Normal, which is also the constant marked as Jackson's enum default. For
         * example, find("Shuffle") returns Normal.
         */
        public static PlayMode find(String name) {
          for (PlayMode item : PlayMode.values()) {
            if (item.name.equals(name)) { return item; }
          }
          return PlayMode.values().length > 0 ? PlayMode.values()[0] : null;
        }

        public static PlayMode read(String arg) {
          return find(arg);
        }

        public static String write(PlayMode arg) {
          // A null arg throws NullPointerException here, since getName is invoked on it directly.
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

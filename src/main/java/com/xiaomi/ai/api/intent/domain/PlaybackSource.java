/*
 * Models where playing content comes from: two optional slots for an app name and a package name,
 * plus a required entity type resolved from the JSON itself. read first asks
 * IntentUtils.readEntityType to pick the entity type for this node under the name PlaybackSource,
 * then fills the optional slots whose keys are present. write reverses this by taking the entity
 * type's own JSON object and adding the present slots into it. The nested music class is an entity
 * type with no fields of its own.
 */
package com.xiaomi.ai.api.intent.domain;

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
 * appName: 播放内容所属的app的Name
 *
 * packageName: 播放内容所属的app的PackageName
 *
 * entityType: 内容所属分类的意图实体
 *   music: 音乐
 *
 * Intention Entity - 意图控制属性 - 播放内容源
 *
 * @param <T> 厂商自定义类型
 */
public class PlaybackSource<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * 播放内容所属的app的Name
     */
    private Optional<Slot<String>> app_name = Optional.empty();

    /**
     * 播放内容所属的app的PackageName
     */
    private Optional<Slot<String>> package_name = Optional.empty();

    /**
     * 内容所属分类的意图实体
     */
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null, so entityType() returns null until setEntityType is called.
     */
    public PlaybackSource() {
        //empty body
    }

    public static PlaybackSource read(JsonNode node, Optional<String> referredSkillName) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        // The entity type has to be resolved first because it is the constructor argument.
        // referredSkillName is passed through to that lookup.
        PlaybackSource andReturn = new PlaybackSource(IntentUtils.readEntityType(node, "PlaybackSource", referredSkillName));
        if (node.has("app_name")) {
            andReturn.setAppName(IntentUtils.readSlot(node.get("app_name"), String.class));
        }
        if (node.has("package_name")) {
            andReturn.setPackageName(IntentUtils.readSlot(node.get("package_name"), String.class));
        }
        return andReturn;
    }

    @Override
    public T entityType() {
        // Returns the stored field, not a fresh object, so callers see whatever was set at
        // construction or by setEntityType.
        return entity_type;
    }

    /**
     * 播放内容所属的app的Name
     * @return the app_name
     */
    public Optional<Slot<String>> getAppName() {
        return app_name;
    }

    /**
     * 内容所属分类的意图实体
     * @return the entity_type
     */
    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * 播放内容所属的app的PackageName
     * @return the package_name
     */
    public Optional<Slot<String>> getPackageName() {
        return package_name;
    }

    /**
     * 播放内容所属的app的Name
     *
     * @param app_name the app_name to set
     * @return this
     */
    public PlaybackSource setAppName(Slot<String> app_name) {
        this.app_name = Optional.ofNullable(app_name);
        return this;
    }

    /**
     * 内容所属分类的意图实体
     *
     * @param entity_type the entity_type to set
     */
    @Required
    public PlaybackSource setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * 播放内容所属的app的PackageName
     *
     * @param package_name the package_name to set
     * @return this
     */
    public PlaybackSource setPackageName(Slot<String> package_name) {
        this.package_name = Optional.ofNullable(package_name);
        return this;
    }

    public PlaybackSource(T entity_type) {
        this.entity_type = entity_type;
    }

    public static JsonNode write(PlaybackSource playbackSource) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        // The entity type's output is cast to ObjectNode and used as the result object. The slot
        // keys therefore sit beside whatever fields the entity type wrote, and ObjectNode.set
        // would replace a field with the same key.
        ObjectNode andReturn = (ObjectNode)IntentUtils.writeEntityType(playbackSource.entity_type);
        if (playbackSource.app_name.isPresent()) {
            andReturn.set("app_name", IntentUtils.writeSlot((Slot) playbackSource.app_name.get()));
        }
        if (playbackSource.package_name.isPresent()) {
            andReturn.set("package_name", IntentUtils.writeSlot((Slot) playbackSource.package_name.get()));
        }
        return andReturn;
    }

    /**
     * music
     *
     * Intention Entity - 音乐
     */
    public static class music implements EntityType {
        /**
         * music has no fields, so the node is not inspected and a new empty instance is returned.
         */
        public static music read(JsonNode node) {
            music andReturn = new music();
            return andReturn;
        }

        /**
         * Always returns an empty object {}, which lets the enclosing write add its slot keys to
         * it.
         */
        public static ObjectNode write(music arg) {
          return IntentUtils.objectMapper.createObjectNode();
        }
    }

}

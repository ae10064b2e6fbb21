package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.OptionalValue;

import java.lang.reflect.InvocationTargetException;

import json.ObjectTreeNode;

/**
 * 对话停止播放Intent
 */
public class PauseIntent<T extends EntityType> extends IntentionEntity<T, general> {

    // 关键字
    private OptionalValue<Slot<String>> keyword = OptionalValue.empty();
    // 位置
    private OptionalValue<Slot<String>> position = OptionalValue.empty();

    /**
     * There is no entity type here; only the two optional slots are read, each only when its key
     * is present.
     */
    public static PauseIntent read(JsonNode context, OptionalValue<String> matchedString)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        PauseIntent node = new PauseIntent();
        if (context.t("keyword")) {
            node.setKeyword(IntentUtils.readSlot(context.r("keyword"), String.class));
        }
        if (context.t("position")) {
            node.setPosition(IntentUtils.readSlot(context.r("position"), String.class));
        }
        return node;
    }

    public static JsonNode write(PauseIntent node)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Slots left empty are omitted, so a round trip keeps absent keys absent.
        ObjectTreeNode rootNode = IntentUtils.objectMapper.createObjectNode();
        if (node.keyword.isPresent()) {
            rootNode.put("keyword", IntentUtils.writeSlot((Slot) node.keyword.get()));
        }
        if (node.position.isPresent()) {
            rootNode.put("position", IntentUtils.writeSlot((Slot) node.position.get()));
        }
        return rootNode;
    }

    @Override
    public T entityType() {
        // A new general is made per call and cast unchecked to T.
        return (T)new general();
    }

    /**
     * 关键字
     *
     * @return
     */
    public OptionalValue<Slot<String>> getKeyword() {
        return keyword;
    }

    /**
     * 位置
     *
     * @return
     */
    public OptionalValue<Slot<String>> getPosition() {
        return position;
    }

    /**
     * 关键字
     *
     * @return
     */
    public PauseIntent setKeyword(Slot<String> keyword) {
        this.keyword = OptionalValue.ofNullable(keyword);
        return this;
    }

    /**
     * 位置
     *
     * @return
     */
    public PauseIntent setPosition(Slot<String> position) {
        this.position = OptionalValue.ofNullable(position);
        return this;
    }
}

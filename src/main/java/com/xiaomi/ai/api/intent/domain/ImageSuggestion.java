/*
 * Holds just an entity type of generic type T, with no slots. read obtains it from readEntityType,
 * given the JSON, the literal "ImageSuggestion" and the optional type string. write returns the
 * writeEntityType node for it, cast to an object node. After the no-argument constructor the
 * entity type is null until setEntityType is called; setEntityType returns this. entityType, the
 * IntentionEntity override, and getEntityType both return this same field.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class ImageSuggestion<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public ImageSuggestion() {
    }

    public ImageSuggestion(T entityType) {
        this.entity_type = entityType;
    }

    public static ImageSuggestion read(JsonNode jsonEntity, Optional<String> entityTypeStr)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ImageSuggestion obj = new ImageSuggestion(IntentUtils.readEntityType(jsonEntity, "ImageSuggestion", entityTypeStr));
        return obj;
    }

    public static JsonNode write(ImageSuggestion obj)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode rawObject = (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
        return rawObject;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
             return this.entity_type;
    }

    @Required
    public ImageSuggestion setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }
}

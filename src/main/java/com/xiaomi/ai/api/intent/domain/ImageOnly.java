/*
 * Holds only an entity type of generic type T and has no slots of its own. read delegates to
 * readEntityType with the JSON, the literal "ImageOnly" and the optional type string. write hands
 * the stored entity type to writeEntityType and casts the result to an object node. The entity
 * type stays null when the no-argument constructor is used, until setEntityType assigns it.
 * setEntityType returns this for chaining.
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

public class ImageOnly<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public ImageOnly() {
    }

    public ImageOnly(T entityType) {
        this.entity_type = entityType;
    }

    public static ImageOnly read(JsonNode jsonEntity, Optional<String> entityTypeStr)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ImageOnly obj = new ImageOnly(IntentUtils.readEntityType(jsonEntity, "ImageOnly", entityTypeStr));
        return obj;
    }

    public static JsonNode write(ImageOnly obj)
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
    public ImageOnly setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }
}

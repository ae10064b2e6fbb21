/*
 * Base adapter: adapt hands back the very list it receives, unchanged, and domain subclasses
 * override it.
 */
package com.xiaomi.ai.nlp.factoid.adapters;

import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;

import java.util.List;
import java.util.TimeZone;

public class DomainAdapter {
    public List<FactoidEntity> adapt(List<FactoidEntity> factoidEntities, DateTime dateTime, TimeZone timeZone) {
        return factoidEntities;
    }
}

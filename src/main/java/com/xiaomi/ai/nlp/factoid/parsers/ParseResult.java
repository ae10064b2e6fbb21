package com.xiaomi.ai.nlp.factoid.parsers;

import com.xiaomi.ai.nlp.factoid.entities.Entity;

import java.util.TreeMap;

/**
 * One parser's result: the query with each found entity replaced by its tag, and the entities by
 * their start offset.
 */
public class ParseResult {
    private final String resultPattern;
    private final TreeMap<Integer, Entity> entityMap;

    public ParseResult(String resultPattern, TreeMap<Integer, Entity> entityMap) {
        this.resultPattern = resultPattern;
        this.entityMap = entityMap;
    }

    public String getResultPattern() {
        return resultPattern;
    }

    public TreeMap<Integer, Entity> getEntityMap() {
        return entityMap;
    }
}

/*
 * A DomainType holding an optional index, feature and list of preferences, each empty until set.
 * The fluent setters return this so calls can be chained.
 */
package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;

import optional.Optional;

import java.util.List;

/**
 * 线路槽位 <br/>
 */
public class Route implements DomainType {
    
    private Optional<Integer> index = Optional.empty();
    
    private Optional<String> feature = Optional.empty();
    
    private Optional<List<String>> prefer = Optional.empty();

    public Optional<String> getFeature() {
        return feature;
    }
    
    public Optional<Integer> getIndex() {
        return index;
    }

    public Optional<List<String>> getPrefer() {
        return prefer;
    }
    
    public Route setFeature(String x) {
        feature = Optional.ofNullable(x);
        return this;
    }

    /**
     * The int is boxed before ofNullable, so this setter always makes index present and cannot
     * clear it.
     */
    public Route setIndex(int x) {
        index = Optional.ofNullable(x);
        return this;
    }
    
    /**
     * Stores the given list reference without copying it, and passing null clears prefer.
     */
    public Route setPrefer(List<String> x) {
        prefer = Optional.ofNullable(x);
        return this;
    }
}

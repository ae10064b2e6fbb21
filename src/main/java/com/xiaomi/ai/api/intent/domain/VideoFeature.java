/*
 * Holds three optional boolean flags for video-domain features, each empty until its fluent setter
 * is called.
 */
package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainFeatureType;

import optional.Optional;

public class VideoFeature implements DomainFeatureType {
    private Optional<Boolean> is_blacklist_entity = Optional.empty();
    private Optional<Boolean> is_meaningful_entity = Optional.empty();
    private Optional<Boolean> is_play_action = Optional.empty();
    
    public Optional<Boolean> isBlacklistEntity() {
        return is_blacklist_entity;
    }
    
    public Optional<Boolean> isMeaningfulEntity() {
        return is_meaningful_entity;
    }
    
    public Optional<Boolean> isPlayAction() {
        return is_play_action;
    }
    
    /**
     * The primitive parameter is boxed and never null, so after any setter call its flag is
     * present; only flags never set stay empty.
     */
    public VideoFeature setIsBlacklistEntity(boolean value) {
        this.is_blacklist_entity = Optional.ofNullable(value);
        return this;
    }
    
    public VideoFeature setIsMeaningfulEntity(boolean value) {
        this.is_meaningful_entity = Optional.ofNullable(value);
        return this;
    }
    
    public VideoFeature setIsPlayAction(boolean value) {
        this.is_play_action = Optional.ofNullable(value);
        return this;
    }
}

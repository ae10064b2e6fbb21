/*
 * Holds two optional boolean flags for a station domain feature, both empty until their fluent
 * setters, which return this, are called.
 */
package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainFeatureType;

import optional.Optional;

public class StationFeature implements DomainFeatureType {
  private Optional<Boolean> is_meaningful_entity;
  private Optional<Boolean> is_blacklist_entity;

  public StationFeature() {
    this.is_meaningful_entity = Optional.empty();
    this.is_blacklist_entity = Optional.empty();
  }

  public Optional<Boolean> isBlacklistEntity() {
    return this.is_blacklist_entity;
  }

  public Optional<Boolean> isMeaningfulEntity() {
    return this.is_meaningful_entity;
  }

  public StationFeature setIsBlacklistEntity(boolean value) {
    // The primitive argument is boxed, so it is never null and the flag becomes present after this
    // call.
    this.is_blacklist_entity = Optional.ofNullable(value);
    return this;
  }

  public StationFeature setIsMeaningfulEntity(boolean value) {
    this.is_meaningful_entity = Optional.ofNullable(value);
    return this;
  }
}

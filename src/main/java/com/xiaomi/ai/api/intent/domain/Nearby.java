package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;

import optional.Optional;

/**
 * Coordinates relationship
 */
public class Nearby implements DomainType {
    private Optional<SignLocation> sign_location = Optional.empty();
    /**
     * location sign
     */
    public Optional<SignLocation> getSignLocation() {
        return this.sign_location;
    }

    /**
     * location sign
     */
    public Nearby setSignLocation(SignLocation value) {
        this.sign_location = Optional.ofNullable(value);
        return this;
    }

    private Optional<Double> distance = Optional.empty();
    /**
     * distance
     */
    public Optional<Double> getDistance() {
        return this.distance;
    }

    /**
     * distance
     */
    public Nearby setDistance(double value) {
        // The primitive double is boxed into the holder, so a null distance cannot be set through
        // this setter.
        this.distance = Optional.ofNullable(value);
        return this;
    }

    private Optional<Boolean> nearest = Optional.empty();
    /**
     * If this is the nearest distance [false,true].
     */
    public Optional<Boolean> isNearest() {
        return this.nearest;
    }

    /**
     * If this is the nearest distance [false,true].
     */
    public Nearby setNearest(boolean value) {
        // nearest and is_next are independent flags; setting one does not clear the other.
        this.nearest = Optional.ofNullable(value);
        return this;
    }

    private Optional<Boolean> is_next = Optional.empty();
    /**
     * Is next [false,true]
     */
    public Optional<Boolean> isNext() {
        return this.is_next;
    }

    /**
     * Is next [false,true]
     */
    public Nearby setIsNext(boolean value) {
        this.is_next = Optional.ofNullable(value);
        return this;
    }

    private Optional<Integer> ordinal = Optional.empty();
    /**
     * ordinal number in POIs
     */
    public Optional<Integer> getOrdinal() {
        return this.ordinal;
    }

    /**
     * ordinal number in POIs
     */
    public Nearby setOrdinal(int value) {
        // Stored as given; no range check on ordinal is done here.
        this.ordinal = Optional.ofNullable(value);
        return this;
    }

    private Optional<NearbyType> nearby_type = Optional.empty();
    /**
     * relationship type between POIs
     */
    public Optional<NearbyType> getNearbyType() {
        return this.nearby_type;
    }

    /**
     * relationship type between POIs
     */
    public Nearby setNearbyType(NearbyType value) {
        this.nearby_type = Optional.ofNullable(value);
        return this;
    }
}

package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;

import optional.a_2;

/**
 * Coordinates relationship
 */
public class Nearby implements DomainType {
    private a_2<SignLocation> sign_location = a_2.a();
    /**
     * location sign
     */
    public a_2<SignLocation> getSignLocation() {
        return this.sign_location;
    }

    /**
     * location sign
     */
    public Nearby setSignLocation(SignLocation value) {
        this.sign_location = a_2.e(value);
        return this;
    }

    private a_2<Double> distance = a_2.a();
    /**
     * distance
     */
    public a_2<Double> getDistance() {
        return this.distance;
    }

    /**
     * distance
     */
    public Nearby setDistance(double value) {
        // The primitive double is boxed into the holder, so a null distance cannot be set through
        // this setter.
        this.distance = a_2.e(value);
        return this;
    }

    private a_2<Boolean> nearest = a_2.a();
    /**
     * If this is the nearest distance [false,true].
     */
    public a_2<Boolean> isNearest() {
        return this.nearest;
    }

    /**
     * If this is the nearest distance [false,true].
     */
    public Nearby setNearest(boolean value) {
        // nearest and is_next are independent flags; setting one does not clear the other.
        this.nearest = a_2.e(value);
        return this;
    }

    private a_2<Boolean> is_next = a_2.a();
    /**
     * Is next [false,true]
     */
    public a_2<Boolean> isNext() {
        return this.is_next;
    }

    /**
     * Is next [false,true]
     */
    public Nearby setIsNext(boolean value) {
        this.is_next = a_2.e(value);
        return this;
    }

    private a_2<Integer> ordinal = a_2.a();
    /**
     * ordinal number in POIs
     */
    public a_2<Integer> getOrdinal() {
        return this.ordinal;
    }

    /**
     * ordinal number in POIs
     */
    public Nearby setOrdinal(int value) {
        // Stored as given; no range check on ordinal is done here.
        this.ordinal = a_2.e(value);
        return this;
    }

    private a_2<NearbyType> nearby_type = a_2.a();
    /**
     * relationship type between POIs
     */
    public a_2<NearbyType> getNearbyType() {
        return this.nearby_type;
    }

    /**
     * relationship type between POIs
     */
    public Nearby setNearbyType(NearbyType value) {
        this.nearby_type = a_2.e(value);
        return this;
    }
}

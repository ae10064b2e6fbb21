package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;
import com.xiaomi.ai.api.intent.Slot;

import optional.Optional;

/**
 * Value holder for where a sweep should go. Every field starts as an empty Optional, so getters
 * never return null; a setter given null stores empty rather than null.
 */
public class TargetPosition implements DomainType {

    private Optional<Slot<String>> furniture;

    private Optional<Slot<SweepDirection>> direction;

    private Optional<Slot<String>> room;

    private Optional<Slot<SweepType>> type;

    /**
     * All four slots start empty so a caller can test presence without null checks.
     */
    public TargetPosition() {
        room = Optional.empty();
        furniture = Optional.empty();
        type = Optional.empty();
        direction = Optional.empty();
    }

    /**
     * @return the value for the field direction
     */
    public Optional<Slot<SweepDirection>> getDirection() {
        return direction;
    }

    /**
     * @return the value for the field furniture
     */
    public Optional<Slot<String>> getFurniture() {
        return furniture;
    }

    /**
     * @return the value for the field room
     */
    public Optional<Slot<String>> getRoom() {
        return room;
    }

    /**
     * @return the value for the field type
     */
    public Optional<Slot<SweepType>> getType() {
        return type;
    }

    /**
     * Set the values for the field direction
     * @param direction
     */
    public TargetPosition setDirection(Slot<SweepDirection> direction) {
        // Passing null clears the direction back to empty; the setter returns this so calls can be
        // chained.
        this.direction = Optional.ofNullable(direction);
        return this;
    }

    /**
     * Set the values for the field furniture
     * @param furniture
     */
    public TargetPosition setFurniture(Slot<String> furniture) {
        this.furniture = Optional.ofNullable(furniture);
        return this;
    }

    /**
     * Set the values for the field room
     * @param room
     */
    public TargetPosition setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    /**
     * Set the values for the field type
     * @param type
     */
    public TargetPosition setType(Slot<SweepType> type) {
        this.type = Optional.ofNullable(type);
        return this;
    }

}

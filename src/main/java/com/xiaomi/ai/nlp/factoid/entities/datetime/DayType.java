package com.xiaomi.ai.nlp.factoid.entities.datetime;

/**
 * Parts of the day with the hours they span (start inclusive, end exclusive).
 */
public enum DayType {
    EARLY_MORNING(0, 6),
    MORNING(6, 8),
    FORENOON(8, 11),
    NOON(11, 12),
    AFTERNOON(12, 17),
    EVENING(17, 18),
    NIGHT(18, 24);

    private final int startHour;
    private final int endHour;

    DayType(int startHour, int endHour) {
        this.startHour = startHour;
        this.endHour = endHour;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getEndHour() {
        return endHour;
    }
}

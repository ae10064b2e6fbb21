package com.xiaomi.ai.nlp.factoid.entities;

/**
 * A season or episode number, e.g. 第二季; negative values count from the end.
 */
public class SeasonEpisodeEntity extends NumberBasedEntity {
    private static final String entityTag = "<SeasonEpisode>";

    public enum Type {
        Season,
        Episode
    }

    private Type type;

    public SeasonEpisodeEntity(int start, int end, String text, double value) {
        super(start, end, text, value, value, true, false);
        setSlot("season_episode");
    }

    public Type getType() {
        return type;
    }

    /**
     * Season or episode; the output slot follows it ("season" / "episode").
     */
    public void setType(Type type) {
        this.type = type;
        setSlot(type.name().toLowerCase());
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }
}

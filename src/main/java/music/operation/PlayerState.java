/*
 * Keeps one process-wide query type shared by all music card operations; it starts as OTHER,
 * resetQueryType restores that, and isSongRecommendation tests for SONG_RECOMMENDATION.
 */
package music.operation;

import app.card.BaseCardOperation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

public abstract class PlayerState extends BaseCardOperation<Instruction<Template.Music>> {
    public static volatile Template.QueryType queryType = Template.QueryType.OTHER;

    public static void resetQueryType() {
        queryType = Template.QueryType.OTHER;
    }

    public static boolean isSongRecommendation() {
        return queryType == Template.QueryType.SONG_RECOMMENDATION;
    }

    /**
     * Subclasses are built with no instruction passed to the base.
     */
    protected PlayerState() {
        super(null);
    }

}

/*
 * Recognises second-level time expressions in Chinese text (past or next N seconds, after N
 * seconds, N seconds before or after, N seconds or within N seconds, and words for now) and turns
 * them into SecondEntity results. One compiled alternation covers all five forms. parseEntity
 * checks which named group captured and hands off to a private helper. Most helpers call inherited
 * DateTimeUnitParser routines with a group name and a grain. The overrides here give the base
 * class second-based arithmetic and entity construction, and counts come from Number entities in
 * matchedEntities, keyed by the start of the <Number> text in the match.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.DateTimeUnitEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.SecondEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.TimeSubType;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public class SecondParser extends DateTimeUnitParser {

    /**
     * Branches are tried left to right at each position, so the more specific forms win. For 5秒后
     * the secondOffset2 branch consumes the 后 suffix, whereas a secondDuration branch placed first
     * would stop at 5秒 because its suffix is optional. <Number> is matched as literal text in the
     * input, and the first branch also accepts 几 in place of a number.
     */
    private static Pattern pattern = Pattern.compile(StringUtils.join(
            Arrays.asList(
                    "(?:过去|未来|之前|之后)(?<pastFutureSeconds><Number>|几)秒钟?",
                    "过(?<secondOffset1><Number>)秒钟?",
                    "(?<secondOffset2><Number>)秒钟?(?:前|之前|以前|后|之后|以后|过后)",
                    "(?<secondDuration><Number>)秒钟?(?:之内|内)?",
                    "(?<now>当前|现在|此时此刻|此时|此刻|这会儿)"),
            "|"));

    /**
     * Number is the only entity kind this parser relies on, which is what the <Number> lookups in
     * matchedEntities need.
     */
    private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(
            EntityType.Number);

    private Entity parseNow(String sentence,
                            Matcher matcher,
                            TreeMap<Integer, Entity> matchedEntities,
                            DateTime curTime) {
        // The start is derived through getStartByLastEntity rather than taken from matcher.start
        // directly. Both start and end date are curTime, so a word like 现在 yields an entity whose
        // start equals its end.
        int offset = getStartByLastEntity(matcher.start(), matchedEntities);
        DateTimeUnitEntity res = makeEntity(sentence, matcher, offset, curTime, curTime);
        res.setDateType(DateType.DATETIME);
        res.setGrainType(GrainType.DATETIME);
        res.setSubType(TimeSubType.CONCRETE);
        // Marked relative because its value depends on curTime, even though the subtype is
        // CONCRETE.
        res.setRelative(true);
        return res;
    }

    private Entity parsePastFutureSeconds(String sentence,
                                          Matcher matcher,
                                          TreeMap<Integer, Entity> matchedEntities,
                                          DateTime curTime) {
        // The group may capture 几 instead of a number, and that case takes the same path.
        return parsePastFuture(sentence, matcher, matchedEntities, curTime,
                               "pastFutureSeconds", GrainType.SECOND);
    }

    private Entity parseSecondDuration(String sentence,
                                       Matcher matcher,
                                       TreeMap<Integer, Entity> matchedEntities,
                                       DateTime curTime) {
        // The cast relies on the result being a SecondEntity; both makeEntity overrides in this
        // class build one.
        SecondEntity res = (SecondEntity) parseDuration(sentence, matcher, matchedEntities, curTime,
                                                        "secondDuration", GrainType.SECOND);
        // The count is read from the Number entity keyed at the group's start, and the cast to int
        // truncates, so 2.5 becomes 2. If no entity is stored at that key, getValue throws a
        // NullPointerException.
        int number = (int) ((NumberEntity) matchedEntities.get(matcher.start("secondDuration")))
                .getValue();
        res.setSecondNumber(number);
        // A plain duration such as 10秒 is marked non-relative, unlike the now case.
        res.setRelative(false);
        return res;
    }

    private Entity parseSecondOffset(String sentence,
                                     Matcher matcher,
                                     TreeMap<Integer, Entity> matchedEntities,
                                     DateTime curTime,
                                     String groupName) {
        // Both offset forms share this path and differ only in the group name; they pass DATETIME
        // as the grain where the past/future and duration paths pass SECOND.
        return parseOffset(sentence, matcher, matchedEntities, curTime,
                           groupName, GrainType.DATETIME);
    }

    @Override
    public DateTime getDurationEnd(DateTime start, int number, int matchedGrainType) {
        // Shifts start by number seconds: a start of 12:00:00 with number 30 gives 12:00:30.
        // matchedGrainType is not used.
        return start.plusSeconds(number);
    }

    @Override
    public DateTime getDurationStart(DateTime start, int number, int matchedGrainType) {
        // Same shift as getDurationEnd; a negative number moves the time earlier.
        return start.plusSeconds(number);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.Second;
    }

    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    @Override
    public String getName() {
        return "SecondParser";
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public DateTime getUnitEnd(final DateTime start, final int grainOffset) {
        // Unit bounds are likewise a plain shift by grainOffset seconds, for both start and end.
        return start.plusSeconds(grainOffset);
    }

    @Override
    public DateTime getUnitStart(final DateTime curTime, final int grainOffset) {
        return curTime.plusSeconds(grainOffset);
    }

    @Override
    public DateTimeUnitEntity makeEntity(final String sentence,
                                         final Matcher matcher,
                                         final String groupName,
                                         final NumberEntity numberEntity,
                                         final DateTime matchedStartDate,
                                         final DateTime matchedEndDate) {
        // The span bounds come from the group's Number entity via expandStart and expandEnd rather
        // than from the whole match, and the word is cut from sentence between them.
        int offset = expandStart(matcher, groupName, numberEntity);
        int lastOffset = expandEnd(matcher, groupName, numberEntity);
        return new SecondEntity(offset,
                                lastOffset,
                                sentence.substring(offset, lastOffset),
                                matchedStartDate,
                                matchedEndDate);
    }

    @Override
    public Entity parseEntity(String sentence,
                              Matcher matcher,
                              TreeMap<Integer, Entity> matchedEntities,
                              DateTime curTime,
                              DebugTool dt, boolean debug) {
        // Only the groups of the branch that matched are non-null, and they are checked in the
        // same order as the pattern's branches.
        if (matcher.group("pastFutureSeconds") != null) {
            debugMatchingGroup(debug, dt, "pastFutureSeconds");
            return parsePastFutureSeconds(sentence, matcher, matchedEntities, curTime);
        } else if (matcher.group("secondOffset1") != null) {
            debugMatchingGroup(debug, dt, "secondOffset1");
            return parseSecondOffset(sentence, matcher, matchedEntities, curTime,
                                     "secondOffset1");
        } else if (matcher.group("secondOffset2") != null) {
            debugMatchingGroup(debug, dt, "secondOffset2");
            return parseSecondOffset(sentence, matcher, matchedEntities, curTime,
                                     "secondOffset2");
        } else if (matcher.group("secondDuration") != null) {
            debugMatchingGroup(debug, dt, "secondDuration");
            return parseSecondDuration(sentence, matcher, matchedEntities, curTime);
        } else if (matcher.group("now") != null) {
            debugMatchingGroup(debug, dt, "now");
            return parseNow(sentence, matcher, matchedEntities, curTime);
        } else {
            // Reached only when none of the five named groups captured, in which case the caller
            // gets null.
            debugMatchingGroup(debug, dt, "None");
            return null;
        }
    }

    @Override
    public DateTimeUnitEntity makeEntity(final String sentence,
                                         final Matcher matcher,
                                         final int offset,
                                         final DateTime matchedStartDate,
                                         final DateTime matchedEndDate) {
        // The span is as long as the whole match but starts at the given offset: offset 4 with a
        // match from 10 to 12 gives lastOffset 6.
        int lastOffset = offset + matcher.end() - matcher.start();
        return new SecondEntity(offset,
                                lastOffset,
                                sentence.substring(offset, lastOffset),
                                matchedStartDate,
                                matchedEndDate);
    }
}

/*
 * Recognizes minute expressions in a query whose numbers have already been replaced by Number
 * tags, and turns each match into a MinuteEntity with start and end DateTimes set from a reference
 * time. parseEntity finds which named group of the combined pattern matched and hands the match to
 * one helper. That helper either computes a result itself or delegates to the inherited
 * parsePastFuture, parseOffset or parseDuration. Number text that contains 点 is split into hour
 * and minute and becomes a concrete clock time that overrides the hour. The Number entity for a
 * group is found in lowEntities under the group's start position in the tagged query.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.DateTimeUnitEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.MinuteEntity;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.TimeSubType;
import com.xiaomi.ai.nlp.factoid.utils.NumberConverter;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public class MinuteParser extends DateTimeUnitParser {
    /**
     * Alternatives are tried left to right at each position, so their order decides which group
     * wins. For example, "<Number>分钟前" matches minuteOffset2 before minuteDuration can take
     * "<Number>分钟". The lookbehind on minuteOffset1 keeps a 过 that follows "<Number>点" from being
     * read as an offset; numberMinute1 picks up that case instead. numberMinute2 matches any bare
     * Number tag.
     */
    private static Pattern pattern = Pattern.compile(StringUtils.join(Arrays.asList(
            "(?:过去|未来|之前|之后)(?<pastFutureMinutes><Number>|几)分钟?",
            "(?<!<Number>点)过(?<minuteOffset1><Number>|半)分半?钟?",
            "(?<minuteOffset2><Number>|半)分半?钟?(?:前|之前|以前|后|之后|以后|过后)",
            "(?<minuteDuration><Number>|半)分半?钟?(?:之内|内)?",
            "(?<=<Number>点)过?(?<numberMinute1><Number>)分?", // 6点X分，6点过X分
            "(?<numberMinute2><Number>)"
    ), "|"));

    /**
     * Only Number entities are needed as input, because every group here that carries a value does
     * so through a Number tag.
     */
    private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(EntityType.Number);

    @Override
    public String getName() {
        return "MinuteParser";
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    @Override
    public Entity parseEntity(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities, DateTime refer,
                              DebugTool debugTool, boolean isDebug) {
        // Groups are tested in the same order as the alternatives. Each match comes from a single
        // alternative, so at most one of these groups is non-null.
        if (matcher.group("pastFutureMinutes") != null) {
            debugMatchingGroup(isDebug, debugTool, "pastFutureMinutes");
            return parsePastFutureMinutes(query, matcher, lowEntities, refer);
        } else if (matcher.group("minuteOffset1") != null) {
            debugMatchingGroup(isDebug, debugTool, "minuteOffset1");
            return parseMinuteOffset(query, matcher, lowEntities, refer, "minuteOffset1");
        } else if (matcher.group("minuteOffset2") != null) {
            debugMatchingGroup(isDebug, debugTool, "minuteOffset2");
            return parseMinuteOffset(query, matcher, lowEntities, refer, "minuteOffset2");
        } else if (matcher.group("minuteDuration") != null) {
            debugMatchingGroup(isDebug, debugTool, "minuteDuration");
            return parseMinuteDuration(query, matcher, lowEntities, refer);
        } else if (matcher.group("numberMinute1") != null) {
            debugMatchingGroup(isDebug, debugTool, "numberMinute1");
            return parseNumberMinute(query, matcher, lowEntities, refer, "numberMinute1");
        } else if (matcher.group("numberMinute2") != null) {
            debugMatchingGroup(isDebug, debugTool, "numberMinute2");
            return parseNumberMinute(query, matcher, lowEntities, refer, "numberMinute2");
        } else {
            debugMatchingGroup(isDebug, debugTool, "None");
            return null;
        }
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.Minute;
    }

    @Override
    public DateTime getDurationEnd(DateTime refer, int minStart, int minEnd) {
        // minEnd counts half minutes, each worth 30 seconds; minStart 3 and minEnd 1 give refer
        // plus 3 minutes 30 seconds. getDurationStart uses the same arithmetic.
        return refer.plusMinutes(minStart).plusSeconds(minEnd * 30);
    }

    @Override
    public DateTime getDurationStart(DateTime refer, int minStart, int minEnd) {
        return refer.plusMinutes(minStart).plusSeconds(minEnd * 30);
    }

    @Override
    public DateTime getUnitStart(DateTime refer, int offset) {
        // The unit is the minute that lies offset minutes from refer. Start sets second 0 and
        // getUnitEnd sets second 59.
        return refer.plusMinutes(offset).withSecondOfMinute(0);
    }

    @Override
    public DateTime getUnitEnd(DateTime refer, int offset) {
        return refer.plusMinutes(offset).withSecondOfMinute(59);
    }

    @Override
    public DateTimeUnitEntity makeEntity(String query, Matcher matcher, String groupName, NumberEntity base,
                                         DateTime start, DateTime end) {
        // The span is the group widened by expandStart/expandEnd around the base Number entity,
        // and its text is cut from query with those indices.
        int startIndex = expandStart(matcher, groupName, base);
        int endIndex = expandEnd(matcher, groupName, base);
        return new MinuteEntity(startIndex, endIndex, query.substring(startIndex, endIndex), start, end);
    }

    @Override
    public DateTimeUnitEntity makeEntity(String query, Matcher matcher, int groupStart, DateTime start, DateTime end) {
        // Used when no Number entity anchors the span: it starts at groupStart and is as long as
        // the whole regex match.
        int startIndex = groupStart;
        int endIndex = groupStart + matcher.end() - matcher.start();
        return new MinuteEntity(startIndex, endIndex, query.substring(startIndex, endIndex), start, end);
    }

    /**
     * pattern: [number]分[半][钟][之内|内]
     */
    private Entity parseMinuteDuration(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                       DateTime refer) {
        // base is null when the group matched 半 rather than a Number tag; number then stays 0.0
        // and the duration branch below is taken.
        NumberEntity base = (NumberEntity) lowEntities.get(matcher.start("minuteDuration"));
        double number = 0.0;
        String base_text = null;
        if (base != null) {
            number = base.getValue();
            base_text = base.getText();
        }
        MinuteEntity entity;
        // Number text containing 点 is read as a clock time, e.g. "6点30" splits into hour 6 and
        // minute 30 and gives 06:30:00 on refer's date, with start equal to end. "6点" splits into
        // one part, because split drops the trailing empty string, and is rejected.
        if (base_text != null && base_text.contains("点")) {
            String[] splited = base_text.split("点");
            if (splited.length != 2) {
                return null;
            }
            // The Pair key is the parsed value; intValue truncates any fraction.
            int hour_number = NumberConverter.parseNumSupportZhDigits(splited[0]).getKey().intValue();
            int minute_number = NumberConverter.parseNumSupportZhDigits(splited[1]).getKey().intValue();
            // Hours outside 0–23 or minutes outside 0–59 mean the text is not a valid time, so
            // nothing is produced.
            if (hour_number < 0 || hour_number > 23 || minute_number < 0 || minute_number > 59) {
                return null;
            }
            DateTime start = refer.withTime(hour_number, minute_number, 0);
            DateTime end = start;
            entity = (MinuteEntity) makeEntity(query, matcher, "minuteDuration", base, start, end);
            entity.setMinuteNumber(minute_number);
            entity.setDateType(DateType.DATETIME);
            entity.setGrainType(GrainType.DATETIME);
            entity.setSubType(TimeSubType.CONCRETE);
            entity.setOverrideHour(true);
            entity.setRelative(false);
        } else {
            // Plain durations go to the inherited parseDuration at MINUTE grain. The recorded
            // minute number is the truncated value, which is 0 for 半.
            entity = (MinuteEntity) parseDuration(query, matcher, lowEntities, refer, "minuteDuration", GrainType.MINUTE);
            entity.setMinuteNumber((int) number);
        }
        return entity;
    }

    /**
     * pattern: 过[number]分[钟] / [number]分[钟][前|后]
     */
    private Entity parseMinuteOffset(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                     DateTime refer, String group) {
        // Offsets such as 过5分 or 5分钟后 are built at DATETIME grain, unlike the MINUTE grain used
        // for durations and past/future spans.
        return parseOffset(query, matcher, lowEntities, refer, group, GrainType.DATETIME);
    }

    /**
     * pattern: [number]分[钟]
     */
    private Entity parseNumberMinute(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                     DateTime refer, String groupName) {
        // Both numberMinute groups contain only a Number tag, so an entity is expected at the
        // group start.
        NumberEntity base = (NumberEntity) lowEntities.get(matcher.start(groupName));
        double number = base.getValue();
        String base_text = base.getText();
        MinuteEntity entity = null;
        // Without 点, only numberMinute1 produces a result. It must follow "<Number>点", and it sets
        // the minute of refer while keeping refer's hour. A bare number (numberMinute2) is left as
        // null.
        if (!base_text.contains("点")) {
            if (groupName.equals("numberMinute1")) {
                int minuteNumber = (int) number;
                int minutes = minuteNumber;
                // A minute outside 0–59 cannot be a clock minute, so the match is dropped.
                if (minutes < 0 || minutes > 59) {
                    return null;
                }
                entity = (MinuteEntity) makeEntity(query, matcher, groupName, base, refer.withMinuteOfHour(minutes),
                        refer.withMinuteOfHour(minutes));
                entity.setMinuteNumber(minuteNumber);
            }// ignore numberMinute2 pattern
        } else {
            String[] splited = base_text.split("点");
            if (splited.length != 2) {
                return null;
            }
            int hour_number = NumberConverter.parseNumSupportZhDigits(splited[0]).getKey().intValue();
            int minute_number = NumberConverter.parseNumSupportZhDigits(splited[1]).getKey().intValue();
            if (!(hour_number < 0 || hour_number > 23 || minute_number < 0 || minute_number > 59)) {
                // A single-digit minute must be written with a leading 零 or 0. "6点05" and "6点零五"
                // give 06:05, while "6点5" returns null.
                if (minute_number < 10 && !splited[1].startsWith("零") && !splited[1].startsWith("0")) {
                    return null;
                }
                DateTime start = refer.withTime(hour_number, minute_number, 0);
                DateTime end = start;
                entity = (MinuteEntity) makeEntity(query, matcher, groupName, base, start, end);
                entity.setMinuteNumber(minute_number);
                entity.setDateType(DateType.DATETIME);
                entity.setGrainType(GrainType.DATETIME);
                entity.setSubType(TimeSubType.CONCRETE);
                entity.setOverrideHour(true);
            }
        }
        // The entity is null when a branch above skipped it. Any entity built here is an absolute
        // clock time, so it is marked non-relative.
        if (entity != null) {
            entity.setRelative(false);
        }
        return entity;
    }

    /**
     * pattern: 过去/未来/之前/之后[number]分[钟]
     */
    private Entity parsePastFutureMinutes(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                          DateTime refer) {
        // Handles spans such as 过去5分钟 through the inherited parsePastFuture at MINUTE grain.
        return parsePastFuture(query, matcher, lowEntities, refer, "pastFutureMinutes", GrainType.MINUTE);
    }
}

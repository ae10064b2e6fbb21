/*
 * Recognizes year expressions in text and turns each one into a YearEntity that spans a start and
 * end DateTime. A single static pattern joins every supported form as an alternative with its own
 * named group. parseEntity checks which group matched and hands off to a helper for that form.
 * Most helpers read the NumberEntity found earlier at the group's start offset from
 * lowLevelEntities, compute bounds from that value or from referenceDateTime, and build the entity
 * through one of the two makeEntity overloads. The static pattern, offset map and low-level type
 * list are built once in the static initializer and shared by all instances.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.DateTimeUnitEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.YearEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.TimeSubType;
import com.xiaomi.ai.nlp.factoid.utils.MapUtils;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public class YearParser extends DateTimeUnitParser {

    /**
     * Compiled once and shared; each alternative carries exactly one named group, which is how
     * parseEntity tells the forms apart.
     */
    private static Pattern pattern;
    /**
     * Maps each relative-year word of the yearList group to its offset from the reference year,
     * for example 去年 to -1 and 大后年 to 4.
     */
    private static Map<String, Integer> yearOffsetMap;

    /**
     * Number is the only lower-level entity this parser depends on; its values are looked up by
     * start offset in the parse helpers.
     */
    private static List<EntityType> lowLevelEntityTypes;

    static {
        // Alternatives joined with "|" are tried left to right at each position, so the catch-all
        // pureNumber comes last and only wins when no more specific form matches there. The
        // negative lookaheads keep 年初 and 年中 from matching when certain characters follow them,
        // such as 年中国.
        pattern = Pattern.compile(StringUtils.join(Arrays.asList(
                "(?<yearList>今年|去年|明年|前年|后年|大前年|大后年|大大前年|大大后年)",
                "(?<decade><Number>)年代",
                "(?<numberYear><Number>)(?:年|版)(?:前|之前|以前|后|之后|以后|过后)?",
                "最近(?<recentYears><Number>|几|半)年",
                "(?:过去|未来|之前|之后)(?<pastFutureYears><Number>|几|半)年",
                "(?:上|前|下|后)(?<lastNextYears><Number>)年",
                "(?:上|前|下|后)(?<startEndHalfYears>半)年",
                "年(?<partOfYear>初(?!(夏|伏|几|见))|中(?!(国|央|共|秋))|末|尾|底)",
                "(?<pureNumber><Number>)"
                ), "|"));

        yearOffsetMap = new HashMap<String, Integer>();
        yearOffsetMap.put("今年", 0);
        yearOffsetMap.put("去年", -1);
        yearOffsetMap.put("明年", 1);
        yearOffsetMap.put("前年", -2);
        yearOffsetMap.put("后年", 2);
        yearOffsetMap.put("大前年", -3);
        yearOffsetMap.put("大后年", 3);
        yearOffsetMap.put("大大前年", -4);
        yearOffsetMap.put("大大后年", 4);

        lowLevelEntityTypes = Collections.singletonList(EntityType.Number);
    }

    /**
     * Whole-year bounds down to the second, for example year 2020 gives January 1 at 00:00:00;
     * with Integer.MIN_VALUE it serves as an open lower bound.
     */
    private DateTime getYearStart(int year) {
        return new DateTime(year, 1, 1, 0, 0, 0);
    }

    /**
     * Closing bound of a year at 23:59:59 on December 31; with Integer.MAX_VALUE it serves as an
     * open upper bound.
     */
    private DateTime getYearEnd(int year) {
        return new DateTime(year, 12, 31, 23, 59, 59);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.Year;
    }

    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public String getName() {
        return "YearParser";
    }

    @Override
    public DateTimeUnitEntity makeEntity(String rawLabel, Matcher match, String groupName,
                                         NumberEntity numberEntity, DateTime startDateTime, DateTime endDateTime) {
        // The span comes from the base-class expandStart and expandEnd for the named group and its
        // Number entity, not from the raw match bounds.
        int beginIndex = expandStart(match, groupName, numberEntity);
        int endIndex = expandEnd(match, groupName, numberEntity);
        return new YearEntity(beginIndex, endIndex, rawLabel.substring(beginIndex, endIndex), startDateTime, endDateTime);
    }

    @Override
    public DateTimeUnitEntity makeEntity(String rawLabel, Matcher match, int groupIndex, DateTime startDateTime,
                                         DateTime endDateTime) {
        int beginIndex = groupIndex;
        // Keeps the match length but moves its start to groupIndex. For example, a match from 10
        // to 12 with groupIndex 8 gives the span 8 to 10.
        int endIndex = match.end() + beginIndex - match.start();
        return new YearEntity(beginIndex, endIndex, rawLabel.substring(beginIndex, endIndex), startDateTime, endDateTime);
    }

    @Override
    public Entity parseEntity(String rawLabel, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
                              DateTime referenceDateTime, DebugTool debugTool, boolean enable) {
        // The checks run in a fixed order that differs from the pattern's order. Because each
        // alternative holds one named group, at most one of these groups is non-null for a match.
        if (match.group("decade") != null) {
            debugMatchingGroup(enable, debugTool, "decade");
            return parseDecade(rawLabel, match, lowLevelEntities);
        } else if (match.group("yearList") != null) {
            debugMatchingGroup(enable, debugTool, "yearList");
            return parseYearList(rawLabel, match, lowLevelEntities, referenceDateTime);
        } else if (match.group("numberYear") != null) {
            debugMatchingGroup(enable, debugTool, "numberYear");
            return parseNumberYear(rawLabel, match, lowLevelEntities, referenceDateTime);
        } else if (match.group("recentYears") != null) {
            debugMatchingGroup(enable, debugTool, "recentYears");
            return parseRecentYears(rawLabel, match, lowLevelEntities, referenceDateTime);
        } else if (match.group("pastFutureYears") != null) {
            debugMatchingGroup(enable, debugTool, "pastFutureYears");
            return parsePastFutureYears(rawLabel, match, lowLevelEntities, referenceDateTime);
        } else if (match.group("lastNextYears") != null) {
            debugMatchingGroup(enable, debugTool, "lastNextYears");
            return parseLastNextYears(rawLabel, match, lowLevelEntities, referenceDateTime);
        } else if (match.group("pureNumber") != null) {
            debugMatchingGroup(enable, debugTool, "pureNumber");
            return parsePureNumber(rawLabel, match, lowLevelEntities, referenceDateTime);
        } else if (match.group("startEndHalfYears") != null) {
            debugMatchingGroup(enable, debugTool, "startEndHalfYears");
            return parseStartEndHalfYears(rawLabel, match, lowLevelEntities, referenceDateTime);
        } else if (match.group("partOfYear") != null) {
            debugMatchingGroup(enable, debugTool, "partOfYear");
            return parsePartOfYears(rawLabel, match, lowLevelEntities, referenceDateTime);
        } else {
            debugMatchingGroup(enable, debugTool, "None");
            return null;
        }
    }

    private Entity parseStartEndHalfYears(String rawLabel, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
            DateTime referenceDateTime) {
        // The span start comes from the base-class getStartByLastEntity rather than directly from
        // match.start().
        int index = getStartByLastEntity(match.start(), lowLevelEntities);
        String last2 = match.group();
        int year = referenceDateTime.getYear();
        DateTime startTime;
        DateTime endTime;
        // 上 or 前 selects January through June; 下 or 后 selects July through December. Both halves
        // always fall in the reference year.
        if (last2.startsWith("上") || last2.startsWith("前")) {
            startTime = new DateTime(year, 1, 1, 0, 0, 0);
            endTime = new DateTime(year, 6, 30, 23, 59, 59);
        } else {
            startTime = new DateTime(year, 7, 1, 0, 0, 0);
            endTime = new DateTime(year, 12, 31, 23, 59, 59);
        }
        return makeEntity(rawLabel, match, index, startTime, endTime);
    }

    private Entity parsePartOfYears(String rawLabel, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
                                  DateTime referenceDateTime) {
        int index = getStartByLastEntity(match.start(), lowLevelEntities);
        String last = match.group();
        int year = referenceDateTime.getYear();
        DateTime startDateTime;
        DateTime endDateTime;
        // 初 maps to January through March, 中 to May through July, and the remaining suffixes 末, 尾
        // and 底 to November through December of the reference year.
        if (last.endsWith("初")) {
            startDateTime = new DateTime(year, 1, 1, 0, 0, 0);
            endDateTime = new DateTime(year, 3, 31, 23, 59, 59);
        } else if (last.endsWith("中")) {
            startDateTime = new DateTime(year, 5, 1, 0, 0, 0);
            endDateTime = new DateTime(year, 7, 31, 23, 59, 59);
        } else {
            startDateTime = new DateTime(year, 11, 1, 0, 0, 0);
            endDateTime = new DateTime(year, 12, 31, 23, 59, 59);
        }
        return makeEntity(rawLabel, match, index, startDateTime, endDateTime);
    }

    private Entity parseYearList(String rawLabel, Matcher match, TreeMap<Integer, Entity> lowLevelEntities, DateTime referenceDateTime) {
        String last2 = match.group("yearList");
        // Every string the yearList group can capture is a key in yearOffsetMap, so the default of
        // 0 is only a fallback. For example, with reference year 2020, 前年 gives 2018.
        int offset = MapUtils.getOrDefault(yearOffsetMap, last2, 0);
        int year = referenceDateTime.getYear() + offset;
        int index = getStartByLastEntity(match.start(), lowLevelEntities);
        DateTimeUnitEntity entity = makeEntity(rawLabel, match, index, getYearStart(year), getYearEnd(year));
        // Flags the entity as relative because its year comes from the reference date and not from
        // the text.
        entity.setRelative(true);
        return entity;
    }

    private Entity parseLastNextYears(String rawLabel, Matcher match, TreeMap<Integer, Entity> lowLevelEntities, DateTime referenceDateTime) {
        return parseLastNext(rawLabel, match, lowLevelEntities, referenceDateTime, "lastNextYears", GrainType.YEAR);
    }

    private Entity parseNumberYear(String rawLabel, Matcher match, Map<Integer, Entity> lowLevelEntities, DateTime referenceDateTime) {
        // The cast relies on a NumberEntity being stored at the exact offset where the numberYear
        // group starts.
        NumberEntity numberEntity = (NumberEntity) lowLevelEntities.get(match.start("numberYear"));
        int year = (int) numberEntity.getValue();
        String digits = numberEntity.getText();
        String last2 = match.group();
        // isConcreteYear decides whether the number names a calendar year or a count of years, and
        // the two branches below handle each case.
        if (DateTime.isConcreteYear(year, digits)) {
            int startYear = DateTime.normalizeYear(year);
            int endYear = startYear;
            // 后 is tested before 前, so a match containing 后 always becomes an open range from the
            // start year with no upper bound. A match containing 前 becomes an open range up to the
            // end of that year.
            if (last2.contains("后")) {
            	endYear = Integer.MAX_VALUE;
            } else if (last2.contains("前")) {
            	endYear = startYear;
            	startYear = Integer.MIN_VALUE;
            }
            return makeEntity(rawLabel, match, "numberYear", numberEntity, getYearStart(startYear), getYearEnd(endYear));
        } else {
            // Here the number is a count. For example, 3年后 gives a delta of 3, and 3年前 gives a
            // delta of -3.
            int delta = 0;
            if (last2.contains("后")) {
                delta = year;
            } else if (last2.contains("前")) {
                delta = -year;
            }
            DateTimeUnitEntity entity;
            // A nonzero delta produces one point in time, with start equal to end at reference
            // plus delta years. Without 前 or 后, or with a count of 0, the code falls through to a
            // duration from the reference to reference plus year years.
            if (delta != 0) {
                entity = makeEntity(rawLabel, match, "numberYear", numberEntity, referenceDateTime.plusYears(delta), referenceDateTime.plusYears(delta));
                entity.setDateType(DateType.DATETIME);
                entity.setGrainType(GrainType.DATETIME);
                entity.setSubType(TimeSubType.OFFSET);
            } else {
                entity = makeEntity(rawLabel, match, "numberYear", numberEntity, referenceDateTime, referenceDateTime.plusYears(year));
                entity.setDateType(DateType.DURATION);
                entity.setGrainType(GrainType.YEAR);
            }
            return entity;
        }
    }

    private Entity parseRecentYears(String rawLabel, Matcher match, TreeMap<Integer, Entity> lowLevelEntities, DateTime referenceDateTime) {
        return parseRecent(rawLabel, match, lowLevelEntities, referenceDateTime, "recentYears");
    }

    private Entity parsePastFutureYears(String rawLabel, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
            DateTime referenceDateTime) {
        DateTimeUnitEntity entity = parsePastFuture(rawLabel, match, lowLevelEntities, referenceDateTime,
                "pastFutureYears", GrainType.YEAR);
        // parsePastFuture sets the range, and then the side that touches the present is snapped to
        // the reference day. The end moves to the end of that day for past forms; the start moves
        // to the start of that day otherwise.
        if (match.group().startsWith("过去") || match.group().startsWith("之前"))
            entity.setEndDateTime(referenceDateTime.withTimeAtEndOfDay());
        else
            entity.setStartDateTime(referenceDateTime.withTimeAtStartOfDay());
        return entity;
    }

    private Entity parsePureNumber(String rawLabel, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
                                   DateTime referenceDateTime) {
        // A bare number is accepted as a year only after the suffix trimming and the range check
        // below.
        NumberEntity numberEntity = (NumberEntity) lowLevelEntities.get(match.start("pureNumber"));
        int year = (int) numberEntity.getValue();
        String digits = numberEntity.getText();
        int startIndex = expandStart(match, "pureNumber", numberEntity);
        int endIndex = expandEnd(match, "pureNumber", numberEntity);
        // Strip a trailing holiday suffix (五一, 六一, 八一, 十一) glued onto the year
        if (digits.endsWith("五一") || digits.endsWith("六一") || digits.endsWith("八一")) {
            // Integer division drops the last two decimal digits of the value, and the span loses
            // its last two characters so the suffix is left out of the entity's text.
            year = year / 100;
            endIndex -= 2;
        } else if (digits.endsWith("十一")) {
            // Only one digit and one character are dropped for this suffix.
            year = year / 10;
            endIndex -= 1;
        }
        // Both bounds are strict, so only 1951 through 2049 count as years; anything else, 1950
        // included, gives no entity.
        if (year > 1950 && year < 2050) {
            return new YearEntity(startIndex, endIndex, rawLabel.substring(startIndex, endIndex), getYearStart(year), getYearEnd(year));
        }
        return null;
    }

    private Entity parseDecade(String rawLabel, Matcher match, TreeMap<Integer, Entity> lowLevelEntities) {
        NumberEntity numberEntity = (NumberEntity) lowLevelEntities.get(match.start("decade"));
        int year = (int) numberEntity.getValue();
        // Only multiples of 10 below 100 are decades. A value such as 1980 is rejected here and
        // yields null.
        if (year < 100 && year % 10 == 0) {
            // Values above 20 fall in the 1900s, so 80 gives 1980 through 1989. Values of 20 or
            // less fall in the 2000s, so 20 gives 2020 and 0 gives 2000.
            if (year > 20) {
                year += 1900;
            } else {
                year += 2000;
            }
            DateTime startDateTime = getYearStart(year);
            DateTime endDateTime = getYearEnd(year + 9);
            return makeEntity(rawLabel, match, "decade", numberEntity, startDateTime, endDateTime);
        }
        return null;
    }

    @Override
    public DateTime getUnitStart(DateTime reference, int offset) {
        // The year of the reference shifted by offset; the month and day of the reference play no
        // part.
        return getYearStart(reference.getYear() + offset);
    }

    @Override
    public DateTime getDurationStart(DateTime reference, int offset, int direction) {
        // direction does not affect the result; this returns the same value as getUnitStart.
        return getYearStart(reference.getYear() + offset);
    }

    @Override
    public DateTime getUnitEnd(DateTime reference, int offset) {
        return getYearEnd(reference.getYear() + offset);
    }

    @Override
    public DateTime getDurationEnd(DateTime end, int offset, int direction) {
        // The year is taken from the given end value, not from a reference, and shifted by offset;
        // direction is ignored.
        return getYearEnd(end.getYear() + offset);
    }
}

/*
 * Recognizes month expressions and turns each regex match into a MonthEntity whose start and end
 * DateTimes come from a reference time. The expressions are relative words such as 上个月, numbered
 * months and 元月, quarters, and recent, past/future, last/next and offset month spans. parseEntity
 * dispatches on the named group that matched. Some helpers build the entity directly from month
 * boundaries in refer's year. Others delegate to the inherited parseRecent, parsePastFuture,
 * parseLastNext or parseOffset, and the overridden unit and duration methods supply month
 * arithmetic. Number values are read from lowEntities, keyed by group start in the tagged query.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.DateTimeUnitEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.MonthEntity;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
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

public class MonthParser extends DateTimeUnitParser {
    /**
     * Only monthList needs no Number tag; numberMonth also accepts 元 for 元月. Because "个" sits
     * between the number and 月, "<Number>个月前" cannot match numberMonth and falls to monthOffset.
     */
    private static Pattern pattern = Pattern.compile(StringUtils.join(Arrays.asList(
            // month list
            "(?<monthList>本月|这个月|上月|上个月|下月|下个月)",
            // 三月/十二月
            "(?<numberMonth><Number>|元)月份?",
            // 第四季度
            "第?(?<timeSeason><Number>)季度",
            "最近(?<recentMonths><Number>|几|半)个?月",
            "(?:过去|未来|之前|之后|今后)的?(?<pastFutureMonths><Number>|几|半)个月",
            "(?:上|前|下|后)(?<lastNextMonths><Number>)个月",
            "(?<monthOffset><Number>|半)个半?月(前|之前|以前|后|之后|以后|过后)"),
            "|"));

    /**
     * Maps each monthList word to a month offset from refer. It is filled once in the static
     * block, and parseMonthList reads it with a default of 0.
     */
    private static Map<String, Integer> monthOffsetMap = new HashMap<>();

    static {
        monthOffsetMap.put("本月", 0);
        monthOffsetMap.put("这个月", 0);
        monthOffsetMap.put("上月", -1);
        monthOffsetMap.put("上个月", -1);
        monthOffsetMap.put("下月", 1);
        monthOffsetMap.put("下个月", 1);
    }

    private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(EntityType.Number);

    @Override
    public String getName() {
        return "MonthParser";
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
        if (matcher.group("monthList") != null) {
            debugMatchingGroup(isDebug, debugTool, "monthList");
            return parseMonthList(query, matcher, lowEntities, refer);
        } else if (matcher.group("numberMonth") != null) {
            debugMatchingGroup(isDebug, debugTool, "numberMonth");
            return parseNumberMonth(query, matcher, lowEntities, refer);
        } else if (matcher.group("timeSeason") != null) {
            debugMatchingGroup(isDebug, debugTool, "timeSeason");
            return parseTimeSeason(query, matcher, lowEntities, refer);
        } else if (matcher.group("recentMonths") != null) {
            debugMatchingGroup(isDebug, debugTool, "recentMonths");
            return parseRecentMonths(query, matcher, lowEntities, refer);
        } else if (matcher.group("pastFutureMonths") != null) {
            debugMatchingGroup(isDebug, debugTool, "pastFutureMonths");
            return parsePastFutureMonths(query, matcher, lowEntities, refer);
        } else if (matcher.group("lastNextMonths") != null) {
            debugMatchingGroup(isDebug, debugTool, "lastNextMonths");
            return parseLastNextMonths(query, matcher, lowEntities, refer);
        } else if (matcher.group("monthOffset") != null) {
            debugMatchingGroup(isDebug, debugTool, "monthOffset");
            return parseMonthOffset(query, matcher, lowEntities, refer);
        } else {
            debugMatchingGroup(isDebug, debugTool, "None");
            return null;
        }
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.Month;
    }

    @Override
    public DateTime getDurationEnd(DateTime refer, int monthStart, int monthEnd) {
        // Months are approximated as 30 days and half months as 15 days. monthStart 2 and monthEnd
        // 1 give refer plus 75 days, at end of day here and at start of day in getDurationStart.
        return refer.plusDays(monthStart * 30).plusDays(monthEnd * 15).withTimeAtEndOfDay();
    }

    @Override
    public DateTime getDurationStart(DateTime refer, int monthStart, int monthEnd) {
        return refer.plusDays(monthStart * 30).plusDays(monthEnd * 15).withTimeAtStartOfDay();
    }

    @Override
    public DateTime getUnitStart(DateTime refer, int offset) {
        // Covers the whole calendar month offset months from refer. With refer in March, offset -1
        // gives February 1 at start of day, and getUnitEnd gives the last day of February at end
        // of day.
        return refer.plusMonths(offset).withMinDayOfMonth().withTimeAtStartOfDay();
    }

    @Override
    public DateTime getUnitEnd(DateTime refer, int offset) {
        return refer.plusMonths(offset).withMaxDayOfMonth().withTimeAtEndOfDay();
    }

    private DateTime getMonthEnd(DateTime refer, int month) {
        // The month is taken within refer's year.
        return refer.withMonthOfYear(month).withMaxDayOfMonth().withTimeAtEndOfDay();
    }

    private DateTime getMonthStart(DateTime refer, int month) {
        return refer.withMonthOfYear(month).withMinDayOfMonth().withTimeAtStartOfDay();
    }

    @Override
    public DateTimeUnitEntity makeEntity(String query, Matcher matcher, String groupName, NumberEntity base,
                                         DateTime start, DateTime end) {
        // The span is the group widened around the base Number entity by expandStart/expandEnd.
        int startIndex = expandStart(matcher, groupName, base);
        int endIndex = expandEnd(matcher, groupName, base);
        return new MonthEntity(startIndex, endIndex, query.substring(startIndex, endIndex), start, end);
    }

    @Override
    public DateTimeUnitEntity makeEntity(String query, Matcher matcher, int groupStart, DateTime start, DateTime end) {
        // Position-based variant for matches without an anchoring Number entity: the span starts
        // at groupStart and is as long as the whole match.
        int startIndex = groupStart;
        int endIndex = groupStart + matcher.end() - matcher.start();
        return new MonthEntity(startIndex, endIndex, query.substring(startIndex, endIndex), start, end);
    }

    /**
     * pattern: (上/本/下个)月
     */
    private Entity parseMonthList(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities, DateTime refer) {
        // The matched word selects the offset, so 上个月 gives -1 and the result is the full previous
        // calendar month. The start index comes from getStartByLastEntity, because no Number
        // entity lies inside this match.
        String monthStr = matcher.group("monthList");
        int base = MapUtils.getOrDefault(monthOffsetMap, monthStr, 0);
        DateTimeUnitEntity entity = makeEntity(query, matcher, getStartByLastEntity(matcher.start(), lowEntities),
                getUnitStart(refer, base), getUnitEnd(refer, base));
        // Marked relative because the month depends on refer.
        entity.setRelative(true);
        return entity;
    }

    /**
     * pattern: [number]个[半]月[前/后/之前/之后]
     */
    private Entity parseMonthOffset(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                    DateTime refer) {
        return parseOffset(query, matcher, lowEntities, refer, "monthOffset", GrainType.DATE);
    }

    /**
     * pattern: N月
     */
    private Entity parseNumberMonth(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                    DateTime refer) {
        int start = matcher.start("numberMonth");
        NumberEntity base = (NumberEntity) lowEntities.get(start);
        // 如果低层实体能找到，格式为"N月"
        if (base != null) {
            // The value is truncated to int; anything outside 1–12, such as 13月, yields nothing.
            int month = (int) (base.getValue());
            if (month < 1 || month > 12) {
                return null;
            }
            return makeEntity(query, matcher, "numberMonth", base, getMonthStart(refer, month),
                    getMonthEnd(refer, month));
        }
        // 找不到则格式应为"元月"
        start = getStartByLastEntity(start, lowEntities);
        if (query.charAt(start) == '元') {
            return makeEntity(query, matcher, start, getMonthStart(refer, 1), getMonthEnd(refer, 1));
        }
        return null;
    }

    /**
     * pattern: 过去/未来/...[number]个月
     */
    private Entity parsePastFutureMonths(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                         DateTime refer) {
        // The inherited parsePastFuture builds the span, and one day is then trimmed from it. When
        // the start lies before refer's day start (a past span), the end moves back one day to
        // that day's end. Otherwise the start moves forward one day to that day's start.
        DateTimeUnitEntity entity = parsePastFuture(query, matcher, lowEntities, refer, "pastFutureMonths",
                GrainType.MONTH);
        if (entity.getStartDateTime().getMillis() < refer.withTimeAtStartOfDay().getMillis()) {
            entity.setEndDateTime(
                    entity.getEndDateTime().plusDays(-1).withTimeAtEndOfDay()
            );
        } else {
            entity.setStartDateTime(entity.getStartDateTime().plusDays(1).withTimeAtStartOfDay());
        }
        return entity;
    }

    /**
     * pattern: 第 N 季度
     */
    private Entity parseTimeSeason(String query, Matcher matcher, Map<Integer, Entity> lowEntities,
                                   DateTime refer) {
        // Quarter N covers months 3N-2 through 3N, so 第四季度 gives October 1 to the end of December
        // 31 in refer's year. Values outside 1–4 are rejected.
        NumberEntity base = (NumberEntity) lowEntities.get(matcher.start("timeSeason"));
        int season = (int) base.getValue();
        if (season < 1 || season > 4) {
            return null;
        }
        return makeEntity(query, matcher, "timeSeason", base, getMonthStart(refer, 3 * (season - 1) + 1),
                getMonthEnd(refer, 3 * season));
    }


    /**
     * pattern: 上/前/下/后[number]个月
     */
    private Entity parseLastNextMonths(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                       DateTime refer) {
        // Handles 上/下 N 个月 through the inherited parseLastNext at MONTH grain.
        return parseLastNext(query, matcher, lowEntities, refer, "lastNextMonths", GrainType.MONTH);
    }

    /**
     * pattern: 最近[number/几/半][个]月
     */
    private Entity parseRecentMonths(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                     DateTime refer) {
        // Handles 最近 N 个月 through the inherited parseRecent.
        return parseRecent(query, matcher, lowEntities, refer, "recentMonths");
    }
}

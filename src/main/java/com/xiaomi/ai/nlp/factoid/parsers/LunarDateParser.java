/*
 * Recognizes Chinese lunar-calendar dates and turns them into a LunarEntity holding the equivalent
 * Gregorian date. A date is a month name or number followed by a day, optionally preceded by a
 * year and followed by a part of day or an hour. The pattern refers to Year, Number and Hour
 * entities found earlier through placeholders, and parseEntity looks those entities up in
 * lowLevelEntities by the start offset of each named group. It reads year, month, leap flag and
 * day, converts them with LunarUtil.lunar2Solar, may shift back one lunar year, then trims the
 * span and builds the result.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.DateTimeUnitEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.HourEntity;
import com.xiaomi.ai.nlp.factoid.entities.LunarEntity;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.YearEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DayType;
import com.xiaomi.ai.nlp.factoid.utils.LunarUtil;
import com.xiaomi.ai.nlp.factoid.utils.NumberConverter;
import com.xiaomi.ai.nlp.factoid.utils.Solar;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public class LunarDateParser extends RegexBasedParser {
    /**
     * Optional 农历/阴历 and year, optional 闰, a month as a number or 正/冬/腊, an optional tens prefix
     * 初/廿/卅, then exactly one day form: an Hour entity whose first character is the day, a Number
     * followed by 点 or 点半 holding day and hour, or a day Number with optional 日/号, part of day and
     * Hour.
     */
    private static Pattern pattern = Pattern.compile(StringUtils.join(Arrays.asList(
        "(?:农历|阴历)?" + "(?<lunarYear><Year>)?"
            + "的?"
            + "(?:农历|阴历)?"
            + "(?<lunarLeap>闰)?" + "(?<lunarMonth><Number>|正|冬|腊)" + "月"
            + "(?<lunarTens>初|廿|卅)?"
            + "((?<lunarDayHour><Hour>)" + "|(?<lunarDayNumberHour><Number>)点半?"
            + "|((?<lunarDay><Number>)(?:日|号)?的?(?<partOfDay>早上|早晨|晨间|下午|晚上|中午|午间|上午|傍晚|黄昏|凌晨|半夜|夜间|夜晚)"
            + "?(?<hour><Hour>)?)"
            + ")"), "|"));

    /**
     * Matches year text of exactly two or four Arabic digits, or two or four of the Chinese digits
     * 一 to 九; only such years skip the previous-year shift in parseEntity.
     */
    private static Pattern digitYearPtn = Pattern.compile("\\d{2}|\\d{4}|(一|二|三|四|五|六|七|八|九){2}|(一|二|三|四|五|六|七|八|九){4}");

    /**
     * Every word the partOfDay group accepts has an entry here, so lookups made from a match never
     * return null.
     */
    private static Map<String, DayType> dayTypeMap = new HashMap<String, DayType>();
    /**
     * These entities are needed beforehand to fill the Year, Number and Hour placeholders;
     * parseEntity casts its lookups to YearEntity, NumberEntity and HourEntity to match.
     */
    private static List<EntityType> lowLevelEntityTypes = Arrays.asList(EntityType.Number, EntityType.Year, EntityType.Hour);

    public LunarDateParser() {
    }

    static {
        dayTypeMap.put("早上", DayType.MORNING);
        dayTypeMap.put("早晨", DayType.MORNING);
        dayTypeMap.put("晨间", DayType.MORNING);
        dayTypeMap.put("下午", DayType.AFTERNOON);
        dayTypeMap.put("晚上", DayType.NIGHT);
        dayTypeMap.put("夜间", DayType.NIGHT);
        dayTypeMap.put("夜晚", DayType.NIGHT);
        dayTypeMap.put("中午", DayType.NOON);
        dayTypeMap.put("午间", DayType.NOON);
        dayTypeMap.put("上午", DayType.FORENOON);
        dayTypeMap.put("傍晚", DayType.EVENING);
        dayTypeMap.put("黄昏", DayType.EVENING);
        dayTypeMap.put("凌晨", DayType.EARLY_MORNING);
        dayTypeMap.put("半夜", DayType.EARLY_MORNING);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.LunarDate;
    }

    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    @Override
    public String getName() {
        return "LunarDateParser";
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public Entity parseEntity(String query, Matcher matches, TreeMap<Integer, Entity> lowLevelEntities,
                              DateTime today, DebugTool debugTool, boolean printDebugInfo) {
        if (printDebugInfo) {
            debugTool.outputDebugInfo("matches lunar date pattern");
        }

        // 月 保存月份
        NumberEntity monthEntity = null;
        // 日 保存日期
        NumberEntity dayEntity = null;
        // 点 保存小时
        HourEntity hourEntity = null;
        // 保存Hour类型的日期加小时
        HourEntity hourEntity2 = null;

        // 未给出年份时默认今年
        int lunarYear = today.getYear();
        // Gregorian year of the converted date, which can differ from lunarYear for dates late in
        // the lunar year.
        int actYear;

        // Span of the entity in query; start stays -1 until the year or month sets it.
        int start = -1;
        int end = 0;

        boolean leapFlag = false;

        int month = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;

        boolean hasHour = false;

        String leapStr;
        // 月十五日n点
        // 月六点
        DayType dayType = null;

        //Step1: parse month & day
        boolean isDigitYear = false;

        // A low-level entity is keyed in lowLevelEntities by its offset in the query, which equals
        // the group's start.
        if (matches.group("lunarYear") != null) {
            YearEntity yearEntity = (YearEntity) lowLevelEntities.get(matches.start("lunarYear"));
            lunarYear = yearEntity.getStartDateTime().getYear();
            start = expandStart(matches, "lunarYear", yearEntity);
            if (digitYearPtn.matcher(yearEntity.getText()).matches()) {
                isDigitYear = true;
            }
        }

        String lunarMonth = matches.group("lunarMonth");

        // 正 is the first month, 冬 the eleventh and 腊 the twelfth; a numeric month outside 1 to 12
        // becomes 0, which later makes the method return null.
        if (lunarMonth.equals("正")) {
            month = 1;
        } else if (lunarMonth.equals("冬")) {
            month = 11;
        } else if (lunarMonth.equals("腊")) {
            month = 12;
        } else {
            monthEntity = (NumberEntity) lowLevelEntities.get(matches.start("lunarMonth"));
            month = (int) monthEntity.getValue();
            if (month <= 0 || month > 12) {
                month = 0;
            }
        }

        // Without a year, the span starts at the month; a named month has no entity, so its start
        // comes from the match start through getStartByLastEntity.
        if (start == -1) {
            if (monthEntity == null) {
                start = getStartByLastEntity(matches.start(), lowLevelEntities);
            } else {
                start = expandStart(matches, "lunarMonth", monthEntity);
            }
        }

        if (matches.group("lunarLeap") != null) {
            leapFlag = true;
        }

        // The tens prefix adds to a single-digit day: 廿五 gives 5 + 20 = 25 and 卅 adds 30, while 初
        // or no prefix adds nothing.
        leapStr = matches.group("lunarTens");
        int tens = 0;
        if (leapStr != null) {
            if (leapStr.equals("廿")) {
                tens = 2;
            } else if (leapStr.equals("卅")) {
                tens = 3;
            }
        }

        if (matches.group("lunarDay") != null) {
            dayEntity = (NumberEntity) lowLevelEntities.get(matches.start("lunarDay"));
            day = (int) dayEntity.getValue();

            // Days 10 to 30 are kept as written and the prefix is ignored; any other value becomes
            // 0, which leads to a null result.
            if (day >= 1 && day <= 9) {
                day += tens * 10;
            } else if (day >= 10 && day <= 30) {
            } else {
                day = 0;
            }

            end = expandEnd(matches, "lunarDay", dayEntity);

            // A part-of-day word moves the end past that word; dayType stays null when neither a
            // part of day nor an hour is given.
            if (matches.group("partOfDay") != null) {
                String partOfDayStr = matches.group("partOfDay");
                dayType = dayTypeMap.get(partOfDayStr);
                end = getStartByLastEntity(matches.start("partOfDay"), lowLevelEntities) + partOfDayStr.length();
            }

            if (matches.group("hour") != null) {
                hourEntity = (HourEntity) lowLevelEntities.get(matches.start("hour"));
                hour = hourEntity.getStartDateTime().getHourOfDay();
                minute = hourEntity.getStartDateTime().getMinuteOfHour();
                hasHour = true;

                // An hour with no part-of-day word defaults to MORNING.
                if (dayType == null) {
                    dayType = DayType.MORNING;
                }
                end = expandEnd(matches, "hour", hourEntity);
            }
        } else if (matches.group("lunarDayHour") != null) {
            // Here the Hour entity's text also carries the day in its first character: 五八点 gives
            // day 5 and hour 8, or day 25 after 廿. Only a one-character day can be read this way.
            hourEntity2 = (HourEntity) lowLevelEntities.get(matches.start("lunarDayHour"));
            String hourEntityStr = hourEntity2.getText();
            String lunarDayStr = hourEntityStr.substring(0, 1);
            day = NumberConverter.parseNumSupportZhDigits(lunarDayStr).getKey().intValue();

            if (day >= 1 && day <= 9) {
                day += tens * 10;
            } else if (day >= 10 && day <= 30) {
            } else {
                day = 0;
            }

            // Without 点 no hour is taken, and the end is pulled back so the span covers only the
            // day character of the hour text.
            if (hourEntityStr.contains("点")) {
                String hourRetStr = hourEntityStr.substring(1, hourEntityStr.indexOf("点"));
                hour = NumberConverter.parseNumSupportZhDigits(hourRetStr).getKey().intValue();
                minute = hourEntity2.getStartDateTime().getMinuteOfHour();
                hasHour = true;

                dayType = DayType.MORNING;

                end = expandEnd(matches, "lunarDayHour", hourEntity2);
            } else {
                end = expandEnd(matches, "lunarDayHour", hourEntity2) - (hourEntityStr.length() - 1);
            }
        } else {
            // A Number followed by 点 carries both day and hour: 五八 before 点半 gives day 5, hour 8
            // and minute 30, with the minute read from whether the whole match ends with 点半.
            NumberEntity hourEntity1 = (NumberEntity) lowLevelEntities.get(matches.start("lunarDayNumberHour"));
            String hourEntityStr = hourEntity1.getText();
            String lunarDayStr = hourEntityStr.substring(0, 1);
            day = NumberConverter.parseNumSupportZhDigits(lunarDayStr).getKey().intValue();

            if (day >= 1 && day <= 9) {
                day += tens * 10;
            } else if (day >= 10 && day <= 30) {
            } else {
                day = 0;
            }

            String hourRetStr = hourEntityStr.substring(1);

            hour = NumberConverter.parseNumSupportZhDigits(hourRetStr).getKey().intValue();
            minute = matches.group().endsWith("点半") ? 30 : 0;

            hasHour = true;

            dayType = DayType.MORNING;

            end = expandEnd(matches, "lunarDayNumberHour", hourEntity1);
        }

        // 异常处理
        if (month == 0 || day == 0) return null;

        // A null conversion drops the match.
        Solar solar = LunarUtil.lunar2Solar(lunarYear, month, day, leapFlag);
        if (solar == null) {
            return null;
        }

        actYear = solar.getYear();

        // 上半年提到的未写明数字年份的农历日期，若落入下一公历年，则改用上一农历年
        if (lunarYear < actYear && today.getMonthOfYear() <= 6 && !isDigitYear) {
            actYear = lunarYear - 1;
            solar = LunarUtil.lunar2Solar(actYear, month, day, leapFlag);
            if (solar == null) {
                return null;
            }
            actYear = solar.getYear();
        }

        // From here on, month and day hold Gregorian values.
        month = solar.getMonth();
        day = solar.getDay();

        // The pattern allows 的 after the year and after the day, so a leading or trailing 的 is
        // dropped from the span.
        if (query.charAt(start) == '的') {
            start += 1;
        }

        if (query.charAt(end - 1) == '的') {
            end -= 1;
        }

        // Hour and minute stay 0 when no time was parsed; hasHour records whether a time was
        // given.
        LunarEntity lunarEntity = new LunarEntity(start, end, query.substring(start, end),
                new DateTime(actYear, month, day, hour, minute, 0), dayType, hasHour);
        return lunarEntity;
    }
}

/*
 * Rewrites date references on video-domain entities into compact yyyyMMdd strings and range
 * expressions under the ref value keys "date" and "year". A range is written as "S<E", an open
 * bound as ">S" or "<E", and a single day as one date. adapt filters the list through
 * FactoidExtractor.filterEntity, then updates each entity's ref values in place. A festival date
 * whose token matches a year expression is replaced by a new entity covering only the matched
 * text. checkDateInDuration clips ranges that contain the base time so that they end on the base
 * day.
 */
package com.xiaomi.ai.nlp.factoid.adapters;

import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.FactoidExtractor;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTimeModel;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoAdapter extends DomainAdapter {
    /**
     * Dates are written as eight digits so that formatDateString can join them into range strings
     * and the year can be cut from the first four characters.
     */
    private static final String dateFormat = "yyyyMMdd";
    private static final String DATE = "date";
    private static final String YEAR = "year";
    /**
     * The ^ anchor applies only to the grouped numeric forms: four digits with optional 年, two
     * Arabic digits with optional 年, or two digits followed by 年, all at the token start. The
     * relative-year words after the group can match anywhere in the token.
     */
    private static final Pattern yearPattern = Pattern.compile(
            "^(?:[零一二三四五六七八九0-9]{4}年?|[0-9]{2}年?|[零一二三四五六七八九0-9]{2}年)|今年|去年|明年|前年|后年");

    /**
     * Returns true when baseTime lies within the inclusive range. A missing start counts as epoch
     * 0, so only the end bound limits it, and a missing end always yields false.
     */
    private boolean checkDateInDuration(String startDateTime, String endDateTime,
                                        DateTime baseTime) {
        long baseTs = baseTime.getMillis();
        long startTs = StringUtils.isNullOrEmpty(startDateTime) ? 0 : DateTime.getMillis(startDateTime);
        if (StringUtils.isNullOrEmpty(endDateTime)) {
            return false;
        }
        long endTs = DateTime.getMillis(endDateTime);
        return startTs <= baseTs && baseTs <= endTs;
    }

    /**
     * With isDecade both values are cut to their first four characters, so both must then hold at
     * least four. An empty end gives ">S"; otherwise the result is "S<E", and for a decade S and E
     * are just the two four-digit years.
     */
    private String formatDateString(String startDateTime, String endDateTime, boolean isDecade) {
        if (isDecade) {
            startDateTime = startDateTime.substring(0, 4);
            endDateTime = endDateTime.substring(0, 4);
        }
        if (endDateTime.isEmpty()) {
            return String.format(">%s", startDateTime);
        } else {
            return String.format("%s<%s", startDateTime, endDateTime);
        }
    }

    @Override
    public List<FactoidEntity> adapt(List<FactoidEntity> entities,
                                     DateTime baseTime, TimeZone timeZone) {
        // The filtered list is the one that is walked, changed and returned.
        entities = FactoidExtractor.filterEntity(entities);
        // An index loop is used because an element may be replaced through entities.set during the
        // walk.
        for (int i = 0; i < entities.size(); i++) {
            FactoidEntity entity = entities.get(i);
            String token = entity.getToken();
            Map<String, DateTimeModel> refDateTimeModels = entity.getRefDateTimeModelMap();
            // All reference models of one entity write into this one map, so a later entry can
            // overwrite or clear what an earlier one put.
            Map<String, String> refValues = entity.getRefValues();
            if (refValues == null) {
                refValues = new HashMap<>();
            }
            if (refDateTimeModels != null) {
                for (Map.Entry<String, DateTimeModel> e : refDateTimeModels.entrySet()) {
                    String refKey = e.getKey();
                    DateTimeModel refModel = e.getValue();
                    switch (refKey) {
                        case "duration":
                            String startDate = DateTime.fromDateTimeString(refModel.getStart()).toString(dateFormat);
                            String endDate = DateTime.fromDateTimeString(refModel.getEnd()).toString(dateFormat);
                            // A range that starts and ends on the same day is stored as that
                            // single date, and the break leaves the switch before any range logic
                            // runs.
                            if (startDate.equals(endDate)) {
                                refValues.put(DATE, startDate);
                                break;
                            }
                            // If the base time falls inside the range, the end is pulled back to
                            // the base day, so a range running past the base time stops there.
                            if (checkDateInDuration(refModel.getStart(), refModel.getEnd(), baseTime)) {
                                endDate = baseTime.toString(dateFormat);
                            }
                            String grain = refModel.getGrain();
                            String dateRange = formatDateString(startDate, endDate, token.contains("年代"));
                            // A token ending in 前 or 后 replaces the range with an open bound at
                            // the first day of the end or start year. The end year is taken after
                            // any clipping to the base day.
                            if (token.endsWith("前")) {
                                dateRange = "<" + endDate.substring(0, 4) + "0101";
                            } else if (token.endsWith("后")) {
                                dateRange = ">" + startDate.substring(0, 4) + "0101";
                            }
                            if (grain.equals("recent")) {
                                // For these exact recent-period tokens, every ref value collected
                                // so far for the entity is cleared and nothing is stored.
                                if (token.equals("最近") || token.equals("这几天") || token.equals("这两天")) {
                                    refValues.clear();
                                    break;
                                }
                            }
                            // Year-grain ranges go only under "year"; all other grains store the
                            // range under both keys.
                            if (!YEAR.equals(refModel.getGrain())) {
                                refValues.put(DATE, dateRange);
                            }
                            refValues.put(YEAR, dateRange);
                            break;
                        case "date_time":
                        case "date":
                            String dateTime = DateTime.fromDateTimeString(refModel.getValue()).toString(dateFormat);
                            if (!dateTime.isEmpty()) {
                                // A festival date only produces a value when the token matches
                                // yearPattern. The year range then runs from the first day of that
                                // year to its last day, or to the base day when the base time
                                // falls inside that year.
                                if (refModel.getFestivalTag()) {
                                    int year = Integer.valueOf(dateTime.substring(0, 4));
                                    Matcher matcher = yearPattern.matcher(entity.getToken());
                                    if (matcher.find()) {
                                        String endTime;
                                        if (checkDateInDuration(year + "-01-01T00:00:00",
                                                year + "-12-31T23:59:59",
                                                baseTime)) {
                                            endTime = baseTime.toString(dateFormat);
                                        } else {
                                            endTime = year + "1231";
                                        }
                                        refValues.put(YEAR, formatDateString(year + "0101",
                                                endTime, false));
                                        // The replacement spans the matched text from the original
                                        // begin index, takes the year plus 年 as its token, has no
                                        // reference models and shares this refValues map. The
                                        // original object still receives the map below.
                                        FactoidEntity newEntity = new FactoidEntity(entity.getBeginIndex(),
                                                entity.getBeginIndex() + matcher.group(0).length(),
                                                year + "年", refValues, null);
                                        entities.set(i, newEntity);
                                    }
                                } else if (refModel.getSubType() != null && refModel.getSubType().equals("offset")) {
                                    // An offset date becomes an upper bound when the token ends in
                                    // 前 and a lower bound otherwise, written under both keys.
                                    if (token.endsWith("前")) {
                                        refValues.put(YEAR, "<" + dateTime);
                                        refValues.put(DATE, "<" + dateTime);
                                    } else {
                                        refValues.put(YEAR, ">" + dateTime);
                                        refValues.put(DATE, ">" + dateTime);
                                    }
                                } else if (!refModel.getFestivalTag()) {
                                    // A plain date with no festival tag and no offset is stored as
                                    // one day under "date" only.
                                    refValues.put(DATE, dateTime);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Ref values are set only when the entity has a reference model map; otherwise the
                // entity keeps what it already had.
                entity.setRefValues(refValues);
            }
        }
        return entities;
    }
}

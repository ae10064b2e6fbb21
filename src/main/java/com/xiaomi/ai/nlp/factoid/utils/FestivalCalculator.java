/*
 * Resolves festival and solar-term names to calendar dates, using tables read once from classpath
 * resources in the static initializer. festivals.conf fills festivalDateTable (real name to
 * calendar type to a date code) and fesNormMap (each alias to the real names it may denote).
 * solar_terms.conf fills solarTermTable with fixed dates per name and year. Callers turn an alias
 * into real names with getNormFestivals or getFesTypes, then compute a date per type through
 * getFestivalByType, which dispatches to a fixed date, a lunar conversion, an nth-weekday rule or
 * a table lookup. getFestivals runs the same computations for every year in a range and returns
 * the hits sorted by time.
 */
package com.xiaomi.ai.nlp.factoid.utils;

import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FestivalCalculator {
    private static final String SOLAR_TERM_TYPE = "solar_term";
    private static final String LUNAR_FES_TYPE = "lunar";
    private static final String WESTERN_FES_TYPE = "western";
    private static final String SOLAR_FES_TYPE = "solar";

    /**
     * Real festival name to calendar type to its date code: MMDD for solar and lunar, and month,
     * week ordinal and weekday digit for western.
     */
    private static Map<String, Map<String, String>> festivalDateTable;

    /**
     * Solar term name, with one entry per alias, to year string to a midnight date; only years
     * listed in the resource can be answered.
     */
    private static Map<String, Map<String, DateTime>> solarTermTable;

    /**
     * Alias to the set of real festival names it may denote; one alias can map to several real
     * names.
     */
    private static Map<String, Set<String>> fesNormMap;

    static {
        // Festival data loads before solar terms; an IOException from either is only reported to
        // standard output, not rethrown.
        try {
            loadFestival();
            loadSolarTerm();
        } catch (IOException e) {
            System.out.println("Failed to initialize FestivalCalculator");
        }
    }

    /**
     * Orders longer strings first: it returns 1 when a is shorter, so sorting "ab" and "abc" puts
     * "abc" ahead, and equal lengths compare as 0.
     */
    private static int compareLength(String a, String b) {
        if (a.length() == b.length()) {
            return 0;
        } else if (a.length() < b.length()) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Returns every alias, not every real name, longest first.
     */
    public static List<String> getAllFestivals() {
        List<String> result = new ArrayList<String>();
        for (Map.Entry<String, Set<String>> any : fesNormMap.entrySet()) {
            result.add(any.getKey());
        }
        // Collections.sort is stable, so names of equal length keep the HashMap's iteration order,
        // which is not fixed.
        Collections.sort(result, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return compareLength(o1, o2);
            }
        });
        return result;
    }

    /**
     * Returns every solar term alias, longest first, ordered the same way as getAllFestivals.
     */
    public static List<String> getAllSolarTerms() {
        List<String> result = new ArrayList<String>();
        result.addAll(solarTermTable.keySet());
        Collections.sort(result, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return compareLength(o1, o2);
            }
        });
        return result;
    }

    /**
     * Unions the calendar types of every real festival the alias maps to; an unknown alias yields
     * a new empty set.
     */
    public static Set<String> getFesTypes(String fes) {
        Set<String> result = new HashSet<String>();
        if (!fesNormMap.containsKey(fes)) {
            return result;
        }
        for (String foo : fesNormMap.get(fes)) {
            result.addAll(festivalDateTable.get(foo).keySet());
        }
        return result;
    }

    /**
     * Any type other than solar, lunar or western, including solar_term, is looked up in the solar
     * term table under the same name.
     */
    public static DateTime getFestivalByType(String fes, String type, int year) {
        if (type.equals(SOLAR_FES_TYPE)) {
            return getSolarFestival(fes, year);
        } else if (type.equals(LUNAR_FES_TYPE)) {
            return getLunarFestival(fes, year);
        } else if (type.equals(WESTERN_FES_TYPE)) {
            return getWestFesival(fes, year);
        } else {
            return getSolarTerm(fes, year);
        }
    }

    public static List<Pair<DateTime, String>> getFestivals(DateTime startTime,
                                                            DateTime endTime) {
        // A reversed range is swapped by recursing once with the arguments exchanged.
        if (startTime.getMillis() > endTime.getMillis()) {
            return getFestivals(endTime, startTime);
        }
        // Widening to whole days makes a festival at midnight of the start day count and makes the
        // end day inclusive.
        startTime = startTime.withTimeAtStartOfDay();
        endTime = endTime.withTimeAtEndOfDay();
        // Every calendar year the range touches is evaluated in full, and only hits inside the
        // range are kept.
        int begin = startTime.getYear(), end = endTime.getYear();
        List<Pair<DateTime, String>> result = new ArrayList<Pair<DateTime, String>>();
        // Aliases of a solar term share one DateTime per year, so identity marks a term already added.
        Set<DateTime> added = Collections.newSetFromMap(new IdentityHashMap<DateTime, Boolean>());
        for (int i = begin; i <= end; ++i) {
            for (String fes : festivalDateTable.keySet()) {
                for (String type : festivalDateTable.get(fes).keySet()) {
                    DateTime time;
                    if (type.equals(SOLAR_TERM_TYPE)) {
                        time = getSolarTerm(fes, i);
                    } else {
                        time = getFestivalByType(fes, type, i);
                    }
                    // The check compares whole seconds, so the millisecond parts of the bounds are
                    // dropped before the inclusive test.
                    if (time != null && time.getMillis() / 1000 >= startTime.getMillis() / 1000 &&
                            time.getMillis() / 1000 <= endTime.getMillis() / 1000) {
                        added.add(time);
                        result.add(new Pair<DateTime, String>(time, fes));
                    }
                }
            }
            // Solar terms are also scanned from their own table, so a term is found even when
            // festivals.conf does not list it.
            for (String result_foo : solarTermTable.keySet()) {
                String fes = result_foo.split("\\|")[0];
                DateTime time = getSolarTerm(fes, i);
                if (time != null && time.getMillis() / 1000 >= startTime.getMillis() / 1000 &&
                        time.getMillis() / 1000 <= endTime.getMillis() / 1000 && added.add(time)) {
                    result.add(new Pair<DateTime, String>(time, fes));
                }
            }
        }
        // Stable sort by timestamp; hits on the same instant keep the order in which they were
        // collected.
        Collections.sort(result, new Comparator<Pair<DateTime, String>>() {
            @Override
            public int compare(Pair<DateTime, String> first,
                               Pair<DateTime, String> second) {
                long time0 = first.getKey().getMillis();
                long time1 = second.getKey().getMillis();
                if (time0 == time1) {
                    return 0;
                }
                return time0 < time1 ? -1 : 1;
            }
        });
        return result;
    }

    /**
     * Reads the MMDD lunar code, so "0815" gives month 8, day 15, and converts it through
     * LunarUtil as a non-leap month; a null conversion yields null.
     */
    public static DateTime getLunarFestival(String fes, int year) {
        if (festivalDateTable.containsKey(fes) &&
                festivalDateTable.get(fes).containsKey(LUNAR_FES_TYPE)) {
            String val = festivalDateTable.get(fes).get(LUNAR_FES_TYPE);
            int month = Integer.valueOf(val.substring(0, 2));
            int day = Integer.valueOf(val.substring(2, 4));
            Solar time = LunarUtil.lunar2Solar(year, month, day, false);
            if (time == null) {
                return null;
            }
            int solarYear = time.getYear();
            // the lunar date fell into the next solar year, use the previous lunar year
            if (solarYear > year) {
                time = LunarUtil.lunar2Solar(year - 1, month, day, false);
                if (time == null) {
                    return null;
                }
                solarYear = time.getYear();
            }
            month = time.getMonth();
            day = time.getDay();
            // The result is 00:00:00 on the converted solar date.
            return new DateTime(solarYear, month, day, 0, 0, 0);
        } else {
            return null;
        }
    }

    /**
     * For a known alias it returns the stored set itself, so changes made by the caller alter the
     * table; an unknown alias gets a fresh empty set.
     */
    public static Set<String> getNormFestivals(String fes) {
        if (!fesNormMap.containsKey(fes)) {
            return new HashSet<String>();
        }
        return fesNormMap.get(fes);
    }

    /**
     * The solar code is a fixed MMDD, so "1001" yields month 10, day 1 of the requested year at
     * midnight.
     */
    public static DateTime getSolarFestival(String fes, int year) {
        if (festivalDateTable.containsKey(fes) &&
                festivalDateTable.get(fes).containsKey(SOLAR_FES_TYPE)) {
            String val = festivalDateTable.get(fes).get(SOLAR_FES_TYPE);
            int month = Integer.valueOf(val.substring(0, 2));
            int day = Integer.valueOf(val.substring(2, 4));
            return new DateTime(year, month, day, 0, 0, 0);
        } else {
            return null;
        }
    }

    /**
     * Years are keyed by String.valueOf(year), so table keys must be plain decimal years; a name
     * or year absent from the table returns null.
     */
    public static DateTime getSolarTerm(String name, int year) {
        String yearStr = String.valueOf(year);
        if (solarTermTable.containsKey(name) &&
                solarTermTable.get(name).containsKey(yearStr)) {
            return solarTermTable.get(name).get(yearStr);
        } else {
            return null;
        }
    }

    /**
     * The western code is MM, then the week ordinal, then the target weekday digit, so "0527"
     * means month 5, second occurrence, weekday 7.
     */
    public static DateTime getWestFesival(String fes, int year) {
        if (festivalDateTable.containsKey(fes) &&
                festivalDateTable.get(fes).containsKey(WESTERN_FES_TYPE)) {
            String val = festivalDateTable.get(fes).get(WESTERN_FES_TYPE);
            int month = Integer.valueOf(val.substring(0, 2));
            int nWeek = Integer.valueOf(val.substring(2, 3));
            int nDay = Integer.valueOf(val.substring(3, 4));
            // Starting from the 1st and skipping nWeek - 1 whole weeks lands in the seven-day
            // window whose first matching weekday is the nth occurrence.
            DateTime time = new DateTime(year, month, 1, 0, 0, 0);
            time = time.plusWeeks(nWeek - 1);
            int wDay = time.getDayOfWeek();
            // Moves forward to the target weekday. At weekday 3 with nDay 7 it adds 4; at weekday
            // 5 with nDay 2 it adds 2 - 5 + 7 = 4; a matching weekday stays put.
            if (wDay < nDay) {
                time = time.plusDays(nDay - wDay);
            } else if (wDay > nDay) {
                time = time.plusDays(nDay - wDay + 7);
            }
            return time;
        } else {
            return null;
        }
    }

    /**
     * Each non-comment line is type, date code, "|"-separated aliases and real name; lines without
     * exactly four comma fields are skipped, and a later line with the same real name and type
     * overwrites the date.
     */
    private static void loadFestival() throws IOException {
        festivalDateTable = new HashMap<String, Map<String, String>>();
        fesNormMap = new HashMap<String, Set<String>>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                FestivalCalculator.class.getResourceAsStream("/festivals.conf"), StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("#")) {
                continue;
            }
            String[] elem = line.split(",");
            if (elem.length != 4) {
                continue;
            }
            String type = elem[0].trim();
            String date = elem[1].trim();
            String normName = elem[2].trim();
            String realName = elem[3].trim();
            // Every alias on the line maps to the same real name, so an alias that appears on
            // several lines collects several real names.
            for (String foo : normName.split("\\|")) {
                if (!festivalDateTable.containsKey(realName)) {
                    festivalDateTable.put(realName, new HashMap<String, String>());
                }
                festivalDateTable.get(realName).put(type, date);
                if (!fesNormMap.containsKey(foo)) {
                    fesNormMap.put(foo, new HashSet<String>());
                }
                fesNormMap.get(foo).add(realName);
            }
        }
        reader.close();
    }

    /**
     * Each non-comment line is year, MMDD date and "|"-separated names; lines without exactly
     * three comma fields are skipped.
     */
    private static void loadSolarTerm() throws IOException {
        solarTermTable = new HashMap<String, Map<String, DateTime>>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                FestivalCalculator.class.getResourceAsStream("/solar_terms.conf"), StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("#")) {
                continue;
            }
            String[] elem = line.split(",");
            if (elem.length != 3) {
                continue;
            }
            String year_str = elem[0].trim();
            String date = elem[1].trim();
            String normName = elem[2].trim();
            int year = Integer.valueOf(year_str);
            int month = Integer.valueOf(date.substring(0, 2));
            int day = Integer.valueOf(date.substring(2, 4));
            // The DateTime is built once and stored under every alias, so all aliases of a term
            // share one object per year.
            DateTime time = new DateTime(year, month, day, 0, 0, 0);
            for (String foo : normName.split("\\|")) {
                if (!solarTermTable.containsKey(foo)) {
                    solarTermTable.put(foo, new HashMap<String, DateTime>());
                }
                // A repeated name and year keeps the date from the last line read.
                solarTermTable.get(foo).put(year_str, time);
            }
        }
        reader.close();
    }
}

/*
 * Groups slot-value wrappers that all share one shape: each nested class extends GeneralType and
 * keeps a single value in the inherited value field. That value can be filled through the no-arg
 * constructor plus the fluent setValue, through the one-argument constructor, or through a static
 * read factory. Every wrapper except ContentProvider holds a plain String, stored exactly as
 * given. ContentProvider holds a MiaiContentProvider constant instead. That enum converts between
 * constants and their lowercase wire names: read and find fall back to Default on any unknown
 * name, and write emits the lowercase name.
 */
package com.xiaomi.ai.api.intent.slots;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.GeneralType;

public class Miai {
    /**
     * Holds one String slot value in the value field inherited from GeneralType. The later String
     * wrappers repeat these members line for line, so a change to this pattern has to be made in
     * each class.
     */
    public static class Town extends GeneralType<String> {
        /**
         * Assigns nothing, so value stays as GeneralType initializes it until setValue or another
         * write fills it.
         */
        public Town() {
        }

        /**
         * Wraps the argument unchanged, with no trimming, parsing or checking. For example,
         * read(null) gives a Town whose getValue() returns null.
         */
        public static Town read(String str) {
            return new Town(str);
        }

        public Town(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        /**
         * Overwrites any earlier value and returns this so calls chain. For example, new
         * Town().setValue(a).setValue(b) ends holding b on that same instance.
         */
        @Required
        public Town setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Keeps the zone text verbatim; any format the string follows is neither checked nor
     * normalized here.
     */
    public static class Timezone extends GeneralType<String> {
        public Timezone() {
        }

        public static Timezone read(String str) {
            return new Timezone(str);
        }

        public Timezone(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Timezone setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Stores the interval as one undivided String; start and end are not split out or validated.
     */
    public static class TimeInterval extends GeneralType<String> {
        public TimeInterval() {
        }

        public static TimeInterval read(String str) {
            return new TimeInterval(str);
        }

        public TimeInterval(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public TimeInterval setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Holds time text only; nothing here converts it into a time object or checks it.
     */
    public static class Time extends GeneralType<String> {
        public Time() {
        }

        public static Time read(String str) {
            return new Time(str);
        }

        public Time(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Time setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Same single-String wrapper; its value is kept exactly as supplied by the caller.
     */
    public static class Sport extends GeneralType<String> {
        public Sport() {
        }

        public static Sport read(String str) {
            return new Sport(str);
        }

        public Sport(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Sport setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Song name kept as raw text; no lookup against any catalogue happens in this class.
     */
    public static class Song extends GeneralType<String> {
        public Song() {
        }

        public static Song read(String str) {
            return new Song(str);
        }

        public Song(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Song setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Keeps the season as a String, so a value such as "2" is not converted to an int and nothing
     * is range-checked.
     */
    public static class Season extends GeneralType<String> {
        public Season() {
        }

        public static Season read(String str) {
            return new Season(str);
        }

        public Season(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Season setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Rating stays textual; no numeric scale or bounds are enforced by read or setValue.
     */
    public static class Rating extends GeneralType<String> {
        public Rating() {
        }

        public static Rating read(String str) {
            return new Rating(str);
        }

        public Rating(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Rating setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Radio station name stored verbatim, independent of the RadioChannel wrapper below.
     */
    public static class RadioName extends GeneralType<String> {
        public RadioName() {
        }

        public static RadioName read(String str) {
            return new RadioName(str);
        }

        public RadioName(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public RadioName setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Channel stays a String even when it looks numeric, so leading zeros or frequencies survive
     * unchanged.
     */
    public static class RadioChannel extends GeneralType<String> {
        public RadioChannel() {
        }

        public static RadioChannel read(String str) {
            return new RadioChannel(str);
        }

        public RadioChannel(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public RadioChannel setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Province text kept as given; its link to City, District or Country is not modeled in this
     * class.
     */
    public static class Province extends GeneralType<String> {
        public Province() {
        }

        public static Province read(String str) {
            return new Province(str);
        }

        public Province(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Province setValue(String value) {
            this.value = value;
            return this;
        }
    }

    public enum MiaiContentProvider {
        @JsonEnumDefaultValue
        Default(0, "default"),
        Iqiyi(1, "iqiyi"),
        Tencent(2, "tencent"),
        Youku(3, "youku"),
        Bilibili(4, "bilibili"),
        Mangotv(5, "mangotv"),
        Sohu(6, "sohu"),
        Pptvjutiyu(7, "pptvjutiyu"),
        Xunleikankan(8, "xunleikankan"),
        Ximalaya(9, "ximalaya"),
        Qingting(10, "qingting"),
        Kaishu(11, "kaishu"),
        Dedao(12, "dedao"),
        Hongen(13, "hongen"),
        Beiwaradio(14, "beiwaradio"),
        Pinkfong(15, "pinkfong"),
        Qqfm(16, "qqfm"),
        Ifeng(17, "ifeng"),
        Tingtingradio(18, "tingtingradio"),
        Babybus(19, "babybus"),
        Dedaotingshu(20, "dedaotingshu"),
        Lanrentingshu(21, "lanrentingshu"),
        Bilinwaijiao(22, "bilinwaijiao"),
        Jingyasiting(23, "jingyasiting"),
        Autolearning(24, "autolearning"),
        Gongba(25, "gongba"),
        Miphone(26, "miphone");

        /**
         * Stored explicitly rather than taken from ordinal(). In the current list it equals each
         * constant's position, 0 through 26, but it would keep its value if constants were
         * reordered.
         */
        private int id;
        /**
         * Lowercase wire form of the constant. It differs from Enum.name(), which returns the
         * identifier: for Bilibili, getName() gives "bilibili" while name() gives "Bilibili".
         */
        private String name;

        MiaiContentProvider(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Scans values() in declaration order and returns the first exact, case-sensitive match on
         * the lowercase name. For example, find("tencent") returns Tencent with id 2, while
         * find("Tencent") and find(null) match nothing, because String.equals is false for both.
         */
        public static MiaiContentProvider find(String name) {
            for (MiaiContentProvider value: values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            // Reached only when nothing matched. The enum has 27 constants, so the length test
            // always passes and the result is always Default; the null branch is never taken with
            // the current list.
            return values().length > 0 ? values()[0] : null;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Delegates to find, so it never throws for an unknown or null string and yields Default
         * instead.
         */
        public static MiaiContentProvider read(String str) {
            return find(str);
        }

        /**
         * Emits the lowercase name, so read(write(Youku)) returns Youku. A null argument throws
         * NullPointerException when getName is called.
         */
        public static String write(MiaiContentProvider type) {
            return type.getName();
        }
    }

    /**
     * Ordinal words or digits stay as text; no conversion to a position index happens here.
     */
    public static class Ordinal extends GeneralType<String> {
        public Ordinal() {
        }

        public static Ordinal read(String str) {
            return new Ordinal(str);
        }

        public Ordinal(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Ordinal setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Holds digits as a String with no numeric parsing. Inside Miai, the simple name Number refers
     * to this class rather than java.lang.Number, so code here that needs the latter must write it
     * fully qualified.
     */
    public static class Number extends GeneralType<String> {
        public Number() {
        }

        public static Number read(String str) {
            return new Number(str);
        }

        public Number(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Number setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Album title kept verbatim; it is not tied to any Song or Artist instance.
     */
    public static class MusicAlbum extends GeneralType<String> {
        public MusicAlbum() {
        }

        public static MusicAlbum read(String str) {
            return new MusicAlbum(str);
        }

        public MusicAlbum(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public MusicAlbum setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Multiplier text stored as given; no arithmetic is performed on it.
     */
    public static class Multiple extends GeneralType<String> {
        public Multiple() {
        }

        public static Multiple read(String str) {
            return new Multiple(str);
        }

        public Multiple(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Multiple setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Movie title as a raw String, with no normalization of case or spacing.
     */
    public static class MovieName extends GeneralType<String> {
        public MovieName() {
        }

        public static MovieName read(String str) {
            return new MovieName(str);
        }

        public MovieName(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public MovieName setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Award name kept as plain text, like the other descriptive wrappers.
     */
    public static class MovieAward extends GeneralType<String> {
        public MovieAward() {
        }

        public static MovieAward read(String str) {
            return new MovieAward(str);
        }

        public MovieAward(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public MovieAward setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Unit text is not checked against any known set of units.
     */
    public static class MeasureUnit extends GeneralType<String> {
        public MeasureUnit() {
        }

        public static MeasureUnit read(String str) {
            return new MeasureUnit(str);
        }

        public MeasureUnit(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public MeasureUnit setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Lyricist name stored verbatim, separate from the Composer and Artist wrappers.
     */
    public static class Lyricist extends GeneralType<String> {
        public Lyricist() {
        }

        public static Lyricist read(String str) {
            return new Lyricist(str);
        }

        public Lyricist(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Lyricist setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Free-form place text, independent of the structured Country, Province, City, District and
     * Town wrappers.
     */
    public static class Location extends GeneralType<String> {
        public Location() {
        }

        public static Location read(String str) {
            return new Location(str);
        }

        public Location(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Location setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Language text kept as supplied; it is not converted to a Locale or checked.
     */
    public static class Language extends GeneralType<String> {
        public Language() {
        }

        public static Language read(String str) {
            return new Language(str);
        }

        public Language(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Language setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Fraction stays a String, so forms like "1/2" are not evaluated or reduced.
     */
    public static class Fraction extends GeneralType<String> {
        public Fraction() {
        }

        public static Fraction read(String str) {
            return new Fraction(str);
        }

        public Fraction(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Fraction setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Character name stored as plain text.
     */
    public static class FictionalCharacter extends GeneralType<String> {
        public FictionalCharacter() {
        }

        public static FictionalCharacter read(String str) {
            return new FictionalCharacter(str);
        }

        public FictionalCharacter(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public FictionalCharacter setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Episode number held as text; read performs no integer parsing, so any string is accepted.
     */
    public static class Episode extends GeneralType<String> {
        public Episode() {
        }

        public static Episode read(String str) {
            return new Episode(str);
        }

        public Episode(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Episode setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Duration kept as raw text and not converted to java.time types; no unit or range is checked.
     */
    public static class Duration extends GeneralType<String> {
        public Duration() {
        }

        public static Duration read(String str) {
            return new Duration(str);
        }

        public Duration(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Duration setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * District name stored verbatim, the finest administrative level among these wrappers.
     */
    public static class District extends GeneralType<String> {
        public District() {
        }

        public static District read(String str) {
            return new District(str);
        }

        public District(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public District setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Combined date-time text stored unparsed, separate from the Date and Time wrappers.
     */
    public static class Datetime extends GeneralType<String> {
        public Datetime() {
        }

        public static Datetime read(String str) {
            return new Datetime(str);
        }

        public Datetime(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Datetime setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Date text kept as a String. No Date type is imported in this file, so the simple name Date
     * inside Miai refers only to this wrapper.
     */
    public static class Date extends GeneralType<String> {
        public Date() {
        }

        public static Date read(String str) {
            return new Date(str);
        }

        public Date(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Date setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Currency text held as given; codes and symbols are both accepted unchanged.
     */
    public static class Currency extends GeneralType<String> {
        public Currency() {
        }

        public static Currency read(String str) {
            return new Currency(str);
        }

        public Currency(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Currency setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Country name stored verbatim, with no code lookup.
     */
    public static class Country extends GeneralType<String> {
        public Country() {
        }

        public static Country read(String str) {
            return new Country(str);
        }

        public Country(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Country setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * The only wrapper whose value is an enum rather than a String, so its getter and setter are
     * typed to MiaiContentProvider.
     */
    public static class ContentProvider extends GeneralType<MiaiContentProvider> {
        public ContentProvider() {
        }

        public static ContentProvider read(String str) {
            // Uses Enum.valueOf, which matches the constant identifier exactly. So "Iqiyi" gives
            // Iqiyi, but "iqiyi" throws IllegalArgumentException and null throws
            // NullPointerException, unlike MiaiContentProvider.read, which matches the lowercase
            // name and falls back to Default.
            return new ContentProvider(MiaiContentProvider.valueOf(str));
        }

        /**
         * Accepts any constant, including Default, and does no further checking.
         */
        public ContentProvider(MiaiContentProvider value) {
            this.value = value;
        }

        @Required
        @Override
        public MiaiContentProvider getValue() {
            return this.value;
        }

        /**
         * Replaces the held constant and returns this, matching the fluent style of the String
         * wrappers.
         */
        @Required
        public ContentProvider setValue(MiaiContentProvider value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Composer name stored as raw text.
     */
    public static class Composer extends GeneralType<String> {
        public Composer() {
        }

        public static Composer read(String str) {
            return new Composer(str);
        }

        public Composer(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Composer setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Color word kept verbatim, with no mapping to RGB or any palette.
     */
    public static class Color extends GeneralType<String> {
        public Color() {
        }

        public static Color read(String str) {
            return new Color(str);
        }

        public Color(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Color setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * City name stored as given, without a tie to its Province.
     */
    public static class City extends GeneralType<String> {
        public City() {
        }

        public static City read(String str) {
            return new City(str);
        }

        public City(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public City setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Athlete name stored as text, independent of the Sport wrapper.
     */
    public static class Athlete extends GeneralType<String> {
        public Athlete() {
        }

        public static Athlete read(String str) {
            return new Athlete(str);
        }

        public Athlete(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Athlete setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Artist name kept verbatim for whatever slot uses it.
     */
    public static class Artist extends GeneralType<String> {
        public Artist() {
        }

        public static Artist read(String str) {
            return new Artist(str);
        }

        public Artist(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Artist setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Age stays a String, so values like "3" or text ranges pass through unparsed and unbounded.
     */
    public static class Age extends GeneralType<String> {
        public Age() {
        }

        public static Age read(String str) {
            return new Age(str);
        }

        public Age(String value) {
            this.value = value;
        }

        @Required
        @Override
        public String getValue() {
            return this.value;
        }

        @Required
        public Age setValue(String value) {
            this.value = value;
            return this;
        }
    }

}

/*
 * Holds the pinyin table used for segmentation: for each Chinese character, its readings loaded
 * from a classpath text file, plus fuzzy readings derived from them. The constructor first loads
 * every line into entriesByChar. Once the full set of known spellings is available, it expands
 * each reading through the static initial, final and special confusion tables and stores in
 * fuzzyEntriesByChar only the variants that are real spellings elsewhere in the file. findEntries
 * answers lookups from both maps and falls back to a rare-character entry for unknown characters.
 */
package com.xiaomi.ai.nlp.contact.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZhCharPinyinUtils {

    /** 汉字类型定义
     */
    public enum ZhCharType {
        /** 生僻字 */
        RARELY_USED(0),
        /** 通用字 */
        FREQUENTLY_USED(1),
        /** 姓氏字 */
        LAST_NAME(2);

        private int value;

        ZhCharType(int value) {
            this.value = value;
        }

        /**
         * 0, 1 and 2 map back to their constants and anything else throws
         * IllegalArgumentException, which also makes any PinyinEntry constructor fail for such a
         * type.
         */
        public static ZhCharType findByValue(int value) {
            switch (value){
                case 0:
                    return RARELY_USED;
                case 1:
                    return FREQUENTLY_USED;
                case 2:
                    return LAST_NAME;
                default:
                    throw new IllegalArgumentException("zh char type invalid: "+value);
            }
        }

        public int value(){
            return value;
        }
    }

    /** 拼音项定义【由韵母和声母组成】
     */
    public static class PinyinEntry implements Comparable<PinyinEntry>{
        /** 汉字所属的拼音组合 */
        public final String fullPinyin;
        /** 声母
         * e.g. [zh,ong]
         */
        public final String initial;
        /** 韵母
         * e.g. [zh,ong]
         */
        public final String rhyme;
        /** 声调 */
        public final String tone;
        /** 该拼音所属汉字的字群 */
        public final ZhCharType charType;
        /** 阈值
         * 初始为1
         */
        public final String weight;

        /**
         * The five-argument form fixes weight at '1'; fuzzy variants and fallback entries are
         * built this way.
         */
        public PinyinEntry(String fullPinyin, String initial, String rhyme, String tone, int charType) {
            this.fullPinyin = fullPinyin;
            this.initial = initial;
            this.rhyme = rhyme;
            this.tone = tone;
            this.charType = ZhCharType.findByValue(charType);
            this.weight="1";
        }

        public PinyinEntry(String fullPinyin, String initial, String rhyme, String tone, int charType, String weight) {
            this.fullPinyin = fullPinyin;
            this.initial = initial;
            this.rhyme = rhyme;
            this.tone = tone;
            this.charType = ZhCharType.findByValue(charType);
            this.weight = weight;
        }

        @Override
        public int compareTo(PinyinEntry cmp) {
            return this.fullPinyin.compareTo(cmp.fullPinyin);
        }

        /** 生成拼音变体【混淆拼音】*/
        public List<PinyinEntry> expandVariants() {
            // Builds the cross product of the initial and its confusable partner with the rhyme
            // and its partner, so zh + ang yields zhang, zhan, zang and zan, the original
            // included; tone and char type are copied and weight resets to '1'.
            List<String> initials = new ArrayList<String>();
            initials.add(initial);
            if (ZhCharPinyinUtils.getInitialFuzzyMap().containsKey(initial)) {
                initials.add((String) ZhCharPinyinUtils.getInitialFuzzyMap().get(initial));
            }
            List<String> rhymes = new ArrayList<String>();
            rhymes.add(rhyme);
            if (ZhCharPinyinUtils.getFinalFuzzyMap().containsKey(rhyme)) {
                rhymes.add((String) ZhCharPinyinUtils.getFinalFuzzyMap().get(rhyme));
            }
            List<PinyinEntry> entries = new ArrayList<PinyinEntry>();
            Set<String> keys = new HashSet<String>();
            for (String i : initials) {
                for (String r : rhymes) {
                    String p = i + r;
                    // When the original reading's rhyme equals its fullPinyin it has no initial,
                    // so the spelling is the rhyme alone.
                    if (rhyme.equals(fullPinyin)) {
                        // 零声母
                        p = r;
                    }
                    keys.add(p);
                    entries.add(new PinyinEntry(p, i, r, tone, charType.value()));
                }
            }
            // A special swap such as fa to hua is added only if the cross product did not already
            // produce that spelling, and it keeps the source tone.
            if (ZhCharPinyinUtils.getSpecialFuzzyMap().containsKey(fullPinyin)) {
                PinyinEntry s = (PinyinEntry) ZhCharPinyinUtils.getSpecialFuzzyMap().get(fullPinyin);
                if (!keys.contains(s.fullPinyin))
                    entries.add(new PinyinEntry(s.fullPinyin, s.initial, s.rhyme, tone, charType.value()));
            }
            return entries;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PinyinEntry pinyinEntry = (PinyinEntry) o;

            // Equality and hash use only fullPinyin, so two readings that differ only in tone,
            // initial split or weight count as the same entry.
            return fullPinyin != null ? fullPinyin.equals(pinyinEntry.fullPinyin) : pinyinEntry.fullPinyin == null;
        }

        @Override
        public int hashCode() {
            return fullPinyin != null ? fullPinyin.hashCode() : 0;
        }
    }

    /**
     * Filled once by the constructor; each list keeps file order, so index 0 is the character's
     * first listed reading.
     */
    public final Map<Character, List<PinyinEntry>> entriesByChar = new HashMap<Character, List<PinyinEntry>>(); //汉字和拼音对应信息表

    /**
     * Holds fuzzy readings per character and never includes a spelling already among that
     * character's own readings.
     */
    public final Map<Character, List<PinyinEntry>> fuzzyEntriesByChar = new HashMap<Character, List<PinyinEntry>>();

    // 声母混淆表
    public static final Map<String, String> initialFuzzyMap = new HashMap<String, String>();
    // 韵母混淆表
    public static final Map<String, String> finalFuzzyMap = new HashMap<String, String>();
    // 特殊混淆表
    public static final Map<String, PinyinEntry> specialFuzzyMap = new HashMap<String, PinyinEntry>();

    //初始化混淆表
    static {
        // Each confusion pair is entered both ways, so s and sh, c and ch, z and zh, and n and l
        // map to each other.
        initialFuzzyMap.put("sh", "s");
        initialFuzzyMap.put("s", "sh");
        initialFuzzyMap.put("ch", "c");
        initialFuzzyMap.put("c", "ch");
        initialFuzzyMap.put("zh", "z");
        initialFuzzyMap.put("z", "zh");
        initialFuzzyMap.put("n", "l");
        initialFuzzyMap.put("l", "n");

        // Final lookups match the whole rhyme, so ian maps to iang rather than being reached
        // through an to ang.
        finalFuzzyMap.put("ang", "an");
        finalFuzzyMap.put("an", "ang");
        finalFuzzyMap.put("eng", "en");
        finalFuzzyMap.put("en", "eng");
        finalFuzzyMap.put("ing", "in");
        finalFuzzyMap.put("in", "ing");
        finalFuzzyMap.put("iang", "ian");
        finalFuzzyMap.put("ian", "iang");
        finalFuzzyMap.put("uang", "uan");
        finalFuzzyMap.put("uan", "uang");

        // Keys are in the plain form used as fullPinyin in the data file, e.g. "fa".
        specialFuzzyMap.put("fa", new PinyinEntry("hua", "h", "ua", "", 0));
        specialFuzzyMap.put("hua", new PinyinEntry("fa", "f", "a", "", 0));
        specialFuzzyMap.put("fei", new PinyinEntry("hui", "h", "ui", "", 0));
        specialFuzzyMap.put("hui", new PinyinEntry("fei", "f", "ei", "", 0));
        specialFuzzyMap.put("fu", new PinyinEntry("hu", "h", "u", "", 0));
        specialFuzzyMap.put("hu", new PinyinEntry("fu", "f", "u", "", 0));
    }

    /**
     * These getters return the live static maps as raw types; callers cast the values, and any
     * change affects every instance.
     */
    public static Map getInitialFuzzyMap() {
        return initialFuzzyMap;
    }

    public static Map getFinalFuzzyMap() {
        return finalFuzzyMap;
    }

    public static Map getSpecialFuzzyMap() {
        return specialFuzzyMap;
    }

    public final void addEntry(Character c, PinyinEntry entry, Map<Character, List<PinyinEntry>> mapCharEntries) {
        // Creates the character's list on first use; contains relies on equals, so a later entry
        // with an already present fullPinyin is dropped and the first one wins.
        if (!mapCharEntries.containsKey(c))
            mapCharEntries.put(c, new ArrayList<PinyinEntry>());
        if (!mapCharEntries.get(c).contains(entry)) {
            // 去重
            mapCharEntries.get(c).add(entry);
        }
    }

    /**
     * @param c : 单个汉字
     * @param multiPinyin : 是否多音字，
     *                    true : 多音字， hzpy.txt中的所有项;
     *                    false : 正常音
     * @param isFuzzy : 是否有混淆音
     */
    public List<PinyinEntry> findEntries(Character c, boolean multiPinyin, boolean isFuzzy) {
        List<PinyinEntry> entries = new ArrayList<PinyinEntry>();
        if (entriesByChar.containsKey(c)) {
            if (multiPinyin) {
                entries.addAll(entriesByChar.get(c));
            } else {
                // Without polyphones only index 0 is used, which is the first reading listed for
                // the character.
                entries.add(entriesByChar.get(c).get(0));
            }
        }
        // Fuzzy readings are appended after the regular ones, so they follow them in every slot
        // and combination.
        if (isFuzzy) {
            if (fuzzyEntriesByChar.containsKey(c)) {
                if (multiPinyin) {
                    entries.addAll(fuzzyEntriesByChar.get(c));
                } else {
                    entries.add(fuzzyEntriesByChar.get(c).get(0));
                }
            }
        }
        // An unknown character becomes its own rare-type entry with its hex code as tone; for
        // example '5' would get tone '35' if it were absent from the table.
        if (entries.isEmpty()) {
            String cs = c.toString();
            // 生僻字
            entries.add(new PinyinEntry(cs, cs, cs, Integer.toHexString((int)c), ZhCharType.RARELY_USED.value()));
        }
        return entries;
    }

    /** 加载拼音数据
     * 文件内容有逗号进行分隔，因此字段不能有逗号
     * @throws IOException
     */
    public ZhCharPinyinUtils() throws IOException {
        //加载文件路径
        try (InputStream inputStream = getClass().getClassLoader()
                .getResourceAsStream("pinyin/hzpy-utf8.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));) {

            // If the resource is missing, getResourceAsStream returns null and creating the reader
            // throws NullPointerException; both streams are closed when the block ends.
            String line;
            Set<String> allPinyins = new HashSet<String>();
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    // Each line needs exactly seven comma-separated fields: character, full
                    // pinyin, initial, rhyme, tone, char type and weight. split drops trailing
                    // empty fields, so an empty weight also fails the count.
                    String[] vs = line.split(",");
                    if (vs.length != 7) {
                        throw new IOException("hzpy data format error: " + line);
                    }
                    Character c = vs[0].charAt(0);
                    PinyinEntry entry = new PinyinEntry(vs[1], vs[2], vs[3], vs[4],  Integer.parseInt(vs[5]), vs[6]);
                    addEntry(c, entry, entriesByChar);
                    allPinyins.add(entry.fullPinyin);
                }
            }

            // This runs only after the whole file is read, because allPinyins must hold every
            // spelling before variants are checked against it.
            for (Map.Entry<Character, List<PinyinEntry>> e : entriesByChar.entrySet()) {
                Character key = e.getKey();
                Set<String> keys = new HashSet<String>();
                for (PinyinEntry v : e.getValue()) {
                    keys.add(v.fullPinyin);
                }
                for (PinyinEntry v : e.getValue()) {
                    List<PinyinEntry> expandVariants = v.expandVariants();
                    for (PinyinEntry entry : expandVariants) {
                        if (keys.contains(entry.fullPinyin)) {
                            continue;
                        }
                        // Variants that match no reading anywhere in the file are dropped; for
                        // example, an n-to-l swap survives only if some character is read that
                        // way.
                        if (allPinyins.contains(entry.fullPinyin)) {
                            addEntry(key, entry, fuzzyEntriesByChar);
                        }
                    }
                }
            }
        }
    }

}

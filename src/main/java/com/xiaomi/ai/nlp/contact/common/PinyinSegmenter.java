/*
 * Turns a contact string into candidate pinyin spellings. buildSegmentSlots splits the text into
 * slots: one for each Chinese character or digit, and one for each run of other characters, each
 * slot holding the readings ZhCharPinyinUtils offers for it. collectCombinations then takes one
 * reading from every slot, depth first, and wraps each complete choice in a PinyinCombination that
 * precomputes its join keys. The segments methods chain these two steps with different polyphone
 * and fuzzy settings, and getInstance shares one lazily built segmenter whose table is read from
 * the classpath.
 */
package com.xiaomi.ai.nlp.contact.common;

import com.xiaomi.ai.nlp.contact.common.ZhCharPinyinUtils.PinyinEntry;
import com.xiaomi.ai.nlp.contact.common.ZhCharPinyinUtils.ZhCharType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PinyinSegmenter {
    /** 汉字拼音对应表 */
    public ZhCharPinyinUtils pinyinUtils = null;

    /**
     * @param pinyinUtils: 汉字拼音对应表
     */
    public PinyinSegmenter(ZhCharPinyinUtils pinyinUtils) {
        this.pinyinUtils = pinyinUtils;
    }

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built segmenter;
     * reset sets it to null so that the next getInstance builds a new table.
     */
    public volatile static PinyinSegmenter instance = null;

    public static void reset() {
        instance = null;
    }

    /** 初始化汉字拼音对应表：单例*/
    public static PinyinSegmenter getInstance() {
        if (null == instance) {
            synchronized (PinyinSegmenter.class) {
                if (null == instance) {
                    try {
                        instance = new PinyinSegmenter(new ZhCharPinyinUtils());
                    } catch (IOException e) {
                        // A failed table load surfaces as an Error rather than a checked exception
                        // and leaves instance null, so a later call tries again.
                        throw new ExceptionInInitializerError(e);
                    }
                }
            }
        }

        return instance;
    }

    /** 保证返回的列表中有且仅有一项元素
     * 非汉字部分不分割，整体作为一个生僻字音
     */
    public final List<PinyinEntry> toSingleEntryList(String none) {
        List<PinyinEntry> entries = new ArrayList<PinyinEntry>();
        // Precondition: none is non-empty, since charAt(0) is read. The whole run becomes initial,
        // rhyme and full pinyin, and its tone is the first character's code in hex, e.g. 'ab' gets
        // '61'.
        PinyinEntry noneEntry = new PinyinEntry(none, none, none, Integer.toHexString(none.charAt(0)), ZhCharType.RARELY_USED.value());
        entries.add(noneEntry);
        return entries;
    }

    public static class PinyinCombination {
        /** 拼音项列表 */
        public transient List<PinyinEntry> entries;
        /** 多音的Key
         * e.g. j,ia1_j,ia1
         */
        public String key;
        /** 无分隔符的多音拼音Key */
        public String plainKey;
        /** 各项声母拼接的字符串 */
        public transient String initials;
        /** 详细Key */
        public String detailKey;
        /** 阈值 */
        public String weights;

        /**
         * The transient fields, including these lists, are left out by serializers that honour the
         * modifier, which keeps only key, plainKey, detailKey and weights.
         */
        public transient List<String> pairKeys; // j,ia1 _ j,ia1

        public transient List<String> plainKeys; // jia1 _ jia1

        public transient List<String> pairKeysWithWeight; // j,ia1,1 _ j,ia1,1

        // 声母和韵母依次排列
        public transient List<String> parts;

        public String getInitials() {
            return initials;
        }

        public String getKey() {
            return key;
        }

        public String getPlainKey() {
            return plainKey;
        }

        public String getWeights() {
            return weights;
        }

        public List<PinyinEntry> getEntries() {
            return entries;
        }

        public List<String> getPlainKeys() {
            return plainKeys;
        }

        public PinyinCombination(List<PinyinEntry> entries) {
            // The entries are copied because collectCombinations keeps adding to and removing from
            // the list it passes in.
            this.entries = new ArrayList<PinyinEntry>();
            this.entries.addAll(entries);
            pairKeys = new ArrayList<String>();
            plainKeys = new ArrayList<String>();
            pairKeysWithWeight = new ArrayList<String>();
            parts = new ArrayList<String>();
            StringBuilder sb = new StringBuilder();
            StringBuilder sp = new StringBuilder();
            StringBuilder sd = new StringBuilder();
            StringBuilder wt = new StringBuilder();
            StringBuilder init = new StringBuilder();
            // Example: entries (zh, ang, weight 1) and (s, an, weight 1) give key 'zh,ang_s,an',
            // plainKey 'zhangsan', initials 'zhs', detailKey 'zh,ang,1_s,an,1', weights '1_1' and
            // parts [zh, ang, s, an].
            for (int i=0; i<entries.size(); i++) {
                PinyinEntry entry = entries.get(i);
                if (i != 0) {
                    sb.append("_");
                    sd.append("_");
                    wt.append("_");
                }
                String pair = entry.initial +","+ entry.rhyme;
                String plain = entry.initial + entry.rhyme;
                String pairDetail = entry.initial + "," + entry.rhyme + "," + entry.weight;
                sb.append(pair);
                sp.append(plain);
                sd.append(pairDetail);
                wt.append(entry.weight);
                init.append(entry.initial);
                pairKeys.add(pair);
                plainKeys.add(plain);
                pairKeysWithWeight.add(pairDetail);
                parts.add(entry.initial);
                parts.add(entry.rhyme);
            }
            key = sb.toString();
            plainKey = sp.toString();
            initials = init.toString();
            detailKey = sd.toString();
            weights = wt.toString();
        }
    }

    public final void collectCombinations(List<List<PinyinEntry>> trieEntries, int level,
                                     List<PinyinEntry> prefix, List<PinyinCombination> results) {
        // The cap is checked on entry, so at most 100 combinations are collected; once it is
        // reached every remaining branch returns at once.
        if (results.size() >= 100) {
            return;
        }
        // All slots are chosen, so the prefix is copied into a new combination; with no slots at
        // all, as for an empty contact, this yields one combination with empty keys.
        if (level >= trieEntries.size()) {
            results.add(new PinyinCombination(prefix));
        } else {
            List<PinyinEntry> slot = trieEntries.get(level);
            for (PinyinEntry entry : slot) {
                prefix.add(entry);
                collectCombinations(trieEntries, level + 1, prefix, results);
                // Undoing this choice lets the shared prefix be reused for the slot's next entry;
                // the result is a cartesian product, e.g. slots of 2, 1 and 3 readings give 6
                // combinations.
                prefix.remove(prefix.size() - 1);
            }
        }
    }

    /**
     * @param contact 调用分割多音方法，使用了多音字处理模式（参看{@link #segmentsWithPolyphone(String, boolean)}）
     * @return 分割后的拼音列表
     */
    public List<PinyinCombination> segments(String contact) {
        return segmentsWithPolyphone(contact, false);
    }

    /**
     * @param contact  处理多音字，如果是多音字，分词后调用findEntries取出所有的拼音组合
     * @param plusFuzz 是否开启模糊音
     * @return 分割后的拼音列表
     */
    public List<PinyinCombination> segmentsWithPolyphone(String contact, boolean plusFuzz) {
        return segmentsAll(contact, plusFuzz, true);
    }

    /** 分割联系人字段
     *
     * @param contact 联系人
     * @param plusFuzz 是否开启模糊音
     * @param multiPinyin 是否开启多音字
     * @return 分割结果
     */
    public List<PinyinCombination> segmentsAll(String contact, boolean plusFuzz, boolean multiPinyin) {

        // Example: '张3ab' gives three slots: the readings of 张, the readings of 3, and one
        // rare-type entry for 'ab'.
        List<List<PinyinEntry>> entries = buildSegmentSlots(contact, multiPinyin, plusFuzz);
        List<PinyinCombination> plainKeys = new ArrayList<>();
        collectCombinations(entries, 0, new ArrayList<>(), plainKeys);
        return plainKeys;
    }

    public final List<List<PinyinEntry>> buildSegmentSlots(String contact, boolean multiPinyin, boolean plusFuzz) {
        List<List<PinyinEntry>> trieEntries = new ArrayList<List<PinyinEntry>>();
        // 非汉字部分的字符串
        String none = "";

        for (int i=0; i<contact.length(); i++) {
            Character c = contact.charAt(i);

            // 将数字按照单字符处理
            if ((c >= '\u4E00' && c <= '\u9FA5') || (c >= '0' && c <= '9')) { // 判断是否为汉字或者数字
                // A pending run of other characters is flushed before this character so that the
                // slots keep the order of the text.
                if (!none.isEmpty()) {
                    // 如果none不为空，则进行转换
                    trieEntries.add(toSingleEntryList(none));
                    none = "";
                }
                List<PinyinEntry> entry = pinyinUtils.findEntries(contact.charAt(i), multiPinyin, plusFuzz);
                trieEntries.add(entry);
            } else {
                none += c;
            }
        }
        // Flushes a run of other characters left at the end of the text.
        if (!none.isEmpty()) {
            trieEntries.add(toSingleEntryList(none));
        }
        return trieEntries;
    }

}

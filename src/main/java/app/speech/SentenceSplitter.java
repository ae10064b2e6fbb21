/*
 * Splits a text into sentences and records each one's character range and a proportional position
 * on a 0 to 1000 scale. The constructor computes all three lists once, and the getters return
 * them. The ranges are contiguous because the sentences concatenate back to exactly the whole
 * text. estimateDuration divides the text length by 4.73.
 */
package app.speech;

import android.text.TextUtils;
import android.util.Pair;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SentenceSplitter {
    public String text;
    public List<String> sentences;
    public List<Pair<Integer, Integer>> charRanges;
    public List<Pair<Double, Double>> timeRanges;

    /**
     * text must be non-null, since splitSentences reads its length. An empty text yields empty
     * lists, so the loop never divides by zero. Example: a 10-character text split into 4 and 6
     * characters gives char ranges (0,4),(4,10) and time ranges (0,400),(400,1000).
     */
    public SentenceSplitter(String text) {
        this.text = text;
        this.sentences = splitSentences(text);
        this.charRanges = new ArrayList();
        this.timeRanges = new ArrayList();
        int totalLen = 0;
        Iterator<String> it = this.sentences.iterator();
        while (it.hasNext()) {
            String next = it.next();
            Pair<Integer, Integer> segment = new Pair<>(Integer.valueOf(totalLen), Integer.valueOf(
                    next.length() + totalLen));
            // 按字符位置映射到 0~1000 的比例区间
            Pair<Double, Double> timeline = new Pair<>(Double.valueOf(((double) totalLen) * 1000.0d / ((double) text.length())),
                    Double.valueOf((((double) (next.length() + totalLen)) * 1000.0d) / ((double) text.length())));
            totalLen += next.length();
            this.charRanges.add(segment);
            this.timeRanges.add(timeline);
        }
    }

    public static boolean isPunctuation(char c) {
        UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == UnicodeBlock.GENERAL_PUNCTUATION || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || ub == UnicodeBlock.CJK_COMPATIBILITY_FORMS || ub == UnicodeBlock.VERTICAL_FORMS;
    }

    public static boolean isLineSeparator(char c) {
        // Tests whether the character is part of the platform's line separator, not any line
        // break.
        return System.lineSeparator().contains(Character.toString(c));
    }

    // 按句末标点切分，数字间的小数点不切分；句末紧跟的标点和换行并入前一句
    public static List<String> splitSentences(String text) {
        List<String> rs = new LinkedList<>();
        int start = 0;
        // Every character ends up in some sentence. At the last index the terminator test always
        // passes, so start reaches text.length().
        while (start < text.length()) {
            int end = start;
            while (end < text.length()) {
                char endChar = text.charAt(end);
                if (".?!:。？！:…\r\n".indexOf(endChar) >= 0 || end == text.length() - 1) {
                    // A '.' with a digit on both sides, as in "3.14", does not end a sentence.
                    if (endChar != '.' || end <= 0 || end >= text.length() - 1 || text.charAt(end - 1) < '0' || text.charAt(end - 1) > '9' || text.charAt(end + 1) < '0' || text.charAt(end + 1) > '9') {
                        end++;
                        // Acts as a flag: once a line separator has been taken, only further line
                        // separators are appended.
                        int lineSeparatorStartIndex = 0;
                        while (end < text.length()) {
                            char suffix = text.charAt(end);
                            if (isLineSeparator(suffix)) {
                                lineSeparatorStartIndex = 1;
                            } else if (!isPunctuation(suffix) || lineSeparatorStartIndex != 0 || "(<‘“《（【".indexOf(suffix) >= 0) {
                                break;
                            }
                            end++;
                        }
                        rs.add(text.substring(start, end));
                        start = end;
                    } else {
                        end++;
                    }
                } else {
                    end++;
                }
            }
        }
        return rs;
    }

    public int estimateDuration() {
        // Truncates toward zero: 100 characters gives 21, and empty or null text gives 0.
        return (int) (((double) getTextLength()) / 4.73d);
    }

    public List<String> getSentences() {
        return this.sentences;
    }

    public List<Pair<Double, Double>> getTimeRanges() {
        return this.timeRanges;
    }

    public List<Pair<Integer, Integer>> getCharRanges() {
        return this.charRanges;
    }

    public String getText() {
        return this.text;
    }

    public int getTextLength() {
        return TextUtils.isEmpty(this.text) ? 0 : this.text.length();
    }
}

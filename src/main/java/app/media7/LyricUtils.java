/*
 * Parses LRC lyric text into time-stamped LyricLine lists and picks the lines to show for a
 * playback time. parseLrc splits the text into lines, and parseLrcLine turns each timestamp tag
 * into its own LyricLine. sortLines then orders the whole list by time. getLineIndex finds the
 * current line, and getLineText, getLyricWindow and getMiniLyric use that index to return its text
 * or a slice of the lines around it. The lookups assume the list is sorted by time, as parseLrc
 * leaves it.
 */
package app.media7;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import lyric.LyricLine;

import com.jalririx.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * lrc 歌词工具类
 */
public class LyricUtils {

    /**
     * Get current lyric line index by time
     *
     * @param millions Time of current item
     * @return line index of lyric
     */
    public static int getLineIndex(long millions, List<LyricLine> lyricLines) {
        // Invalid input falls back to index 0, so callers always get a valid index for a non-empty
        // list.
        if (lyricLines == null || lyricLines.size() <= 0 || millions < 0) {
            return 0;
        }

        int index = 0;
        for (int i = 0; i < lyricLines.size(); i++) {
            LyricLine line = lyricLines.get(i);
            long lastLineTime = line.getTime();
            // Lines with no positive time, such as untimed text, reset the result to 0 and are
            // skipped.
            if (lastLineTime <= 0) {
                index = 0;
                continue;
            }

            // A line is current when the time is between its start and the next line's start. For
            // times 0, 1000 and 5000 and a time of 3000, it picks index 1. A time before every
            // timed line leaves 0.
            if (millions >= lastLineTime) {
                if (i == lyricLines.size() - 1) {
                    index = lyricLines.size() - 1;
                } else {
                    if (millions < lyricLines.get(i + 1).getTime()) {
                        index = i;
                        break;
                    }
                }
            }
        }

        return index;
    }

    /**
     * @param lines        size
     * @param millions     current play time
     * @param lyricLineArr whole lyric line
     * @return lines around the current line, at most lines in size; null if lyricLineArr is empty or lines <= 0
     */
    @Nullable
    public static List<LyricLine> getLyricWindow(int lines, long millions, List<LyricLine> lyricLineArr) {
        if (lyricLineArr == null || lyricLineArr.isEmpty() || lines <= 0) {
            return null;
        }

        // A one-line window is just the current line, with the index clamped into range.
        if (lines == 1) {
            int lineIndex = getLineIndex(millions, lyricLineArr);
            lineIndex = Math.max(0, Math.min(lineIndex, lyricLineArr.size() - 1));
            List<LyricLine> lyricLines = new ArrayList<>();
            lyricLines.add(lyricLineArr.get(lineIndex));
            return lyricLines;
        }

        // When the whole lyric fits in the window, a copy of the full list is returned.
        if (lyricLineArr.size() <= lines) {
            return new ArrayList<>(lyricLineArr);
        }

        List<LyricLine> resList = new ArrayList<>();
        int index = getLineIndex(millions, lyricLineArr);

        if (index < 0 || index >= lyricLineArr.size()) {
            resList.addAll(lyricLineArr.subList(0, lines));
            return resList;
        }

        try {
            int maxRange = lyricLineArr.size();
            int startIndex = 0;
            int endIndex = maxRange;

            if (index == 0) {
                endIndex = lines;
            } else if (index == maxRange - 1) {
                // On the last line, the window is the final lines entries rather than being
                // centred.
                startIndex = maxRange - lines;
            } else {
                // For 5 lines in a 10-line lyric at index 4, the offset is 2 and the window is
                // 2..7. At index 8 the end is capped at 10, so the start is moved back to 5 to
                // keep five lines. With an even count, the extra line goes after the current one.
                int lineOffset = (lines - 1) / 2;
                startIndex = Math.max(startIndex, index - lineOffset);
                endIndex = Math.min(endIndex, index + (lines - lineOffset));
                if (endIndex - startIndex < lines) {
                    startIndex = Math.max(0, endIndex - lines);
                    endIndex = Math.min(maxRange, startIndex + lines);
                }
            }
            resList.addAll(lyricLineArr.subList(startIndex, endIndex));
        } catch (Exception e) {
            LogUtils.error("LrcUtil", "getLyricData error: " + e.getMessage(), e);
            resList.addAll(lyricLineArr);
        }
        return resList;
    }

    /**
     * @param millions     current play time
     * @param lyricLineArr whole lyric line
     * @return text of the current line
     */
    public static String getLineText(long millions, List<LyricLine> lyricLineArr) {
        // A negative time is treated as 0, and every failure returns "" rather than null.
        millions = millions < 0 ? 0 : millions;
        if (lyricLineArr == null || lyricLineArr.isEmpty()) {
            return "";
        }
        int lineIndex = getLineIndex(millions, lyricLineArr);
        if (lineIndex >= lyricLineArr.size()) {
            return "";
        }

        LyricLine lyricLine = lyricLineArr.get(lineIndex);
        if (lyricLine == null || lyricLine.getText() == null) {
            return "";
        }
        return lyricLine.getText();
    }

    /**
     * lyric of 3 lines around the current line
     *
     * @param millions     current time
     * @param lyricLineArr all of lyric
     * @return lyric
     */
    @Nullable
    public static List<LyricLine> getMiniLyric(long millions, List<LyricLine> lyricLineArr) {
        if (lyricLineArr == null || lyricLineArr.isEmpty()) {
            return null;
        }

        if (lyricLineArr.size() <= 3) {
            // Short lyrics are returned as the same list object, not a copy.
            return lyricLineArr;
        }

        List<LyricLine> resList = new ArrayList<>();
        int index = getLineIndex(millions, lyricLineArr);
        if (index < 0) {
            return null;
        }

        try {
            if (index == 0) {
                resList.addAll(lyricLineArr.subList(0, 3));
            } else if (index == lyricLineArr.size() - 1) {
                resList.addAll(lyricLineArr.subList(lyricLineArr.size() - 3, lyricLineArr.size()));
            } else {
                // A middle index gives the previous, current and next lines: index 5 takes entries
                // 4 to 6.
                resList.addAll(lyricLineArr.subList(index - 1, 3 + index - 1));
            }
        } catch (Exception e) {
            // On failure the result is whatever was added before the error, usually an empty list.
            LogUtils.warn("LrcUtil", "getMiniLyricData error " + e.getMessage());
        }
        return resList;
    }

    public static boolean isJsonObject(String lyric) {
        if (TextUtils.isEmpty(lyric)) {
            return false;
        }
        // A cheap brace check runs first so that only likely candidates are handed to the org.json
        // parser.
        boolean isJsonObject = lyric.startsWith("{") && lyric.endsWith("}");
        if (!isJsonObject) {
            return false;
        }
        try {
            new JSONObject(lyric);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * 解析歌词
     */
    public static List<LyricLine> parseLrc(String lrc) {
        // Empty input returns null; otherwise the result is sorted and may be empty.
        if (TextUtils.isEmpty(lrc)) return null;
        List<LyricLine> result = new ArrayList<>();
        String[] singleLines = lrc.split("\n");
        for (int i = 0; i < singleLines.length; i++) {
            List<LyricLine> lineList = parseLrcLine(singleLines[i]);
            if (lineList != null && lineList.size() != 0) {
                result.addAll(lineList);
            }
        }
        sortLines(result);
        return result;
    }

    /**
     * 解析歌词行
     */
    public static List<LyricLine> parseLrcLine(String line) {
        if (line.trim().isEmpty()) {
            return null;
        }
        // Removing carriage returns lets CRLF text match the patterns and the end check below.
        line = line.replace("\r", "");
        // Lines wrapped entirely in brackets, such as LRC metadata tags or a timestamp with no
        // text, are dropped, as are JSON lines.
        if ((line.startsWith("[") && line.endsWith("]")) || isJsonObject(line)) {
            return null;
        }
        List<LyricLine> result = new ArrayList<>();
        // Matches one or more leading [mm:ss.xx] or [mm:ss.xxx] tags followed by text. Other text
        // becomes a single LyricLine with no time set.
        Matcher matcher = Pattern.compile("((\\[\\d{2}:\\d{2}\\.\\d{2,3}])+)(.*)").matcher(line);
        if (!matcher.matches()) {
            LyricLine lyricLine = new LyricLine();
            lyricLine.setText(line);
            result.add(lyricLine);
            return result;
        }
        String lrcContent = matcher.group(1);
        String contentText = matcher.group(3);
        matcher = Pattern.compile("\\[(\\d{2}):(\\d{2})\\.(\\d{2,3})]").matcher(lrcContent);
        contentText = contentText == null ? null : contentText.trim();
        while (matcher.find()) {
            String minute = matcher.group(1);
            String second = matcher.group(2);
            String msStr = matcher.group(3);
            LyricLine lyricLine = new LyricLine();
            // Each tag becomes its own line sharing the same text, so [00:10.00][00:20.00]Hi gives
            // two lines. Tags with blank text produce nothing.
            if (!TextUtils.isEmpty(contentText) && !TextUtils.isEmpty(minute) && !TextUtils.isEmpty(second) && !TextUtils.isEmpty(msStr)) {
                // A two-digit fraction counts hundredths and is multiplied by 10, while three
                // digits are milliseconds: [01:02.50] gives 60000 + 2000 + 500 = 62500.
                lyricLine.setTime(Long.parseLong(minute) * 60 * 1000 + Long.parseLong(second) * 1000 + (msStr.length() < 3 ? Long.parseLong(msStr) * 10 : Long.parseLong(msStr)));
                lyricLine.setText(contentText);
                result.add(lyricLine);
            }
        }

        return result;
    }

    /**
     * 对歌词进行排序
     */
    public static void sortLines(List<LyricLine> lyricLines) {
        lyricLines.sort(new Comparator<LyricLine>() {
            @Override
            public int compare(LyricLine o1, LyricLine o2) {
                // Orders by ascending time using the long difference cast to int.
                return (int) (o1.getTime() - o2.getTime());
            }
        });
    }
}

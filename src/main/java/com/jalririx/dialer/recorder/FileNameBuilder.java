/*
 * Builds a recording file name of at most 50 characters from contact names and matching fixed
 * texts, then appends a local timestamp and the extension. Names only get the room that the
 * timestamp leaves.
 */
package com.jalririx.dialer.recorder;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class FileNameBuilder {
    private static final int MAX_FILE_NAME_LENGTH = 50;

    // Builds "name(fixed)_name(fixed)_<timestamp><extension>", trimmed to fit the length limit
    public static String buildFileName(List<String> names, List<String> fixedTexts, String extension) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Uses the device's default time zone, so the timestamp is local time.
        dateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
        String timeText = "_" + dateFormat.format(Calendar.getInstance().getTime()) + extension;
        // E.g. extension ".mp3" makes timeText 19 characters, leaving 31 for names and fixed
        // texts.
        int nameSpace = MAX_FILE_NAME_LENGTH - timeText.length();
        StringBuilder fileName = new StringBuilder();
        for (int i = 0; i < fixedTexts.size(); i++) {
            fileName.append(i > 0 ? "_" : "").append(fixedTexts.get(i));
        }
        int remainingSpace = nameSpace - fileName.length();
        int index = 0;
        // Each name goes in front of the next fixed text, which is then wrapped in parentheses,
        // e.g. fixed [111, 222] and names [A, B] give A(111)_B(222); index then points at the
        // start of the following segment.
        for (int i = 0; i < names.size() && remainingSpace > 2; i++) {
            String content = names.get(i);
            if (content.length() > remainingSpace - 2) {
                content = content.substring(0, remainingSpace - 2);
            }
            if (TextUtils.isEmpty(content)) {
                // An empty name jumps past the next underscore and leaves that fixed text
                // unwrapped.
                int line = fileName.indexOf("_", index);
                index = line < 0 ? fileName.length() : line + 1;
            } else {
                fileName.insert(index, content + "(");
                int index2 = index + content.length() + 1;
                index = fileName.indexOf("_", index2);
                if (index < 0) {
                    index = fileName.length();
                }
                fileName.insert(index, ")");
                // When the fixed text was empty the "()" pair is removed, e.g. fixed ["", 222] and
                // name A give A_222.
                if (fileName.charAt(index - 1) == '(') {
                    fileName.deleteCharAt(index - 1);
                    fileName.deleteCharAt(index - 1);
                } else {
                    index += 2;
                    remainingSpace -= 2;
                }
                remainingSpace -= content.length();
            }
        }
        // A final cut to nameSpace, after plus signs become "00", keeps the name part within its
        // budget before the timestamp is appended.
        String nameText = fileName.toString().replace("+", "00");
        String fileNameStr = nameText.substring(0, nameSpace >= nameText.length() ? nameText.length()
                : nameSpace) + timeText;
        return fileNameStr.replace(',', 'p').replace("+", "00").replace('*', 's');
    }
}

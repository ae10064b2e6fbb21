/*
 * Builds a call recording file name from display names joined by underscores, each prefixed as
 * "number(name)" while room remains. The result is cut to fit 50 characters together with a suffix
 * of "_", a yyyyMMddHHmmss timestamp and the extension. Both lists are read by index, so
 * displayNames needs at least as many entries as phoneNumbers.
 */
package com.jalririx.dialer.recorder;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class RecordFileNamer {
    public static String buildFileName(List<String> phoneNumbers, List<String> displayNames, String fileFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
        String formattedTime = "_" + simpleDateFormat.format(Calendar.getInstance().getTime()) + fileFormat;
        // Example: with fileFormat ".mp3" the suffix is 1+14+4 = 19 characters, leaving 31 for
        // names and numbers.
        int maxNameLength = 50 - formattedTime.length();
        StringBuilder fileNameBuilder = new StringBuilder();
        for (int i = 0; i < displayNames.size(); i++) {
            String separator = (i > 0) ? "_" : "";
            fileNameBuilder.append(separator).append(displayNames.get(i));
        }
        int availableLength = maxNameLength - fileNameBuilder.length();

        // Wrap each name as "number(name)" while there is room left
        int insertPosition = 0;
        for (int i = 0; i < phoneNumbers.size(); i++) {
            if (availableLength <= 2) {
                break;
            }
            String phoneNumber = phoneNumbers.get(i);
            // Two characters are reserved for the parentheses; with 7 left, a 14-digit number is
            // cut to its first 5.
            if (phoneNumber.length() > availableLength - 2) {
                phoneNumber = phoneNumber.substring(0, availableLength - 2);
            }
            // With no number, skip this name and its following separator so the next insert lands
            // at the start of the next name.
            if (TextUtils.isEmpty(phoneNumber)) {
                insertPosition++;
                insertPosition += displayNames.get(i).length();
            } else {
                fileNameBuilder.insert(insertPosition, phoneNumber + "(");
                insertPosition++;
                insertPosition += phoneNumber.length() + displayNames.get(i).length();
                if (insertPosition < 0) {
                    insertPosition = fileNameBuilder.length();
                }
                fileNameBuilder.insert(insertPosition, ")");
                // If the character before ")" is "(", the name was empty, so both parentheses are
                // removed, only the number stays and no room is charged for them.
                int openParenIndex = insertPosition - 1;
                if (fileNameBuilder.charAt(openParenIndex) == '(') {
                    fileNameBuilder.deleteCharAt(openParenIndex);
                    fileNameBuilder.deleteCharAt(openParenIndex);
                } else {
                    insertPosition += 2;
                    availableLength -= 2;
                }
                availableLength -= phoneNumber.length();
            }
        }
        // Plus signs become "00" before the joined text is cut to the length limit, even if names
        // alone exceed it.
        String names = fileNameBuilder.toString().replace("+", "00");
        int endIndex = (maxNameLength < names.length()) ? maxNameLength : names.length();
        String fileName = names.substring(0, endIndex);

        fileName = (fileName + formattedTime).replace(',', 'p').replace("+", "00").replace('*', 's');

        return fileName;
    }
}

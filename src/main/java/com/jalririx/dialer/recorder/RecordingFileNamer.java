/*
 * Builds a recording file name from a list of prefix segments and the peers' phone numbers,
 * followed by a timestamp and the extension. The prefixes are joined with "_". Then each peer
 * number, as far as space allows, is written before its matching segment, with that segment in
 * parentheses. Finally the text is cut to fit and a few dial characters are replaced.
 */
package com.jalririx.dialer.recorder;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Filename builder for recording audio files.
 * The name, including the date suffix and extension, is limited to 50 characters.
 */
public class RecordingFileNamer {

    public static String buildFileName(
            List<String> peerNumbers,
            List<String> fixedPrefixes,
            String extension
    ) {
        // The timestamp uses the device's current time zone and always has 14 digits.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
        String dateString = "_" + dateFormat.format(Calendar.getInstance().getTime());
        dateString += extension;

        // With ".mp3", dateString is "_" plus 14 digits plus ".mp3", 19 characters, which leaves
        // 31 for prefixes and numbers.
        int maxLength = 50 - dateString.length();
        StringBuilder builder = new StringBuilder();
        int offset = 0;
        for (int i = 0; i < fixedPrefixes.size(); i++) {
            builder.append(i > 0 ? "_" : "")
                .append(fixedPrefixes.get(i));
        }

        int remaining = maxLength - builder.length();
        // Peer i goes with segment i. A peer is added only while more than two characters remain,
        // because the parentheses take two.
        for (int i = 0; i < peerNumbers.size() && remaining > 2; ++i) {
            String peerNumber = peerNumbers.get(i);
            int maxPeerLength = remaining - 2;
            if (peerNumber.length() > maxPeerLength) {
                peerNumber = peerNumber.substring(0, maxPeerLength);
            }
            // An empty number leaves its segment untouched, and offset moves just past the next
            // "_" to the following segment.
            if (TextUtils.isEmpty(peerNumber)) {
                int nextSeparator = builder.indexOf("_", offset);
                offset = nextSeparator < 0 ? builder.length() : nextSeparator + 1;
                continue;
            }

            // For prefixes x,y and peers 123,456, "x_y" becomes "123(x)_y" and then
            // "123(x)_456(y)".
            builder.insert(offset, peerNumber + "(");
            offset += 1;

            int closingIndex = builder.indexOf("_", offset);
            if (closingIndex < 0) {
                closingIndex = builder.length();
            }
            builder.insert(closingIndex, ")");

            int prevIndex = closingIndex - 1;
            // If the segment was empty, the "()" is removed and the number stays bare before the
            // "_".
            if (builder.charAt(prevIndex) == '(') {
                // Empty segment: drop the "()" pair again
                builder.deleteCharAt(prevIndex);
                builder.deleteCharAt(prevIndex);
                offset = Math.min(closingIndex, builder.length());
            } else {
                remaining -= 2;
                offset = Math.min(closingIndex + 2, builder.length());
            }
            remaining -= peerNumber.length();
        }

        // Only the prefix and number part is cut to maxLength; the timestamp and extension are
        // always added whole.
        String namePart = builder.toString().replace("+", "00");
        String fileName = namePart
            .substring(0, maxLength >= namePart.length() ? namePart.length() : maxLength)
            .concat(dateString);
        // Commas become 'p', '+' becomes "00" and '*' becomes 's'.
        fileName = fileName.replace(',', 'p');
        fileName = fileName.replace("+", "00");
        fileName = fileName.replace('*', 's');
        return fileName;
    }
}

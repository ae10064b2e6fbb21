/*
 * Builds a recording file name that pairs each number with its display name as name(number), joins
 * the pairs with underscores, and appends a timestamp and the given extension. The whole name is
 * capped at 50 characters, and some symbols are replaced.
 */
package audio.recorder2;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class FileNameBuilder {
    public static String buildFileName(List<String> simpleNames, List<String> numberList, String format) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
        // The suffix is an underscore, a 14-digit timestamp and the extension; with ".amr" it is
        // 19 characters long, which leaves 31 for names and numbers.
        String fileFormatDate = "_" + dateFormat.format(Calendar.getInstance().getTime()) + format;
        // 文件名最大长度=50
        int fileNameMaxLength = 50 - fileFormatDate.length();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < numberList.size(); i++) {
            stringBuilder.append(i > 0 ? "_" : "").append(numberList.get(i));
        }
        // Each name costs its length plus 2 for the parentheses, so a name is cut to remainLength
        // - 2 and the loop stops once 2 or fewer characters remain.
        int remainLength = fileNameMaxLength - stringBuilder.length();
        int insertPosition = 0;
        for (int i = 0; i < simpleNames.size(); i++) {
            if (remainLength <= 2) {
                break;
            }
            String simpleName = simpleNames.get(i);
            if (simpleName.length() > remainLength - 2) {
                simpleName = simpleName.substring(0, remainLength - 2);
            }
            if (TextUtils.isEmpty(simpleName)) {
                // An empty name leaves its number bare, and insertPosition moves past the next
                // underscore to the start of the following number.
                int positionLine = stringBuilder.indexOf("_", insertPosition);
                insertPosition = positionLine < 0 ? stringBuilder.length() : positionLine + 1;
                continue;
            }
            stringBuilder.insert(insertPosition, simpleName + "(");
            insertPosition += simpleName.length() + 1;
            int positionLine = stringBuilder.indexOf("_", insertPosition);
            if (positionLine < 0) {
                positionLine = stringBuilder.length();
            }
            stringBuilder.insert(positionLine, ")");
            // An empty number slot leaves "()" behind, which is removed so only the name remains;
            // for example "Al()_456" becomes "Al_456" and insertPosition lands on '4'.
            if (stringBuilder.charAt(positionLine - 1) == '(') {
                stringBuilder.deleteCharAt(positionLine - 1);
                stringBuilder.deleteCharAt(positionLine - 1);
                insertPosition = positionLine;
                remainLength -= simpleName.length();
            } else {
                // Skips the inserted ")" and the "_"; in "Al(123)_456" insertPosition lands on
                // '4'.
                insertPosition = positionLine + 2;
                remainLength -= 2;
                remainLength -= simpleName.length();
            }
        }
        String names = stringBuilder.toString().replace("+", "00");
        int length = names.length();
        // Replacing '+' with "00" can make the text longer, so the cut to fileNameMaxLength is
        // done after that replacement.
        if (fileNameMaxLength < length) {
            length = fileNameMaxLength;
        }
        // 去除特殊符号
        return (names.substring(0, length) + fileFormatDate).replace(',', 'p').replace("+", "00").replace('*', 's');
    }
}

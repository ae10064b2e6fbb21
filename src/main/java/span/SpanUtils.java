package span;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/** Joins text runs into one SpannableString, each run with its own size, colour and weight. */
public class SpanUtils {
    public static SpannableString build(TextSpanItem... items) {
        StringBuilder text = new StringBuilder();
        for (TextSpanItem item : items) {
            text.append(item.text);
        }
        SpannableString result = new SpannableString(text);
        int start = 0;
        for (TextSpanItem item : items) {
            int end = start + item.text.length();
            if (end > start) {
                result.setSpan(new AbsoluteSizeSpan(Math.round(item.size)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (item.color != 0) {
                    result.setSpan(new ForegroundColorSpan(item.color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (item.bold) {
                    result.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            start = end;
        }
        return result;
    }
}

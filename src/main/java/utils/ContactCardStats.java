package utils;

import com.jalririx.common.utils.LogUtils;

/**
 * Usage log of the contacts card: how many numbers of how many contact kinds it showed, under
 * which title.
 */
public class ContactCardStats {
    public static final ContactCardStats INSTANCE = new ContactCardStats();

    public void report(int numberCount, String title, int typeCount) {
        LogUtils.d("ContactCardStats", "numbers=" + numberCount + " title=" + title + " types=" + typeCount);
    }
}

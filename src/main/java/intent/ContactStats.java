package intent;

import com.jalririx.common.utils.LogUtils;

/**
 * Usage log of the contact list card: how many numbers and contacts it showed, and whether they
 * could be picked.
 */
public class ContactStats {
    public static final ContactStats INSTANCE = new ContactStats();

    public void report(int numberCount, boolean selectable, int contactCount) {
        LogUtils.d("ContactStats", "numbers=" + numberCount + " selectable=" + selectable + " contacts=" + contactCount);
    }
}

// Stands in for the vendor's contacts provider extension (miui.provider.ExtraContacts): its
// nickname rows are the platform's contact data rows.
package miui.provider;

import android.net.Uri;
import android.provider.ContactsContract;

public class ExtraContacts {

    public static final class Nickname {
        public static final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;
    }
}

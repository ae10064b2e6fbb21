package util;

import com.tencent.qqmusic.third.api.contract.Data;

/**
 * Folder rules of the music API browse tree: type 0 is the root list, type 4 the radio entry
 * added by the app, and TYPE_USER the signed-in user's own lists, which need the user's open
 * id/token.
 */
public final class FolderUtils {
    public static final int TYPE_ROOT = 0;
    public static final int TYPE_USER = 1;

    private FolderUtils() {
    }

    public static boolean isUserFolder(Data.FolderInfo folder) {
        return folder != null && folder.getType() == TYPE_USER;
    }

    public static boolean isValid(Data.FolderInfo folder) {
        return folder != null;
    }
}

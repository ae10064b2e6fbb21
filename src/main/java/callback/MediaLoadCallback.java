package callback;

import android.os.Bundle;

import java.util.List;

import media.MediaItem;

/**
 * One page of a browse request: whether it is the root, its page index, the items, an error code
 * (0 = ok) with message, and the extras of the last item (paging keys).
 */
public interface MediaLoadCallback {
    void onResult(boolean isRoot, int pageIndex, List<MediaItem> items, int errorCode, String errorMsg, Bundle lastItemExtras);
}

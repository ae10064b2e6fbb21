/*
 * Controller variant that reports ucar.media.metadata.PLAY_MODE as a supported metadata key and
 * leaves every other key check to MediaController2.
 */
package app.media4;

import android.content.Context;

import androidx.annotation.NonNull;

public class PlayModeMetadataController extends MediaController2 {

    public PlayModeMetadataController(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean hasMetadataKey(@NonNull String key) {
        // 也支持通过 ucar.media.metadata.PLAY_MODE 获取数据
        if ("ucar.media.metadata.PLAY_MODE".equals(key)) {
            return true;
        }
        return super.hasMetadataKey(key);
    }
}

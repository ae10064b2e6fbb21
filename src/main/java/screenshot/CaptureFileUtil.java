/*
 * Saves a bitmap as a JPEG in a "Screenshots" album through ImageUtils, then broadcasts a
 * media-scan request for the new file so it gets indexed. Null input or a failed save returns
 * null, and no scan is requested in that case.
 */
package screenshot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.blankj.utilcode.util.ImageUtils;
import com.jalririx.common.BaseApplication;

import java.io.File;

public class CaptureFileUtil {

    public static void broadcastMediaScan(File file) {
        if (file == null) {
            return;
        }
        // The scan intent needs a file URI; the broadcast goes out through the application
        // context.
        Uri uriFile = Uri.fromFile(file);
        Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriFile);
        BaseApplication.getAppContext().sendBroadcast(mediaScan);
    }

    public static File saveBitmapToLocal(Bitmap bitmap) {
        if (bitmap == null) {
            Log.d("CaptureFileUtil", "[saveBitmapToLocal]: bitmap is null ");
            return null;
        }
        File file = ImageUtils.save2Album(bitmap, "Screenshots", Bitmap.CompressFormat.JPEG);
        if (file == null) {
            Log.d("CaptureFileUtil", "[saveBitmapToLocal]: file is null ");
            return null;
        }
        broadcastMediaScan(file);
        Log.d("CaptureFileUtil", "[saveBitmapToLocal]: file:" + file.getAbsolutePath());
        return file;
    }
}

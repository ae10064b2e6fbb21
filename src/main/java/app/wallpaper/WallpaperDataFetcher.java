/*
 * Produces the bitmap for one WallpaperModel when Glide asks for it. loadData first asks
 * CarWallpaperManager for a cached holder. On a miss it decodes either the drawable resource or
 * the image file, optionally blurs the result, and then either hands a WallpaperData to the
 * callback or reports failure. createDrawable and decodeFile both honor the model's inSampleSize,
 * where -1 means no downsampling. model and context are held until cleanup clears them, so
 * loadData must run before cleanup.
 */
package app.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.jalririx.common.utils.BlurBitmapUtil;
import com.jalririx.common.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class WallpaperDataFetcher implements DataFetcher<WallpaperData> {
    public WallpaperModel model;
    public Context context;

    public WallpaperDataFetcher(WallpaperModel paperModel, Context context) {
        this.model = paperModel;
        this.context = context;
    }

    @NonNull
    @Override
    public Class<WallpaperData> getDataClass() {
        return WallpaperData.class;
    }

    @Override
    public void cleanup() {
        // Glide calls this once it is finished with the fetcher, and the references are dropped
        // here.
        LogUtils.w(TAG, "cleanup");
        model = null;
        context = null;
    }

    private static final String TAG = "WallpaperDataDataFetcher";

    @Nullable
    public final DrawableHolder loadFromCache() {
        return CarWallpaperManager.getInstance().findCachedBitmap(model);
    }

    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // Reported as local data, which Glide's disk-cache strategy takes into account when
        // deciding what to store.
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(@NonNull com.bumptech.glide.Priority priority, @NonNull DataFetcher.DataCallback<? super WallpaperData> callback) {
        // A cache hit is used as it stands, and the blur below runs only on freshly decoded
        // bitmaps, so cached entries must already be in their final form.
        DrawableHolder cacheBitmap = loadFromCache();
        LogUtils.d(TAG, "loadData mPaperModel:" + model + "cacheBitmap :" + (cacheBitmap != null));
        BitmapDrawable bitmapDrawable = null;
        if (cacheBitmap == null) {
            // A nonzero resource id takes precedence over imagePath; resId 0 means the model names
            // no resource.
            if (model.resId != 0) {
                Drawable drawable = createDrawable();
                // Non-bitmap drawables, such as vectors from AppCompatResources, and drawables
                // without a bitmap are dropped, which leads to the failure callback.
                if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                    bitmapDrawable = (BitmapDrawable) drawable;
                }
            } else if (model.imagePath != null && !model.imagePath.isEmpty()) {
                // decodeFile may return null; the drawable is built only when a bitmap is decoded.
                Bitmap decoded = decodeFile(new File(model.imagePath));
                if (decoded != null) {
                    bitmapDrawable = new BitmapDrawable(context.getResources(), decoded);
                }
            }

            if (model.isBlur && bitmapDrawable != null) {
                Bitmap blurBitmap = BlurBitmapUtil.blur(context, bitmapDrawable.getBitmap(), model.blurRadius, true);
                // A HARDWARE-config bitmap cannot have its pixels read or be drawn on a software
                // canvas, so it is swapped for a mutable ARGB_8888 copy. The original is recycled
                // only once that copy exists.
                if (blurBitmap != null && blurBitmap.getConfig() == Bitmap.Config.HARDWARE) {
                    Bitmap softBitmap = blurBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    if (softBitmap != null) {
                        blurBitmap.recycle();
                        blurBitmap = softBitmap;
                    }
                    LogUtils.d(TAG, "bitmap hardware data");
                }

                // If the blur yields nothing, the unblurred drawable is kept.
                if (blurBitmap != null) {
                    bitmapDrawable = new BitmapDrawable(context.getResources(), blurBitmap);
                }
            }

        } else {
            bitmapDrawable =
                    cacheBitmap.getBitmapDrawable();
        }
        if (bitmapDrawable != null) {
            callback.onDataReady(new WallpaperData(model, bitmapDrawable));
        } else {
            LogUtils.w(TAG, "load data failed" + model);
            callback.onLoadFailed(new RuntimeException("load data failed"));
        }
    }

    public final Drawable createDrawable() {
        // Downsampled path: inSampleSize 2 turns a 2560x1440 resource into 1280x720, and RGB_565
        // drops alpha to halve the bytes per pixel. A failed decode gives a BitmapDrawable with no
        // bitmap, which loadData rejects.
        if (model.inSampleSize != -1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = model.inSampleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return new BitmapDrawable(context.getResources(),
                    BitmapFactory.decodeResource(context.getResources(), model.resId, options));
        } else {
            // Without a sample size the resource loads at full size and may not be a
            // BitmapDrawable.
            return AppCompatResources.getDrawable(context, model.resId);
        }
    }

    /**
     * Returns null when BitmapFactory cannot decode the stream, or when opening or reading throws;
     * in that second case the stream is closed and the error is logged.
     */
    public final Bitmap decodeFile(File f) {
        InputStream bitmapInputStream = null;
        try {
            bitmapInputStream = Files.newInputStream(f.toPath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            if (model.inSampleSize != -1) {
                options.inSampleSize = model.inSampleSize;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(bitmapInputStream, null, options);
            bitmapInputStream.close();
            return bitmap;
        } catch (Exception e) {
            if (bitmapInputStream != null) {
                try {
                    bitmapInputStream.close();
                } catch (IOException ex) {
                    LogUtils.w(TAG, "close fail: " + ex.getLocalizedMessage());
                }
            }
            LogUtils.e(TAG, "getBitmapFormFile " + f.getAbsolutePath(), e);
            return null;
        }
    }


}

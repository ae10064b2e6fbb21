package app.artwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads album art off the main thread and answers on the main thread. Only the newest request is
 * answered: cancel() or a newer load() makes an older result be dropped.
 */
public class ArtworkLoader {
    public static final int THUMB_SIZE = 160;
    public static final int BACKGROUND_SIZE = 48;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile int generation;

    public ArtworkLoader(Context context) {
        this.context = context;
    }

    public void load(ArtworkRequest request) {
        final int current = ++generation;
        executor.execute(() -> {
            ArtworkResult result = process(request);
            mainHandler.post(() -> {
                if (current == generation && request.getCallback() != null) {
                    request.getCallback().onResult(result);
                }
            });
        });
    }

    public void cancel() {
        generation++;
    }

    private ArtworkResult process(ArtworkRequest request) {
        Bitmap art = request.getBitmap();
        if (art == null && request.getUri() != null) {
            art = decode(request);
        }
        if (art == null || art.isRecycled()) {
            return null;
        }
        Bitmap thumb = null;
        Bitmap background = null;
        if (request.isProcessEnabled()) {
            thumb = scale(art, THUMB_SIZE);
            background = scale(art, BACKGROUND_SIZE);
        }
        return new ArtworkResult(request.getUri(), art, thumb, background);
    }

    private Bitmap decode(ArtworkRequest request) {
        String scheme = request.getUri().getScheme();
        try (InputStream in = "http".equals(scheme) || "https".equals(scheme)
                ? new URL(request.getUri().toString()).openStream()
                : context.getContentResolver().openInputStream(request.getUri())) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap scale(Bitmap src, int maxSize) {
        int w = src.getWidth();
        int h = src.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        float ratio = Math.min(1f, (float) maxSize / Math.max(w, h));
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)), true);
    }

    public interface Callback {
        void onResult(ArtworkResult result);
    }
}

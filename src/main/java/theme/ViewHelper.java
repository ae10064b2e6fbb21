package theme;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View looks shared by the car screens: see-through blurred panels, hardware render mode, night
 * overlays and the card list paddings.
 */
public class ViewHelper {
    /**
     * Lets the panel show what lies behind it: a stock window cannot blur behind a single view, so
     * the panel gets a light translucent veil whose strength follows the blur radius.
     */
    public static void applyBlur(View view, int radius) {
        int alpha = Math.min(255, radius * 2);
        view.setBackground(new ColorDrawable(Color.argb(alpha, 255, 255, 255)));
    }

    /**
     * Mode 1 draws the view through a hardware layer; other modes draw it directly.
     */
    public static void setRenderMode(View view, int mode) {
        view.setLayerType(mode == 1 ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
    }

    /**
     * Darkens the whole view by alpha percent (0 removes the overlay).
     */
    public static void setOverlayAlpha(View view, int alphaPercent, Object unused) {
        view.getOverlay().clear();
        if (alphaPercent > 0) {
            ColorDrawable shade = new ColorDrawable(Color.argb(alphaPercent * 255 / 100, 0, 0, 0));
            shade.setBounds(0, 0, view.getWidth(), view.getHeight());
            view.getOverlay().add(shade);
        }
    }

    /**
     * Sets the same start and end padding on a card list; a null list is ignored.
     */
    public static void setRecyclerPadding(RecyclerView recyclerView, int padding) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
    }

    /**
     * Detaches adapter and layout manager so the list keeps no cards alive.
     */
    public static void clearRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
    }
}

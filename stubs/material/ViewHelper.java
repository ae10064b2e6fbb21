// Stands in for the maker's material library view helper: the rounded outline a view is clipped to.
package material;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ViewHelper {
    /** Corner radius in pixels; 0 gives the view back its plain background outline. */
    public static void setRadius(View view, float radius, float[] cornerRadii) {
        if (radius <= 0f) {
            view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            view.setClipToOutline(false);
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}

// Stands in for the maker's material library view helper: a material is a colour layer drawn over the
// view (its foreground); clearing takes only that layer away.
package material;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

public class ViewMaterialUtils {
    /** The foreground layer a material puts on a view. */
    public static class MaterialLayer extends ColorDrawable {
        public MaterialLayer(int color) {
            super(color);
        }
    }

    public static void applyMaterial(View view, int color) {
        view.setForeground(new MaterialLayer(color));
    }

    public static void clearMaterial(View view) {
        if (view.getForeground() instanceof MaterialLayer) {
            view.setForeground(null);
        }
    }
}

// Stands in for the maker's material library theme helper: puts a resolved material token on a view.
package material;

import android.view.View;

import miuix.theme.token.MaterialToken;

public class ThemeUtils {
    public static void applyMaterial(View view, MaterialToken token) {
        ViewMaterialUtils.applyMaterial(view, token.getLayerColor());
    }
}

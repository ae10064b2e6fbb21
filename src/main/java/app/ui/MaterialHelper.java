/*
 * Builds two MaterialToken values through the token builder and pairs them into a day/night token.
 * A second day/night pair is made from the light and dark shadow colors. applyViewMaterial
 * resolves one of the two resulting states against dark mode and applies it to a view, and
 * clearViewMateria resets a view's radius, shadow and material.
 */
package app.ui;

import android.view.View;

import palette.ColorPalette;
import palette.ColorShades;
import shadow.DarkShadows;
import shadow.LightShadows;
import material.MaterialState;
import material.ThemeUtils;
import material.ViewHelper;
import material.ViewMaterialUtils;
import material.ShadowUtils;

import miuix.theme.token.MaterialDayNightToken;
import miuix.theme.token.MaterialToken;

public class MaterialHelper {
    public static final MaterialToken lightToken = new MaterialToken.b_2(10, "custom-material", "light")
            .h(40)
            .d(ColorPalette.primary)
            .b(ColorShades.lightShade)
            .a();

    public static final MaterialToken darkToken = new MaterialToken.b_2(10, "custom-material", "dark")
            .h(30)
            .d(ColorPalette.primaryDark)
            .b(ColorShades.darkShade)
            .a();

    /**
     * This state pairs the light and dark tokens and is the one applied to hovered views.
     */
    public static final MaterialDayNightToken lightDayNightToken = new MaterialDayNightToken(lightToken, darkToken);
    public static final MaterialState lightMaterialState = MaterialState.create(lightDayNightToken);
    /**
     * Built from the light and dark shadow colors; its state is applied when shouldHovered is
     * false.
     */
    public static final MaterialDayNightToken darkDayNightToken = new MaterialDayNightToken(LightShadows.shadowColor, DarkShadows.shadowColor);
    public static final MaterialState darkMaterialState = MaterialState.create(darkDayNightToken);

    /**
     * shouldHovered chooses which of the two states to use, and isDarkMode chooses the day or
     * night side within it.
     */
    public static void applyViewMaterial(View view, boolean shouldHovered, boolean isDarkMode) {
        if(lightMaterialState != null && darkMaterialState != null){
            if (shouldHovered) {
                ThemeUtils.applyMaterial(view, lightMaterialState.resolve(isDarkMode));
            } else {
                ThemeUtils.applyMaterial(view, darkMaterialState.resolve(isDarkMode));
            }
        }
    }

    public static void clearViewMateria(View mainView) {
        // A null view returns early; otherwise the radius is set to 0, then the shadow and the
        // material are cleared in that order.
        if (mainView == null) {
            return;
        }
        ViewHelper.setRadius(mainView, 0.0f,null);
        ShadowUtils.clearMiShadow(mainView);
        ViewMaterialUtils.clearMaterial(mainView);
    }
}

package carmode;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The application's resources for car mode, built once by UCarApplication.getResources from the
 * base resources' assets, metrics and configuration.
 */
public class CarModeState extends Resources {
    public CarModeState(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }
}

// Stands in for the maker's miuix AutoDensityConfig. The stand-in adapts no density of its own:
// it keeps each context's DisplayMetrics in step with the density of its current configuration,
// at init, on forceUpdateDensity and for every activity that declares itself density adaptive.
package miuix.autodensity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class AutoDensityConfig {
    private static boolean updateSystemRes;

    public static void init(Application application) {
        forceUpdateDensity(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof AutoDensityAware && ((AutoDensityAware) activity).isDensityAdaptive()) {
                    forceUpdateDensity(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void forceUpdateDensity(Context context) {
        if (context == null) {
            return;
        }
        Configuration configuration = context.getResources().getConfiguration();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (configuration.densityDpi > 0) {
            float scale = metrics.scaledDensity / metrics.density;
            metrics.densityDpi = configuration.densityDpi;
            metrics.density = configuration.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
            metrics.scaledDensity = metrics.density * scale;
        }
        if (updateSystemRes) {
            DisplayMetrics system = android.content.res.Resources.getSystem().getDisplayMetrics();
            system.densityDpi = metrics.densityDpi;
            system.density = metrics.density;
            system.scaledDensity = metrics.scaledDensity;
        }
    }

    public static void setUpdateSystemRes(boolean update) {
        updateSystemRes = update;
    }
}

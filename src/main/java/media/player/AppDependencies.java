/*
 * Static holder for the context and services used by this package. init stores all four at once
 * and must run before any getter, which otherwise returns null.
 */
package media.player;

import android.content.Context;

import app.operation.OperationController;

import app.context.ListenerService;
import app.context.MediaMetadataUtils;

/**
 * app依赖类
 */
public class AppDependencies {
    public static Context context;
    public static OperationController primaryService;

    public static Context getContext() {
        return context;
    }

    public static OperationController getPrimaryService() {
        return primaryService;
    }

    public static ListenerService listenerService;
    public static MediaMetadataUtils callbackService;

    /**
     * Overwrites any earlier values, and no argument is checked for null.
     */
    public static void init(Context context, OperationController primary, ListenerService listener, MediaMetadataUtils callback) {
        AppDependencies.context = context;
        primaryService = primary;
        listenerService = listener;
        callbackService = callback;
    }
}

/*
 * Static registry for the application context, operation host, voice UI and switchable data source
 * that other code shares. setServices fills all four fields at once and clearServices nulls them,
 * so each getter returns null before the first setServices call or after clearing.
 */
package app.voice.assistant;

import android.content.Context;

import app.card.OperationHost;
import app.phonecall.PhoneCallController;

public class AppServices {
    public static Context appContext;
    public static OperationHost voiceService;
    public static VoiceUi uiController;
    public static SwitchableVoice dataSource;

    /**
     * Only resets the phone call context; the four registry fields are left as they are.
     */
    public static void initServices() {
        PhoneCallController.resetCallContext();
    }

    public static Context getContext() {
        return appContext;
    }

    public static SwitchableVoice getDataSource() {
        return dataSource;
    }

    public static OperationHost getVoiceService() {
        return voiceService;
    }

    public static VoiceUi getUiController() {
        return uiController;
    }

    public static void setServices(Context context, OperationHost service, VoiceUi uiController, SwitchableVoice dataSource) {
        appContext = context;
        voiceService = service;
        AppServices.uiController = uiController;
        AppServices.dataSource = dataSource;
    }

    public static void clearServices() {
        appContext = null;
        voiceService = null;
        uiController = null;
        dataSource = null;
    }
}

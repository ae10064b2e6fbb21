/*
 * Reads four video parameters (profile, level, rate and model) stored as strings in the
 * audio/video preferences, and parses them into int arrays in that order. getVideoParamsForDevice
 * picks the variant by connection type: Carlink gets zero or default values remapped, while
 * AlraRen and every other type get the stored values unchanged. Two boolean switches, for verbose
 * logging and for video dumps, come from the same preferences.
 */
package app.video;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.utils.ConnectTypeUtil;

public class VideoSettings {

    /**
     * Integer.parseInt throws NumberFormatException if a stored string is not an integer.
     */
    public static int[] getVideoParams() {
        int profile = Integer.parseInt(getVideoProfile());
        int level = Integer.parseInt(getVideoLevel());
        int rate = Integer.parseInt(getVideoRate());
        int model = Integer.parseInt(getVideoModel());
        return new int[]{profile, level, rate, model};
    }

    public static int[] getVideoParamsForMode() {
        // A profile of 0 becomes 1, a level of 0 becomes 512, and model 3 becomes 1. With nothing
        // stored, the result is {1, 512, 0, 1}.
        int profileMode =
                Integer.parseInt(getVideoProfile()) == 0 ? 1 : Integer.parseInt(getVideoProfile());
        int levelMode =
                Integer.parseInt(getVideoLevel()) == 0 ? 512 : Integer.parseInt(getVideoLevel());
        int rateMode = Integer.parseInt(getVideoRate());
        int model = Integer.parseInt(getVideoModel());
        int modelMode = model == 3 ? 1 : model;
        return new int[]{profileMode, levelMode, rateMode, modelMode};
    }

    public static boolean getCastcoreVerboseLogSwitch() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext())
                .getBoolean("castcore_verbose_logswitch", false);
    }

    public static boolean isCastcoreVideoDump() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext())
                .getBoolean("video_dump", false);
    }

    /**
     * Currently identical to getVideoParams; kept as the separate path used for AlraRen.
     */
    public static int[] getVideoParamsFromPref() {
        int profile = Integer.parseInt(getVideoProfile());
        int level = Integer.parseInt(getVideoLevel());
        int rate = Integer.parseInt(getVideoRate());
        int model = Integer.parseInt(getVideoModel());
        return new int[]{profile, level, rate, model};
    }

    public static String getVideoLevel() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext())
                .getString("video_level", "0");
    }

    public static String getVideoModel() {
        // The default model is 3, which getVideoParamsForMode maps to 1.
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext())
                .getString("video_model", String.valueOf(3));
    }

    public static String getVideoProfile() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext())
                .getString("video_profile", "0");
    }

    public static String getVideoRate() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext())
                .getString("video_rate", "0");
    }

    /**
     * Carlink takes the remapped values, AlraRen the stored ones, anything else the plain
     * stored ones.
     */
    public static int[] getVideoParamsForDevice() {
        if (ConnectTypeUtil.isCarlink()) {
            return VideoSettings.getVideoParamsForMode();
        }
        if (ConnectTypeUtil.isAlraRen()) {
            return VideoSettings.getVideoParamsFromPref();
        }
        return VideoSettings.getVideoParams();
    }
}

/*
 * Turns template display objects into UI settings: the full-screen task name, background colors,
 * card mode and launch parameters. Each parser accepts either the template object itself or an
 * Optional wrapping it, and treats any other type, null or an empty Optional as absent, returning
 * null. The display object is read by invoking a method named getDisplay through ReflectUtils
 * rather than through a typed call.
 */
package com.xiaomi.voiceassistant.instruction.utils;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ReflectUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.Template.AndroidIntent;
import com.xiaomi.ai.api.Template.CustomBackground;
import com.xiaomi.ai.api.Template.DisplayCommon;
import com.xiaomi.ai.api.Template.DisplayMode;
import com.xiaomi.ai.api.Template.FullScreen;
import com.xiaomi.ai.api.Template.GradientOrientationType;
import com.xiaomi.ai.api.Template.Launcher;
import com.xiaomi.ai.api.Template.QuickAppLaunchInfo;
import com.xiaomi.ai.api.Template.Task;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.widget.BackgroundParams;
import com.xiaomi.voiceassistant.widget.CardTaskManager;

import optional.Optional;
import app.template.AlertData;
import app.template.QuickAppLaunchBuilder;

import java.util.List;

public class CardParser {
    /**
     * Returns the task only when display, its full screen and its task are all present; a missing
     * link at any level gives null.
     */
    public static String getTaskName(InstructionPayload payload) {
        Object display = ReflectUtils.invokeInstance(payload, "getDisplay");
        if (display == null) {
            return null;
        }
        DisplayCommon displayCommon = null;
        if (display instanceof DisplayCommon) {
            displayCommon = (DisplayCommon) display;
        } else if (display instanceof Optional) {
            Optional<DisplayCommon> displayCommonOptional = (Optional<DisplayCommon>) display;
            displayCommon = displayCommonOptional.isPresent() ? displayCommonOptional.get() : null;
        }
        if (displayCommon != null && displayCommon.getFullScreen().isPresent() &&
                displayCommon.getFullScreen().get().getTask().isPresent()) {
            return displayCommon.getFullScreen().get().getTask().get();
        }
        return null;
    }

    public static DisplayCommon getDisplayCommon(Instruction instruction) {
        // Same unwrapping as getTaskName, stopping at the DisplayCommon; the cast throws
        // ClassCastException if the payload is not an InstructionPayload.
        InstructionPayload payload = (InstructionPayload) instruction.getPayload();
        Object display = ReflectUtils.invokeInstance(payload, "getDisplay");
        if (display == null) {
            return null;
        }
        DisplayCommon displayCommon = null;
        if (display instanceof DisplayCommon) {
            displayCommon = (DisplayCommon) display;
        } else if (display instanceof Optional) {
            Optional<DisplayCommon> displayCommonOptional = (Optional<DisplayCommon>) display;
            displayCommon = displayCommonOptional.isPresent() ? displayCommonOptional.get() : null;
        }
        return displayCommon;

    }

    /**
     * Background params come only from a present background color with at least one entry; a
     * missing color or an empty list gives null.
     */
    public static BackgroundParams parseBackgroundParams(Object backgroundObj) {
        if (backgroundObj == null) {
            return null;
        }
        CustomBackground customBackground = null;
        if (backgroundObj instanceof CustomBackground) {
            customBackground = (CustomBackground) backgroundObj;
        } else if (backgroundObj instanceof Optional) {
            Optional<CustomBackground> customBackgroundOptional = (Optional<CustomBackground>) backgroundObj;
            customBackground = customBackgroundOptional.isPresent() ? customBackgroundOptional.get() : null;
        }
        LogUtils.warn("CardParserUitls", "parseBackgroundParams" + customBackground);
        if (customBackground == null) {
            return null;
        }

        int[] colors = null;
        if (customBackground.getBackgroundColor() != null && customBackground.getBackgroundColor().isPresent()) {
            List<Integer> colorList = customBackground.getBackgroundColor().get().getColors();
            // A single color is doubled, e.g. [c] becomes [c, c], so the array always holds at
            // least two colors; two or more are copied in order.
            if (colorList.size() == 1) {
                colors = new int[]{colorList.get(0), colorList.get(0)};
            } else if (colorList.size() >= 2) {
                colors = new int[colorList.size()];
                for (int i = 0; i < colorList.size(); i++) {
                    colors[i] = colorList.get(i);
                }
            }
        }

        if (colors == null) {
            return null;
        }

        // colors is non-null only when the background color was present, so the get calls below
        // never meet an empty Optional. Orientation stays 0 unless a gradient orientation is
        // given.
        int orientation = 0;
        if (customBackground.getBackgroundColor().get().getGradientOrientation().isPresent()) {
            GradientOrientationType orientationType = customBackground.getBackgroundColor().get().getGradientOrientation().get();
            orientation = orientationType.getId();
        }

        return new BackgroundParams(colors, orientation, customBackground.isDarkMode());
    }

    public static ForceCardMode parseDisplayMode(Object displayModeObj) {
        DisplayMode displayMode = null;
        if (displayModeObj instanceof DisplayMode) {
            displayMode = (DisplayMode) displayModeObj;
        } else if (displayModeObj instanceof Optional) {
            Optional<DisplayMode> displayModeOptional = (Optional<DisplayMode>) displayModeObj;
            displayMode = displayModeOptional.isPresent() ? displayModeOptional.get() : null;
        }
        if (displayMode == null) {
            return null;
        }
        // FULL maps to FULLSCREEN and any other present mode, e.g. a non-FULL id, to FLOAT_VIEW.
        return displayMode.getId() == Template.DisplayMode.FULL.getId()
                ? ForceCardMode.FULLSCREEN : ForceCardMode.FLOAT_VIEW;
    }

    /**
     * Only a full screen with an action yields params. An Android intent action becomes
     * LaunchParams around the intent built by AlertData, or null if AlertData gives no intent.
     */
    public static CardTaskManager.LaunchParams buildLaunchParams(Object fullScrennObj, Task task,
                                                                 String url) {
        FullScreen fullScreen = null;
        if (fullScrennObj != null) {
            if (fullScrennObj instanceof FullScreen) {
                fullScreen = (FullScreen) fullScrennObj;
            } else if (fullScrennObj instanceof Optional) {
                Optional<FullScreen> fullScreenOptional = (Optional<FullScreen>) fullScrennObj;
                fullScreen = fullScreenOptional.isPresent() ? fullScreenOptional.get() : null;
            }
        }
        if (fullScreen != null && fullScreen.getAction().isPresent()) {
            Launcher launcher = fullScreen.getAction().get();
            CardTaskManager.LaunchParams launchParams = null;
            if (launcher.getIntent().isPresent()) {
                LogUtils.warn("CardParserUitls", "fullScreen getIntent" +
                        fullScreen.getAction().isPresent());
                AndroidIntent androidIntent = launcher.getIntent().get();
                AlertData alertData = AlertData.build(androidIntent, task, fullScreen);
                if (alertData != null && alertData.getIntent() != null) {
                    launchParams = new CardTaskManager.LaunchParams(alertData.getIntent());
                }
            } else if (launcher.getQuickApp().isPresent()) {
                // Quick-app actions are passed to QuickAppLaunchBuilder.create here with its
                // return value dropped, and the caller gets null.
                QuickAppLaunchInfo launchInfo = launcher.getQuickApp().get();
                QuickAppLaunchBuilder.create(launchInfo, task, url, fullScreen);
                return null;
            }
            // Also null when the action has neither an intent nor a quick app.
            return launchParams;
        }
        return null;
    }
}

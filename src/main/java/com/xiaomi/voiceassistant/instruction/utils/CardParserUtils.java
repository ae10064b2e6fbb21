/*
 * Pulls display, background, display-mode and launch settings out of instruction templates and
 * converts them into the card layer's types. Several template getters return either the plain
 * value or an Optional wrapper, so each method accepts both forms and treats an empty wrapper
 * like null. The display object is obtained by invoking getDisplay reflectively on the payload, so
 * any payload type with that method works, and a null result ends in null.
 */
package com.xiaomi.voiceassistant.instruction.utils;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ReflectUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.widget.BackgroundParams;
import com.xiaomi.voiceassistant.widget.CardTaskManager.LaunchParams;

import app.template.AlertData;
import app.template.QuickAppLaunchBuilder;
import optional.Optional;

import java.util.List;

public class CardParserUtils {
    /**
     * Returns the task string from the display's full-screen block. Returns null when the display,
     * its full-screen part or the task is absent.
     */
    public static String getFullScreenTask(InstructionPayload payload) {
        Object ins = ReflectUtils.invokeInstance(payload, "getDisplay");
        if (null == ins) {
            return null;
        }

        Template.DisplayCommon display = null;
        if (ins instanceof Template.DisplayCommon) {
            display = (Template.DisplayCommon) ins;
        } else if (ins instanceof Optional) {
            Optional optVal = (Optional) ins;
            if (optVal.isPresent()) {
                display = (Template.DisplayCommon) optVal.get();
            }
        }

        if (null != display && display.getFullScreen().isPresent()
                && display.getFullScreen().get().getTask().isPresent()) {
            return display.getFullScreen().get().getTask().get();
        }

        return null;
    }

    /**
     * Uses the same unwrapping as getFullScreenTask but returns the whole DisplayCommon. ins must
     * not be null, because getPayload is called on it directly.
     */
    public static Template.DisplayCommon getDisplayCommon(Instruction ins) {
        Object ins2 = ReflectUtils.invokeInstance(ins.getPayload(), "getDisplay");
        if (null == ins2) {
            return null;
        }

        Template.DisplayCommon common = null;
        if (ins2 instanceof Template.DisplayCommon) {
            common = (Template.DisplayCommon) ins2;
        } else if (ins2 instanceof Optional) {
            Optional optVal = (Optional) ins2;
            if (optVal.isPresent()) {
                common = (Template.DisplayCommon) optVal.get();
            }
        }
        return common;
    }

    /**
     * A background object of any other type, or an empty wrapper, returns null, as does a missing
     * color list or an empty one.
     */
    public static BackgroundParams parseBackgroundParams(Object backgroundObject) {
        if (backgroundObject == null) {
            return null;
        }
        Template.CustomBackground customBackground = null;
        if (backgroundObject instanceof Template.CustomBackground) {
            customBackground = (Template.CustomBackground) backgroundObject;
        } else if (backgroundObject instanceof Optional) {
            Optional optVal = (Optional) backgroundObject;
            if (optVal.isPresent()) {
                customBackground = (Template.CustomBackground) optVal.get();
            }
        }
        LogUtils.warning("CardParserUitls", "parseBackgroundParams" + customBackground);
        if (customBackground == null){
            return null;
        }
        int gradientOrientation = 0;
        int[] colors = null;
        if (customBackground.getBackgroundColor() != null && customBackground.getBackgroundColor().isPresent()) {
            List<Integer> colorList = customBackground.getBackgroundColor().get().getColors();
            // A single color is doubled into a two-stop array, so the result always holds at least
            // two colors; for example, [c] becomes [c, c].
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
        // Reached only with non-null colors, which means the background color was present, so
        // get() here cannot fail. The orientation stays 0 when absent.
        if (customBackground.getBackgroundColor().get().getGradientOrientation().isPresent()) {
            gradientOrientation = customBackground.getBackgroundColor().get().getGradientOrientation().get().getId();
        }

        return new BackgroundParams(colors, gradientOrientation, customBackground.isDarkMode());
    }

    /**
     * Only FULL maps to FULLSCREEN, compared by id; every other mode becomes FLOAT_VIEW. A null,
     * mistyped or empty value returns null.
     */
    public static ForceCardMode parseDisplayMode(Object params) {
        Template.DisplayMode displayMode = null;
        if (params instanceof Template.DisplayMode) {
            displayMode = (Template.DisplayMode) params;
        } else if (params instanceof Optional) {
            Optional optVal = (Optional) params;
            if (optVal.isPresent()) {
                displayMode = (Template.DisplayMode) optVal.get();
            }
        }
        if (displayMode == null) {
            return null;
        }
        int mode = displayMode.getId();
        if (mode == Template.DisplayMode.FULL.getId()) {
            return ForceCardMode.FULLSCREEN;
        } else {
            return ForceCardMode.FLOAT_VIEW;
        }
    }

    /**
     * Only the intent branch produces LaunchParams. A quick-app launcher is started right here and
     * the method still returns null, as it also does when AlertData yields no intent or no action
     * is present.
     */
    public static LaunchParams parseLaunchParams(Object fullScreenObject, Template.Task task, String instructionStr) {
        Template.FullScreen fullScreen = null;
        if (fullScreenObject != null) {
            if (fullScreenObject instanceof Template.FullScreen) {
                fullScreen = (Template.FullScreen) fullScreenObject;
            } else if (fullScreenObject instanceof Optional) {
                Optional optVal = (Optional) fullScreenObject;
                if (optVal.isPresent()) {
                    fullScreen = (Template.FullScreen) optVal.get();
                }
            }
        }
        if (fullScreen != null && fullScreen.getAction().isPresent()) {
            Template.Launcher launcher = fullScreen.getAction().get();
            LaunchParams params = null;
            if (launcher.getIntent().isPresent()) {
                LogUtils.warning("CardParserUitls", "fullScreen getIntent" + fullScreen.getAction().isPresent());
                AlertData intentInfo = AlertData.build(launcher.getIntent().get(), task, fullScreen);
                if (intentInfo != null && intentInfo.getIntent() != null) {
                    params = new LaunchParams(intentInfo.getIntent());
                }
            } else if (launcher.getQuickApp().isPresent()) {
                QuickAppLaunchBuilder.create(launcher.getQuickApp().get(), task, instructionStr, fullScreen);
            }
            return params;
        }
        return null;
    }
}

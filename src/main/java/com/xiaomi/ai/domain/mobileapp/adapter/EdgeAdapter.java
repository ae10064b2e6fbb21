/*
 * Zeroes the score of a MobileAppIntention that fails an acceptance test built from its action,
 * app list, confidence, name token and tag. Clients at version 304002000 or later get stricter
 * rules per action. The one-argument overload assumes a phone, version -1 and an empty context, so
 * the version-gated rules never run there. Null intentions and those scoring below 0.5 are left
 * untouched.
 */
package com.xiaomi.ai.domain.mobileapp.adapter;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.JsonObject;
import com.xiaomi.ai.domain.mobileapp.common.ActionType;
import com.xiaomi.ai.domain.mobileapp.common.Device;
import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;
import com.xiaomi.ai.domain.mobileapp.parser.ResourceSuite;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EdgeAdapter {

    private static final Logger LOGGER = LoggerFactory.getLogger(EdgeAdapter.class);

    public static void adapt(MobileAppIntention mobileAppIntention) {
        adapt(mobileAppIntention, Device.PHONE, -1, new JsonObject());
    }

    public static void adapt(MobileAppIntention mobileAppIntention, Device device, int clientVersion, JsonObject context) {
        if (mobileAppIntention == null || mobileAppIntention.getScore() < 0.5) {
            return;
        }

        String action = mobileAppIntention.getAction();
        // Baseline: UNINSTALL always passes. Any other action needs a non-empty app list, a
        // confidence of at least 1.0, and either a name the resources know as a token for this
        // device or a non-empty tag.
        boolean match = ActionType.UNINSTALL.toString().equals(action) ||
                (!mobileAppIntention.getApps().isEmpty() && mobileAppIntention.getConfidence() >= 1.0 &&
                        (ResourceSuite.getInstance().hasToken(mobileAppIntention.getName(), device) ||
                                !mobileAppIntention.getTag().isEmpty()));

        String appName = device.getAppNameOriginal();
        LOGGER.debug("appName:{} device.getAppName:{} app size:{} action:{} clientId:{}", appName, device.getAppName(), mobileAppIntention.getApps().size(), action, clientVersion);

        if (clientVersion >= 304002000) {
            if ((ActionType.INSTALL.toString().equals(action) || ActionType.OPEN.toString().equals(action)) && mobileAppIntention.getApps().size() > 1) {
                match = false;
            }

            // For CLOSE the baseline result is replaced, not combined. It passes only when exactly
            // one app is listed and its package equals the foreground package, which must not be
            // MIUI_HOME_PACKAGE.
            if (ActionType.CLOSE.toString().equals(action)) {
                String forcegroundApp = ContextAdapter.parseForcegroundApp(context);
                boolean hasForcegroundApp = !StringUtils.isEmpty(forcegroundApp) && !ContextAdapter.MIUI_HOME_PACKAGE.equals(forcegroundApp);

                match = hasForcegroundApp && mobileAppIntention.getApps().size() == 1 && forcegroundApp.equals(mobileAppIntention.getApps().get(0).getPackageName());
            }

            if (ActionType.CLOSE_CURRENT.toString().equals(action)) {
                match = true;
            }
        }

         if (!match) {
            mobileAppIntention.setScore(0.0);
        }
    }


}

/*
 * Adjusts a MobileAppIntention in place according to the client version number. adapt skips null
 * intentions and any with a score below 0.5. It then runs three checks that each mutate the
 * intention: download-now is cleared, a lone close of the MIUI_PLAYER_PACKAGE package gets a fixed
 * score, and closes on phones and pads are trimmed to one app or zeroed.
 */
package com.xiaomi.ai.domain.mobileapp.adapter;

import com.xiaomi.ai.domain.mobileapp.common.ActionType;
import com.xiaomi.ai.domain.mobileapp.common.AppItem;
import com.xiaomi.ai.domain.mobileapp.common.Device;
import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;
import com.xiaomi.ai.domain.mobileapp.parser.ResourceSuite;

import java.util.ArrayList;
import java.util.Collections;

public class ClientAdapter {

    private static final String MIUI_PLAYER_PACKAGE = "com.miui.player";

    private static final int CLOSE_MULTI_APP_VERSION = 302000004;

    private static final int CLOSE_MUSIC_VERSION = 303000002;

    private static final int DOWNLOAD_NOW_VERSION = 304001001;


    /**
     * The close-music check runs before the multi-app trim and needs exactly one app. A longer
     * list that adaptCloseMultiApp later trims down to the player package therefore keeps its
     * score instead of being set to 0.79.
     */
    public static void adapt(MobileAppIntention mobileAppIntention, int clientVersion) {
        if (mobileAppIntention == null || mobileAppIntention.getScore() < 0.5) {
            return;
        }
        adaptDownloadNow(mobileAppIntention, clientVersion);
        adaptCloseMusic(mobileAppIntention, clientVersion);
        adaptCloseMultiApp(mobileAppIntention, clientVersion);
    }

    private static void adaptCloseMultiApp(MobileAppIntention mobileAppIntention, int clientVersion) {
        // 302000004版本以前，不能处理多打开app的情况，关闭时如果有多个关闭app，就降分
        if (Device.isMiPhoneOrPad(mobileAppIntention.getDevice()) && clientVersion < CLOSE_MULTI_APP_VERSION) {
            // Every CLOSE with at least one app goes through this, single-app lists included. The
            // first app survives only if its package, looked up as a phone app, has a display name
            // or alias matching the intention's name; otherwise the score drops to 0.0.
            if (ActionType.CLOSE.toString().equals(mobileAppIntention.getAction()) && !mobileAppIntention.getApps().isEmpty()) {
                // 取旧版本可用的首个package
                MobileAppIntention.ShowApp app = mobileAppIntention.getApps().get(0);

                // 确保该package能被识别
                AppItem item = ResourceSuite.getInstance().getAppItemByPackageName(app.getPackageName(), Device.PHONE);
                boolean match = item != null && item.hasName(mobileAppIntention.getName());

                if (match) {
                    // 只保留首个app
                    mobileAppIntention.setApps(new ArrayList<>(Collections.singletonList(app)));
                } else {
                    mobileAppIntention.setScore(0.0);
                }
            }
        }
    }

    private static void adaptCloseMusic(MobileAppIntention mobileAppIntention, int clientVersion) {
        boolean needDown = ActionType.CLOSE.toString().equals(mobileAppIntention.getAction()) &&
                mobileAppIntention.getApps().size() == 1 &&
                MIUI_PLAYER_PACKAGE.equals(mobileAppIntention.getApps().get(0).getPackageName());

        // The score is overwritten, not capped: for any version below CLOSE_MUSIC_VERSION, a 0.6
        // becomes 0.79 just as a 1.0 does.
        if (needDown && clientVersion < CLOSE_MUSIC_VERSION) {
            mobileAppIntention.setScore(0.79);
        }
    }

    private static void adaptDownloadNow(MobileAppIntention mobileAppIntention, int clientVersion) {
        if (clientVersion < DOWNLOAD_NOW_VERSION) {
            mobileAppIntention.setDownloadNow(false);
        }
    }


}

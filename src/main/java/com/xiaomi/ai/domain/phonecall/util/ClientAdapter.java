/*
 * Adjusts a parsed phone-call intention to what the requesting app supports, checked through
 * DeviceConfig.supportFunction by app id. Unsupported actions get their score set to 0. The
 * exception is showing a contact number, which is downgraded to a plain query instead. The
 * intention is changed in place and nothing is returned.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.xiaomi.ai.domain.phonecall.common.ActionType;
import com.xiaomi.ai.domain.phonecall.common.DeviceApp;
import com.xiaomi.ai.domain.phonecall.common.DeviceConfig;
import com.xiaomi.ai.domain.phonecall.common.Function;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;

import java.util.Arrays;
import java.util.List;

public class ClientAdapter {
    /**
     * Store-related actions, all of which are gated on the single ADD_CONTACT function.
     */
    private static final List<String> relativeActionTypeList =  Arrays.asList(ActionType.EMPTY_STORE.toString(), ActionType.BROWSE_STORE.toString(), ActionType.NOT_STORE.toString(), ActionType.STOP_STORE.toString(), ActionType.QUERY_STORE.toString(), ActionType.PLAY_STORE.toString());
    private static final List<String> viewHistoryActionTypeList =  Arrays.asList(ActionType.VIEW_ALL_CALLS.toString(), ActionType.VIEW_MISSED_CALLS.toString(), ActionType.VIEW_OUTGOING_CALLS.toString());
    private static final List<String> playRecentActionTypeList =  Arrays.asList(ActionType.PLAY_RECENT_MISSED_CALLS.toString(), ActionType.PLAY_RECENT_ANSWERED_CALLS.toString(), ActionType.PLAY_RECENT_INCOMING_CALLS.toString(), ActionType.PLAY_RECENT_OUTGOING_CALLS.toString());

    public static void adaptParser(DeviceApp app, PhoneCallIntention inten){
        if(inten == null) return;
        // A null app falls back to DeviceApp.Default(), whose app id then decides support. A null
        // intention is left as is, and getAction() must be non-null because equals is called on
        // it.
        if(app == null) app = DeviceApp.Default();
        if (inten.getAction().equals(ActionType.PICK_UP.toString()) &&
                !DeviceConfig.supportFunction(app.getAppId(), Function.ANSWER_CALL)) {
            inten.setScore(0);
        }

        if (inten.getAction().equals(ActionType.HANG_UP.toString()) &&
                !DeviceConfig.supportFunction(app.getAppId(), Function.HANG_UP_THE_CALL)) {
            inten.setScore(0);
        }

        // History views are zeroed only when the app supports none of the three listed functions.
        // Supporting any one of them keeps the score of every view action.
        if (viewHistoryActionTypeList.contains(inten.getAction())) {
            if (!DeviceConfig.supportFunction(app.getAppId(), Function.VIEW_ALL_CALLS)
                && !DeviceConfig.supportFunction(app.getAppId(), Function.GET_MISSED_CALLS)
                && !DeviceConfig.supportFunction(app.getAppId(), Function.GET_OUTGOING_CALLS)) {
                inten.setScore(0);
            }
        }

        // The same rule applies to playback: one supported play-recent function is enough to keep
        // all four actions.
        if (playRecentActionTypeList.contains(inten.getAction())) {
            if (!DeviceConfig.supportFunction(app.getAppId(), Function.PLAY_RECENT_ANSWERED_CALLS)
                    && !DeviceConfig.supportFunction(app.getAppId(), Function.PLAY_RECENT_INCOMING_CALLS)
                    && !DeviceConfig.supportFunction(app.getAppId(), Function.PLAY_RECENT_MISSED_CALLS)
                    && !DeviceConfig.supportFunction(app.getAppId(), Function.PLAY_RECENT_OUTGOING_CALLS)) {
                inten.setScore(0);
            }
        }

        if (relativeActionTypeList.contains(inten.getAction())) {
            if (!DeviceConfig.supportFunction(app.getAppId(), Function.ADD_CONTACT)) {
                inten.setScore(0);
            }
        }

        // Here the score is kept, and when number search is unsupported the action is replaced by
        // QUERY.
        if (inten.getAction().equals(ActionType.SHOW_CONTACT_NUMBER.toString())) {
            if (!DeviceConfig.supportFunction(app.getAppId(), Function.SEARCH_CONTACT_NUMBER)) {
                inten.setAction(ActionType.QUERY);
            }
        }
    }
}

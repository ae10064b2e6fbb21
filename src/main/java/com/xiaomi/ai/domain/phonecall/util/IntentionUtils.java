/*
 * Maps a phone-call intention's action string onto dialog decisions by testing it against fixed
 * sets of ActionType names. One check tells whether the parser should treat a turn as a first
 * turn, and another tells whether the previous session ended. The updateDialogStatus methods pick
 * PROCESSING, FOLLOWUP or FINISH for the parser or the provider. The methods are stateless and
 * share only the read-only sets; a null intention counts as a first turn and yields FINISH from
 * both single-intention status methods.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.xiaomi.ai.domain.phonecall.common.ActionType;
import com.xiaomi.ai.domain.phonecall.common.DialogStatus;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class IntentionUtils {
    /**
     * The sets hold toString names, so an action matches only by exact string equality.
     * QUERY_STORE, NOT_STORE and SHOW_CONTACT_NUMBER also appear in other sets, so one action can
     * be both a first-turn action and a follow-up or session-end one.
     */
    private static final Set<String> FIRST_TURN_PARSER_ACTION_SET =
            new HashSet<String>(
                    Arrays.asList(
                            ActionType.QUERY.toString(),
                            ActionType.BLACK.toString(),
                            ActionType.EMPTY.toString(),
                            ActionType.PICK_UP.toString(),
                            ActionType.HANG_UP.toString(),
                            ActionType.VIEW_ALL_CALLS.toString(),
                            ActionType.VIEW_OUTGOING_CALLS.toString(),
                            ActionType.VIEW_MISSED_CALLS.toString(),
                            ActionType.PLAY_RECENT_OUTGOING_CALLS.toString(),
                            ActionType.PLAY_RECENT_INCOMING_CALLS.toString(),
                            ActionType.PLAY_RECENT_MISSED_CALLS.toString(),
                            ActionType.PLAY_RECENT_ANSWERED_CALLS.toString(),
                            ActionType.EMPTY_STORE.toString(),
                            ActionType.QUERY_STORE.toString(),
                            ActionType.NOT_STORE.toString(),
                            ActionType.SHOW_CONTACT_NUMBER.toString(),
                            ActionType.MESSAGE_QUERY_TEXT.toString(),
                            ActionType.MESSAGE_EMPTY.toString(),
                            ActionType.MESSAGE_WITHOUT_TEXT.toString(),
                            ActionType.MESSAGE_WITHOUT_CONTACT.toString()
                    )
            );

    /**
     * EMPTY is in this set and in PARSER_PROCESSING_ACTION_SET, so it yields PROCESSING from both
     * single-intention status methods.
     */
    private static final Set<String> PROVIDER_PROCESSING_ACTION_SET = new HashSet<String>(
            Arrays.asList(
                    ActionType.QUERY.toString(),
                    ActionType.EMPTY.toString(),
                    ActionType.BROWSE.toString(),
                    ActionType.BROWSE_STORE.toString(),
                    ActionType.EMPTY_STORE.toString()
            )
    );

    /**
     * Actions that make the parser report FOLLOWUP for a saved intention; none of them is in
     * PARSER_PROCESSING_ACTION_SET, so the order of those two checks does not change the result.
     */
    private static final Set<String> PARSER_FOLLOWUP_ACTION_SET = new HashSet<String>(
            Arrays.asList(
                    ActionType.QUERY_STORE.toString(),
                    ActionType.STOP_STORE.toString(),
                    ActionType.STOP.toString(),
                    ActionType.NOT_STORE.toString())
    );

    private static final Set<String> PARSER_PROCESSING_ACTION_SET =
            new HashSet<String>(
                    Arrays.asList(
                            ActionType.EMPTY.toString(),
                            ActionType.BROWSE.toString(),
                            ActionType.BROWSE_STORE.toString()
                    )
            );

    /**
     * NOT_STORE is both here and in PARSER_FOLLOWUP_ACTION_SET, so a saved NOT_STORE gives
     * FOLLOWUP while lastSessionEnd also reports true for it.
     */
    private static final Set<String> SESSION_PARSER_END_ACTION_SET =
            new HashSet<String>(Arrays.asList(
                    ActionType.PLAY.toString(),
                    ActionType.SHOW_CONTACT_NUMBER.toString(),
                    ActionType.STOP.toString(),
                    ActionType.STOP_STORE.toString(),
                    ActionType.PLAY_STORE.toString(),
                    ActionType.NOT_STORE.toString())
            );

    /**
     * A null intention counts as a first turn, as does any action in FIRST_TURN_PARSER_ACTION_SET
     * such as QUERY; BROWSE, for example, returns false.
     */
    public static boolean isFirstTurnInParser(PhoneCallIntention intention) {
        return intention == null || FIRST_TURN_PARSER_ACTION_SET.contains(intention.getAction());
    }

    /**
     * A null action returns false, since HashSet.contains accepts null and the set holds no null.
     */
    public static boolean lastSessionEnd(String action) {
        return SESSION_PARSER_END_ACTION_SET.contains(action);
    }

    /**
     * E.g. BROWSE gives PROCESSING, STOP gives FOLLOWUP, and PLAY or a null intention gives
     * FINISH.
     */
    public static DialogStatus updateDialogStatusInParser(PhoneCallIntention intention) {
        if (intention != null && PARSER_PROCESSING_ACTION_SET.contains(intention.getAction())) {
            return DialogStatus.PROCESSING;
        } else if (intention != null && PARSER_FOLLOWUP_ACTION_SET.contains(intention.getAction())) {
            return DialogStatus.FOLLOWUP;
        } else {
            return DialogStatus.FINISH;
        }
    }

    /**
     * Only the five provider processing actions keep the dialog at PROCESSING; e.g. QUERY gives
     * PROCESSING here, whereas the single-argument parser version returns FINISH for it.
     */
    public static DialogStatus updateDialogStatusInProvider(PhoneCallIntention intention) {
        if (intention != null && PROVIDER_PROCESSING_ACTION_SET.contains(intention.getAction())) {
            return DialogStatus.PROCESSING;
        } else {
            return DialogStatus.FINISH;
        }
    }

    /**
     * The NLU result is checked first and wins: if its action is a provider processing one, the
     * status is FOLLOWUP whatever was saved, so saved BROWSE with NLU QUERY gives FOLLOWUP, not
     * PROCESSING. Otherwise the saved intention decides as in the single-argument version: saved
     * BROWSE with NLU PLAY or null gives PROCESSING, saved STOP gives FOLLOWUP, and anything else
     * gives FINISH.
     */
    public static DialogStatus updateDialogStatusInParser(PhoneCallIntention savedIntention, PhoneCallIntention nluResultIntention) {
        if (nluResultIntention != null && PROVIDER_PROCESSING_ACTION_SET.contains(nluResultIntention.getAction())) {
            return DialogStatus.FOLLOWUP;
        } else if (savedIntention != null && PARSER_PROCESSING_ACTION_SET.contains(savedIntention.getAction())) {
            return DialogStatus.PROCESSING;
        } else if (savedIntention != null && PARSER_FOLLOWUP_ACTION_SET.contains(savedIntention.getAction())) {
            return DialogStatus.FOLLOWUP;
        } else {
            return DialogStatus.FINISH;
        }
    }
}

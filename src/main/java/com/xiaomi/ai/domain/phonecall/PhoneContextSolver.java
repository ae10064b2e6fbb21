/*
 * Decides whether a caller continues with the offline or the online request context.
 * chooseRequestContext delegates to chooseImpl and logs whether the online object was picked.
 * chooseImpl returns whichever side is present when the other is null, and otherwise asks
 * useOnlineResult. That method reads the online JSON into a PhoneCallIntention and prefers online
 * for a re-query whose action is QUERY, for any slot not marked as offline ASR, or for an action
 * that differs from the offline one.
 */
package com.xiaomi.ai.domain.phonecall;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.xiaomi.ai.domain.phonecall.common.ActionType;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.common.SlotRet;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;

import org.json.JSONObject;

public class PhoneContextSolver {

    private static final Logger LOGGER = LoggerFactory.getLogger(
            PhoneContextSolver.class);
    private static final Gson GSON;

    static {
        // LOWER_CASE_WITH_UNDERSCORES maps snake_case JSON keys onto camelCase Java fields when
        // reading PhoneCallIntention.
        GSON = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }

    /**
     * When both contexts are null, the first check returns offline, which is null.
     */
    private static JSONObject chooseImpl(JSONObject offline, JSONObject online, EdgeRequestEnv envConfig) {
        if (online == null) {
            return offline;
        }
        if (offline == null) {
            return online;
        }
        if (useOnlineResult(online, offline.optString("action", ""))) {
            return online;
        }
        return offline;
    }

    public static JSONObject chooseRequestContext(JSONObject offline, JSONObject online, EdgeRequestEnv envConfig) {
        JSONObject context = chooseImpl(offline, online, envConfig);
        // The log compares references, so it prints true only when the exact online object was
        // returned.
        LOGGER.info("choose online request: " + (context == online));
        return context;
    }

    private static boolean onlyNameInRequery(PhoneCallIntention intention) {
        return intention.isRequery()
                && ActionType.QUERY.toString().equals(intention.getAction());
    }

    private static boolean useOnlineAsr(PhoneCallIntention intention) {
        List<SlotRet> slotRets = intention.getSlotRets();
        for (int i = 0; i < intention.getSlotRets().size(); ++i) {
            if (!slotRets.get(i).getOfflineAsr()) {
                return true;
            }
        }
        return false;
    }

    private static boolean useOnlineResult(JSONObject onlineContext, String offlineAction) {
        PhoneCallIntention intention = null;
        // A parse failure leaves intention null, and the null check below then keeps the offline
        // result.
        try {
            intention = GSON.fromJson(onlineContext.toString(), PhoneCallIntention.class);
        } catch (JsonSyntaxException e) {
            LOGGER.warn("parse context intention, exception {}", e);
        }

        if (intention == null) {
            return false;
        }
        // Checks run in order, so the first rule that matches decides and logs its reason.
        if (onlyNameInRequery(intention)) {
            LOGGER.info("has only name info in re-query, use online");
            return true;
        }
        if (useOnlineAsr(intention)) {
            LOGGER.info("famous people, use online");
            return true;
        }
        // offlineAction comes from optString with an empty default, so an offline context without
        // an action differs from any non-empty online action.
        if (!intention.getAction().equals(offlineAction)) {
            LOGGER.info("action not same, use online");
            return true;
        }
        return false;
    }
}

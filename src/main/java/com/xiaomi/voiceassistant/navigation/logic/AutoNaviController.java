/*
 * Turns a route request into a navigation deep link for one map app and hands it to the rest of
 * the program as an Android Intent posted on a LiveEventBus channel. Only requestRoute does real
 * work: it reads the end point's latitude and longitude from the PlanRoute, targets the Intent at
 * the package named in the request, and posts it wrapped in VoiceAssistData. passQuery only logs
 * its argument, and the other BaseController overrides have empty bodies.
 */
package com.xiaomi.voiceassistant.navigation.logic;

import android.content.Intent;
import android.net.Uri;

import com.jalririx.common.utils.LogUtils;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.ai.api.Maps;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class AutoNaviController extends BaseController {

    public static final String TAG = "AutoNaviController";

    // Hides BaseController.dialogId; the constructors set this field only.
    public String dialogId;

    /**
     * Sets dialogId to an empty string, not null, so code that reads this field gets "" when no
     * dialog id was given.
     */
    public AutoNaviController() {
        dialogId = "";
    }

    public AutoNaviController(String dialogId) {
        this.dialogId = dialogId;
    }

    /**
     * Names the package this controller is meant to drive, but requestRoute takes its Intent
     * package from the request instead.
     */
    @Override
    public String getPkgName() {
        return "com.autonavi.minimap";
    }

    @Override
    public void showTips(Maps.ShowTips showTips, MapConmonListener callback) {

    }

    @Override
    public void setMapMode(Maps.SetMapMode setMapMode, MapConmonListener callback) {

    }

    @Override
    public void requestRoute(Maps.PlanRoute planRoute, MapConmonListener callback) {
        // Both coordinates become text through toString and are joined as "lat,lon", so a
        // destination at 39.9, 116.4 yields location=39.9,116.4 in the URI.
        String endPoi_lat = planRoute.getEndPoi().getLatitude().get().toString();
        String endPoi_lon = planRoute.getEndPoi().getLongitude().get().toString();
        Intent intent = new Intent();
        intent.setPackage(planRoute.getPkgName());
        String amapUri = "amapuriucar://ucar/navi?location=" + endPoi_lat + "," + endPoi_lon + "&sourceApplication=com.xiaomi.car&keepStack=1&clearStack=0";
        LogUtils.log(TAG, "requestRoute amapUri");
        intent.setData(Uri.parse(amapUri));
        // Delivery is only this bus post, and the callback is not invoked, so callers get no
        // success or error through it.
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class)
                .post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_MAP", intent));
    }

    @Override
    public void requestWalking(Maps.PlanRoute planRoute, MapConmonListener callback) {

    }

    @Override
    public void requestRide(Maps.PlanRoute planRoute, MapConmonListener callback) {

    }

    @Override
    public void requestBus(Maps.PlanRoute planRoute, MapConmonListener callback) {

    }

    @Override
    public void requestRoutePlan(Maps.PlanRoute planRoute, MapConmonListener callback) {

    }

    @Override
    public void requestRawRoutePlan(Maps.RawPlanRoute rawPlanRoute, MapConmonListener callback) {

    }

    @Override
    public void setTurnOn(Maps.TurnOn turnOn, MapConmonListener callback) {

    }

    @Override
    public void setTurnOff(Maps.TurnOff turnOff, MapConmonListener callback) {

    }

    @Override
    public void setPreference(Maps.SetPreference setPreference, MapConmonListener callback) {

    }

    @Override
    public void searchAlong(Maps.SearchAlong searchAlong, MapConmonListener callback) {

    }

    @Override
    public void addMidPoi(Maps.AddMidPoi addMidPoi, MapConmonListener callback) {

    }

    public void directive(Maps.MapDirective mapDirective, MapConmonListener callback) {
    }

    @Override
    public void modifyUsualAddress(Maps.ModifyUsualAddress modifyUsualAddress, MapConmonListener callback) {

    }

    /**
     * Only logs the query, and nothing is kept.
     */
    @Override
    public void passQuery(String query) {
        LogUtils.d(TAG, "passQuery query = " + query);
    }

    @Override
    public void selectPoiByIndex(int index, int searchPosition, int pageSize) {

    }

    @Override
    public void recordNaviByCommand(String index, String usual_addr_name) {

    }
}

/*
 * Handles driving-route requests for a second map app by building a navigation deep link and
 * posting it as an Intent over LiveEventBus. requestRoute and requestRoutePlan both delegate to
 * drivingTo, which reads the destination coordinates, targets the Intent at the package named in
 * the request, and appends a timestamp before posting. passQuery stores the query, and the token
 * has a getter and a setter, while the other BaseController methods have empty bodies.
 */
package com.xiaomi.voiceassistant.navigation.logic;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.jalririx.common.utils.LogUtils;
import com.thkj.liveeventbus.VoiceAssistData;
import com.almefen.system.ecology.aidl.IControlVoiceChannel;
import com.xiaomi.ai.api.Maps;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class BaiduNaviController extends BaseController {
    public static final String TAG = "BaiduNaviController";

    /**
     * Read and written only through getToken and setToken.
     */
    private String mToken;
    private String mQuery;
    private IControlVoiceChannel mControlVoiceChannel;

    /**
     * This is the only constructor, so every instance stores a dialog id in the inherited
     * BaseController field.
     */
    public BaiduNaviController(String dialogId) {
        this.dialogId = dialogId;
    }

    @Override
    public String getPkgName() {
        return "com.baidu.BaiduMap";
    }

    @Override
    public void showTips(Maps.ShowTips showTips, MapConmonListener callback) {

    }

    @Override
    public void setMapMode(Maps.SetMapMode setMapMode, MapConmonListener callback) {

    }

    @Override
    public void requestRoute(Maps.PlanRoute planRoute, MapConmonListener callback) {
        drivingTo(planRoute);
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

    /**
     * Plans the route the same way as requestRoute, so both entry points produce the same Intent
     * for the same end point.
     */
    @Override
    public void requestRoutePlan(Maps.PlanRoute planRoute, MapConmonListener callback) {
        drivingTo(planRoute);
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

    @Override
    public void modifyUsualAddress(Maps.ModifyUsualAddress modifyUsualAddress, MapConmonListener callback) {

    }

    @Override
    public void passQuery(String query) {
        this.mQuery = query;
    }

    @Override
    public void selectPoiByIndex(int index, int searchPosition, int pageSize) {

    }

    private void drivingTo(Maps.PlanRoute planRoute) {
        String endPoi_lat = planRoute.getEndPoi().getLatitude().get().toString();
        String endPoi_lon = planRoute.getEndPoi().getLongitude().get().toString();

        Intent intent = new Intent();
        intent.setPackage(planRoute.getPkgName());
        // The time parameter is the uptime in milliseconds since boot, so each call yields a
        // different URI even for the same destination. For example, 39.9, 116.4 at uptime 5000
        // gives location=39.9,116.4&time=5000.
        String baiduUri = "baidumap://hicarmap/navi?src=com.xiaomi.carlink&location=" + endPoi_lat + "," + endPoi_lon + "&time=" + SystemClock.uptimeMillis();
        LogUtils.log(TAG, "baiduUri=" + baiduUri);
        intent.setData(Uri.parse(baiduUri));
        // Uses the same channel key and event action as the other controller, so one subscriber
        // receives intents for both apps, and the callback is not called.
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class)
                .post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_MAP", intent));
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }
}

/*
 * Defines the contract that each map-app controller fills in. Each map command has one method that
 * takes a Maps request object and a MapConmonListener for the result, and getPkgName names the
 * target package. Shared per-dialog state lives in public fields that subclasses and callers read
 * and write directly. recordNaviByCommand is the only command with a default empty body, so
 * subclasses need not override it.
 */
package com.xiaomi.voiceassistant.navigation.logic;

import com.xiaomi.ai.api.Maps;
import com.xiaomi.voiceassistant.navigation.logic.data.MapPayload;

public abstract class BaseController {

    /**
     * String keys for map commands, and REQUEST_ROUTE and REQUEST_ROUTE_PLAN equal the names of
     * the matching abstract methods below.
     */
    public static final String REQUEST_ROUTE = "requestRoute";
    public static final String REQUEST_ROUTE_PLAN = "requestRoutePlan";
    public static final String REQUEST_ROUTE_FOOT_NAVI = "requestRouteFootNavi";
    public static final String REQUEST_ROUTE_BUS_NAVI = "requestRouteBusNavi";
    public static final String REQUEST_ROUTE_RIDE_NAVI = "requestRouteRideNavi";
    public static final String OPERATE_MAP = "operateMap";
    public static final String SET_ROUTE_PARAMS = "setRouteParams";

    /**
     * Public and mutable, so callers can reassign it after construction.
     */
    public String dialogId;

    public int mCurRetryCount;

    public long startTime;

    public abstract String getPkgName();

    public abstract void showTips(Maps.ShowTips showTips, MapConmonListener callback);

    public abstract void setMapMode(Maps.SetMapMode setMapMode, MapConmonListener callback);

    public abstract void requestRoute(Maps.PlanRoute planRoute, MapConmonListener callback);

    public abstract void requestWalking(Maps.PlanRoute planRoute, MapConmonListener callback);

    public abstract void requestRide(Maps.PlanRoute planRoute, MapConmonListener callback);

    public abstract void requestBus(Maps.PlanRoute planRoute, MapConmonListener callback);

    public abstract void requestRoutePlan(Maps.PlanRoute planRoute, MapConmonListener callback);

    public abstract void requestRawRoutePlan(Maps.RawPlanRoute rawPlanRoute, MapConmonListener callback);

    public abstract void setTurnOn(Maps.TurnOn turnOn, MapConmonListener callback);

    public abstract void setTurnOff(Maps.TurnOff turnOff, MapConmonListener callback);

    public abstract void setPreference(Maps.SetPreference setPreference, MapConmonListener callback);

    public abstract void searchAlong(Maps.SearchAlong searchAlong, MapConmonListener callback);

    public abstract void addMidPoi(Maps.AddMidPoi addMidPoi, MapConmonListener callback);

    public abstract void modifyUsualAddress(Maps.ModifyUsualAddress modifyUsualAddress, MapConmonListener callback);

    /**
     * Receives the raw query text, and each subclass decides what to do with it: one logs it and
     * another stores it.
     */
    public abstract void passQuery(String query);

    public abstract void selectPoiByIndex(int index, int searchPosition, int pageSize);

    public void recordNaviByCommand(String index, String usual_addr_name){

    }


    /**
     * Generic over the payload data type, but subclasses declare the parameter with the raw type,
     * so T is not checked at those call sites.
     */
    public interface MapConmonListener<T> {
        void onSuccess(MapPayload<T> payload);

        /**
         * Reports failure as a numeric code plus a description instead of a MapPayload.
         */
        void onError(int errorCode, String desc);
    }
}

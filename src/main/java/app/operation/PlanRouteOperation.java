/*
 * Turns a route-planning instruction into a request on a map app: execute picks a controller for
 * the payload's package, starts tracking that package and brings it to the foreground, then
 * processTrafficWay chooses by display page between dispatchByTripMode and routePlan. All methods
 * share the static navigationController, which outlives one operation, so a later instruction for
 * an unrecognised package reuses the controller set last. Home and company destinations skip the
 * controller and use the saved-address path. Controller results are only logged, and execute
 * returns success regardless of them.
 */
package app.operation;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.NavigationController;
import com.xiaomi.ai.api.Maps;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.navigation.logic.AutoNaviController;
import com.xiaomi.voiceassistant.navigation.logic.BaiduNaviController;
import com.xiaomi.voiceassistant.navigation.logic.BaseController;
import com.xiaomi.voiceassistant.navigation.logic.data.MapPayload;

import app.card.BaseOperation;
import app.foreground.TopAppChangedObserver;
import app.intent.NavigationStateManager;
import app.mapproxy.MapConfigProxy;
import app.voice.assistant.AppRegistry;

public class PlanRouteOperation extends BaseOperation<Instruction<Maps.PlanRoute>> {
    private static final String TAG = "PlanRouteOperation";
    private static final String BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap";
    private static final String AMAP_PACKAGE_NAME = "com.autonavi.minimap";

    /**
     * Assigned in execute and, only while still null, in processTrafficWay. dispatchByTripMode and
     * routePlan dereference it without a check, relying on processTrafficWay having confirmed it
     * is non-null.
     */
    public static BaseController navigationController;

    public PlanRouteOperation(Instruction<Maps.PlanRoute> instruction) {
        super(instruction);
    }

    /**
     * Home and company end points use the map's saved addresses instead of a computed route; any
     * other or missing end point goes to requestRoute. For example an end POI of type HOME with
     * package P ends in navigateToSavedAddress(poi, P).
     */
    public static void routeDriving(Maps.PlanRoute planRoute) {
        Maps.Poi poi = planRoute.getEndPoi();
        if (poi != null && (poi.getType() == Maps.PoiType.HOME || poi.getType() == Maps.PoiType.COMPANY)) {
            navigateToSavedAddress(poi, planRoute.getPkgName());
        } else {
            navigationController.requestRoute(planRoute, new BaseController.MapConmonListener() {
                @Override
                public void onError(int i, String s) {
                    LogUtils.d(TAG, "errCode = " + i + "   errMsg = " + s);
                }

                @Override
                public void onSuccess(MapPayload mapPayload) {
                    LogUtils.d(TAG, "requestRoute = onSuccess " + mapPayload.toString());
                }
            });
        }
    }

    /**
     * Checks first that a map is usable at all, then that P has the saved address for the
     * requested type; a missing address shows a tip naming the app, an unusable map shows a
     * generic hint. Any type other than HOME takes the company branch; routeDriving passes only
     * HOME or COMPANY.
     */
    public static void navigateToSavedAddress(Maps.Poi poi, String pkgName) {
        if (MapConfigProxy.getMapConfig().isMapAvailable()) {
            if (poi.getType() == Maps.PoiType.HOME) {
                if (MapConfigProxy.getMapConfig().hasHomeAddress(pkgName)) {
                    NavigationController.getInstance().setDestination(pkgName);
                } else {
                    showNoAddressTip(pkgName);
                }
            } else {
                if (MapConfigProxy.getMapConfig().hasCompanyAddress(pkgName)) {
                    NavigationController.getInstance().sendMessage(pkgName);
                } else {
                    showNoAddressTip(pkgName);
                }
            }
        } else {
            AppRegistry.getAppCallback().showMessage(AppRegistry.getAppContext().getString(R.string.no_used_map_hint));
        }
    }

    /**
     * Picks the controller request by trip mode; a mode outside the four cases does nothing. The
     * trip mode must be non-null, since switching on a null enum throws.
     */
    public static void dispatchByTripMode(Maps.PlanRoute planRoute) {
        LogUtils.d(TAG, "navigation ==>" + planRoute.getTripMode());
        switch (planRoute.getTripMode()) {
            case DRIVING:
                routeDriving(planRoute);
                break;
            case RIDING:
                navigationController.requestRide(planRoute, new BaseController.MapConmonListener() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.d(TAG, "errCode = " + i + "   errMsg = " + s);
                    }

                    @Override
                    public void onSuccess(MapPayload mapPayload) {
                        LogUtils.d(TAG, "requestRide = " + mapPayload.toString());
                    }
                });
                break;
            case WALKING:
                navigationController.requestWalking(planRoute, new BaseController.MapConmonListener() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.d(TAG, "errCode = " + i + "   errMsg = " + s);
                    }

                    @Override
                    public void onSuccess(MapPayload mapPayload) {
                        LogUtils.d(TAG, "requestRide = " + mapPayload.toString());
                    }
                });
                break;
            case TRANSIT:
                navigationController.requestBus(planRoute, new BaseController.MapConmonListener() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.d(TAG, "errCode = " + i + "   errMsg = " + s);
                    }

                    @Override
                    public void onSuccess(MapPayload mapPayload) {
                        LogUtils.d(TAG, "requestRide = " + mapPayload.toString());
                    }
                });
                break;
            default:
        }
    }

    /**
     * Formats the user-visible label of the package into the no-address message.
     */
    public static void showNoAddressTip(String pkgName) {
        String appName = CarThirdAppsManager.getNormalInstance().getAppLabel(pkgName);
        String formatter = StringUtils.getString(R.string.navigation_go_home_no_address_tip, appName);
        AppRegistry.getAppCallback().showMessage(formatter);
    }

    /**
     * The controller is created here only when none exists, so after execute has set one this
     * block is skipped. A package outside the two known names leaves it null on a first call, and
     * the method then logs and returns without any request.
     */
    public static void processTrafficWay(Maps.PlanRoute planRoute, String dialogId) {
        Maps.MapDisplayPage mapDisplayPage = planRoute.getMapDisplayPage();
        LogUtils.d(TAG, "processTrafficWay mapDisplayPage : " + mapDisplayPage);
        if (navigationController == null) {
            switch (planRoute.getPkgName()) {
                case BAIDU_PACKAGE_NAME:
                    navigationController = new BaiduNaviController(dialogId);
                    break;
                case AMAP_PACKAGE_NAME:
                    navigationController = new AutoNaviController(dialogId);
                    break;
                default:
            }
        }
        if (navigationController == null) {
            LogUtils.d(TAG, "processTrafficWay no controller for " + planRoute.getPkgName());
            return;
        }
        // A navigation page always dispatches by trip mode; a route-plan page does so only for
        // driving in either known package and otherwise previews the route; a search-details page
        // always previews. For example ROUTE_PLAN_PAGE with WALKING goes to routePlan. A null page
        // throws here.
        switch (mapDisplayPage) {
            case NAVIGATION_PAGE:
                dispatchByTripMode(planRoute);
                break;
            case ROUTE_PLAN_PAGE:
                if ((AMAP_PACKAGE_NAME.equals(planRoute.getPkgName()) || BAIDU_PACKAGE_NAME.equals(planRoute.getPkgName())) && planRoute.getTripMode() == Maps.TripMode.DRIVING) {
                    dispatchByTripMode(planRoute);
                } else {
                    routePlan(planRoute);
                }
                break;
            case SEARCH_DETAILS_PAGE:
                routePlan(planRoute);
                break;
            default:
        }
    }

    /**
     * Driving, riding and walking share one requestRoutePlan call; transit makes the same call and
     * differs only in its log text. Other modes do nothing.
     */
    public static void routePlan(Maps.PlanRoute planRoute) {
        switch (planRoute.getTripMode()) {
            case DRIVING:
            case RIDING:
            case WALKING:
                navigationController.requestRoutePlan(planRoute, new BaseController.MapConmonListener() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.d(TAG, "errCode = " + i + "   errMsg = " + s);
                    }

                    @Override
                    public void onSuccess(MapPayload result) {
                        LogUtils.d(TAG, "requestRide = " + result.toString());
                    }
                });
                break;
            case TRANSIT:
                navigationController.requestRoutePlan(planRoute, new BaseController.MapConmonListener() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.d(TAG, "errCode = " + i + "   errMsg = " + s);
                    }

                    @Override
                    public void onSuccess(MapPayload result) {
                        LogUtils.d(TAG, "requestRoutePlan = " + result.toString());
                    }
                });
                break;
            default:
        }
    }

    @Override
    public String getName() {
        return "PlanRouteOperation";
    }

    @Override
    public void onInit() {
        // Requests the floating-view card mode for this operation.
        setCardMode(ForceCardMode.FLOAT_VIEW);
    }

    @Override
    public OpEnums.OpState execute() {
        // The package name must be non-null, because the string switch below throws on null.
        String packageName = instruction.getPayload().getPkgName();
        // An absent dialog id becomes the empty string for the controller.
        String dialogId = instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : "";
        // Unlike processTrafficWay, this replaces any existing controller for the two known
        // packages; for any other package the previous controller stays in place.
        switch (packageName) {
            case BAIDU_PACKAGE_NAME:
                navigationController = new BaiduNaviController(dialogId);
                break;
            case AMAP_PACKAGE_NAME:
                navigationController = new AutoNaviController(dialogId);
                break;
            default:
        }
        LogUtils.d(TAG, "onProcess pkgName " + packageName);
        Maps.PlanRoute planRoute = instruction.getPayload();
        // Tracking and the foreground switch happen before any route request and for every
        // package, even one that then finds no controller.
        NavigationStateManager.getInstance().startTracking(packageName);
        TopAppChangedObserver.getInstance().gotoPackage(packageName, "");
        processTrafficWay(planRoute, dialogId);
        return OpEnums.OpState.STATE_SUCCESS;
    }
}

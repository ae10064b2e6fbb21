/*
 * Searches AMap for points of interest near the device and returns them as PoiItem values with
 * distance text. searchNearby gets one fix from LocationUtils; searchWithLocation and searchPoi
 * then start an asynchronous query centered there. The listener sends code 1000 to
 * deliverPoiResults through onPoiResults and any other code to reportFailure through
 * handlePoiError. Loading the class runs initPrivacy through the static block, so the MapConfig
 * calls come before any search object is built.
 */
package location;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.BaseApplication;

import config.MapConfig;
import app.mapproxy.PoiItem;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchHelper {

    private static final String TAG = "PoiSearchHelper";

    static {
        // Runs once when the class loads, before any static method here can run.
        initPrivacy();
    }

    /**
     * 回调接口，用于获取POI搜索的结果或错误信息
     */
    public interface PoiSearchCallback {
        void onSuccess(List<PoiItem> poiList);

        void onFailure(int errorCode, String msg);
    }

    /**
     * 初始化隐私政策设置
     */
    public static void initPrivacy() {
        MapConfig.initWithFlags(BaseApplication.getAppContext(), true, true);
        MapConfig.init(BaseApplication.getAppContext(), true);
        Log.d(TAG, "Privacy settings updated.");
    }

    public static void searchWithLocation(PoiSearchHelper.PoiSearchCallback callback, String keyword, AMapLocation location) {
        // A null location, which LocationUtils reports when its client fails, ends with code -1
        // instead of a search; callback is not null-checked here, so it must be non-null.
        if (location == null) {
            callback.onFailure(-1, "Location is null.");
            return;
        }
        // 基于用户位置进行POI搜索
        searchPoi(keyword, location, callback);
    }

    /**
     * 基于用户当前位置搜索附近的POI
     */
    public static void searchNearby(String keyword, PoiSearchCallback callback) {
        // With no callback nothing is requested, since the results would have nowhere to go.
        if (callback == null) return;

        // An empty or null keyword fails synchronously with -1, before any location request.
        if (StringUtils.isEmpty(keyword)) {
            callback.onFailure(-1, "Keyword is empty.");
            return;
        }

        // 获取用户位置
        LocationUtils.requestLocation(
                BaseApplication.getAppContext(),
                location -> {
                    searchWithLocation(callback, keyword, location);
                });
    }

    /**
     * 执行POI搜索
     */
    public static void searchPoi(String keyword, AMapLocation location, PoiSearchCallback callback) {
        // Exceptions while building or starting the query, such as AMapException from
        // createPoiQuery, are reported with code -1; later errors arrive through the listener.
        try {
            // 构建搜索对象
            PoiSearchV2 poiSearch = createPoiQuery(keyword, location);

            // 设置回调监听
            poiSearch.setOnPoiSearchListener(new PoiSearchV2.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResultV2 poiResult, int errorCode) {
                    // Only 1000 is treated as success here; any other value takes the failure path
                    // and is passed on as the error code.
                    if (errorCode == 1000) {
                        onPoiResults(poiResult, location, callback);
                    } else {
                        handlePoiError(errorCode, "POI search failed with code: " + errorCode, callback);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItemV2 poiItem, int errorCode) {
                    // 不处理单个POI结果
                }
            });

            // 执行异步搜索
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            reportFailure(-1, "POI search exception: " + e.getMessage(), callback);
        }
    }

    /**
     * 构建POI搜索对象
     */
    public static PoiSearchV2 createPoiQuery(String keyword, AMapLocation location) throws AMapException {
        // When location is null, the city is empty and no center point is set.
        String city = location != null ? location.getCity() : "";
        PoiSearchV2.Query queryBuilder = new PoiSearchV2.Query(keyword, "", city);
        // Only the first page of up to 20 results is requested; this code fetches no later pages.
        queryBuilder.setPageSize(20);
        queryBuilder.setPageNum(1);
        queryBuilder.setExtensions(true);

        // 如果传入的location不为null，则设置中心点
        if (location != null) {
            queryBuilder.setLocation(new LatLonPoint(location.getLatitude(), location.getLongitude()));
        }
        return new PoiSearchV2(BaseApplication.getAppContext(), queryBuilder);
    }

    /**
     * 处理搜索成功时的结果，并封装成 PoiItem 列表
     */
    public static void onPoiResults(PoiResultV2 poiResult, AMapLocation location, PoiSearchCallback callback) {
        deliverPoiResults(poiResult, location, callback);
    }


    /**
     * 处理失败情形
     */
    public static void handlePoiError(int errorCode, String message, PoiSearchCallback callback) {
        reportFailure(errorCode, message, callback);
    }

    /**
     * 统一的失败处理
     */
    public static void reportFailure(int errorCode, String message, PoiSearchCallback callback) {
        // Logs each failure routed here, then notifies the callback only when it is non-null;
        // searchWithLocation calls onFailure directly and skips this log.
        Log.e(TAG, "[POI Search Failure]: " + message);
        if (callback != null) {
            callback.onFailure(errorCode, message);
        }
    }

    /**
     * 把搜索结果整理后通过callback回调
     */
    public static void deliverPoiResults(PoiResultV2 poiResult,
                                         AMapLocation location,
                                         PoiSearchCallback callback) {

        // A null result or an empty POI list uses code 0, while local failures above use -1.
        if (poiResult == null || CollectionUtils.isEmpty(poiResult.getPois())) {
            reportFailure(0, "No POI results found.", callback);
            return;
        }

        List<PoiItem> poiItems = buildPoiItems(poiResult, location);

        // A non-empty raw list can still yield nothing when every item lacks coordinates, and this
        // case is reported separately.
        if (CollectionUtils.isEmpty(poiItems)) {
            reportFailure(0, "No valid POI items found.", callback);
        } else {
            callback.onSuccess(poiItems);
        }
    }

    /**
     * 基于原始结果构造 PoiItem 列表
     */
    public static List<PoiItem> buildPoiItems(PoiResultV2 poiResult, AMapLocation loc) {
        List<PoiItem> resultList = new ArrayList<>();

        // The zero fallbacks are never used for distance, because formatDistance is only called
        // when loc is non-null.
        double startLat = loc != null ? loc.getLatitude() : 0;
        double startLon = loc != null ? loc.getLongitude() : 0;

        for (PoiItemV2 item : poiResult.getPois()) {
            if (item == null || item.getLatLonPoint() == null) {
                continue; // 跳过无效项
            }

            String name = item.getTitle();
            String address = item.getSnippet();

            double endLat = item.getLatLonPoint().getLatitude();
            double endLon = item.getLatLonPoint().getLongitude();

            // Null when there is no location or when formatDistance rejects the pair, e.g. a zero
            // latitude or identical points.
            String distanceStr = loc != null ? LocationUtils.formatDistance(startLat, startLon, endLat, endLon) : null;

            // The first argument is null; the others carry the POI's coordinates, title, snippet
            // and distance text.
            PoiItem poiItem = new PoiItem(
                    null,
                    endLat,
                    endLon,
                    name,
                    address,
                    distanceStr
            );

            resultList.add(poiItem);
        }
        return resultList;
    }
}

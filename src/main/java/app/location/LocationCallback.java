/*
 * Single-method callback that receives an AMapLocation when the location changes.
 */
package app.location;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {
    void onLocationChanged(AMapLocation location);
}

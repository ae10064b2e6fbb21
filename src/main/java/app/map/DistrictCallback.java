/*
 * Single-method callback that receives a DistrictResult from the map services library's district
 * search.
 */
package app.map;

import com.amap.api.services.district.DistrictResult;

public interface DistrictCallback {
	public void onDistrictSearched(DistrictResult districtResult);
}

package callback;

import java.util.List;

import app.mapproxy.PoiItem;

/**
 * Outcomes of one screenshot → address → POI flow (CalmeViaModel): a failure, one address kept as
 * text, the POIs found for one address, or several addresses to choose from.
 */
public interface ResultCallback {
    void onFailure(int errorCode, String message);

    void onSingleAddress(String address);

    void onPoiResults(List<PoiItem> poiItems);

    void onMultipleAddresses(List<String> addresses);
}

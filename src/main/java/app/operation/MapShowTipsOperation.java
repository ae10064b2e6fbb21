/*
 * Turns a map ShowTips instruction into a list card of places and also publishes the same places
 * as JSON on the app event bus. createCard builds one ItemsItem per place through buildItem and
 * numbers the items from 1. It copies each item into a PoiItem for serialization, posts the JSON,
 * and then wraps the items in a map card. The card's callback keeps this operation and the item
 * list. Each createCard call posts the event again.
 */
package app.operation;

import com.google.gson.Gson;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.ai.api.Maps;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.MapAppCard;
import com.xiaomi.voiceassistant.navigation.model.Intent;
import com.xiaomi.voiceassistant.navigation.model.ItemsItem;
import com.xiaomi.voiceassistant.navigation.model.UiTemplate;
import app.card.BaseCardOperation;
import app.mapproxy.PoiItem;
import card.BaseCard;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class MapShowTipsOperation extends BaseCardOperation<Instruction<Maps.ShowTips>> {

    public MapShowTipsOperation(Instruction<Maps.ShowTips> inst) {
        super(inst);
    }

    @Override
    public BaseCard createCard(int viewType) {
        Maps.ShowTips payload = instruction.getPayload();
        List<Maps.Place> places = payload.getItems();
        UiTemplate uiTemplate = new UiTemplate();
        List<ItemsItem> items = new ArrayList<>();
        List<PoiItem> poiList = new ArrayList<>();
        // Items keep the payload order, so three places are numbered 1, 2 and 3. The dialog id is
        // empty when the instruction carries none.
        for (int i = 0; i < places.size(); i++) {
            ItemsItem item = buildItem(places.get(i), payload, instruction.getDialogId().isPresent() ? instruction.getDialogId().get():"");
            item.setNum(i + 1);
            items.add(item);

            // The PoiItem repeats the item's package, coordinates, name, address and distance, so
            // the posted JSON matches the card.
            PoiItem poiItem = new PoiItem();
            poiItem.setPackageName(item.getPkgName());
            poiItem.setLatitude(item.getLat());
            poiItem.setLongitude(item.getLng());
            poiItem.setName(item.getName());
            poiItem.setAddress(item.getAddress());
            poiItem.setDistance(item.getDistance());
            poiList.add(poiItem);
        }
        // The list is serialized with Gson and posted before the card is built, so listeners get
        // the places whether or not the card is then shown.
        Gson gson = new Gson();
        String json = gson.toJson(poiList);
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class)
                .post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_MAP", json));

        uiTemplate.setItems(items);
        MapAppCard card = new MapAppCard(viewType, uiTemplate);
        card.setListener(new MapTipsCardCallback(this, items));
        return card;
    }

    /**
     * A missing latitude or longitude becomes 0.0, and a missing intent becomes an empty uri and
     * type, so each item gets coordinate and intent values even when the place lacks them.
     */
    public ItemsItem buildItem(Maps.Place place, Maps.ShowTips showTips, String dialogId) {
        ItemsItem item = new ItemsItem();
        item.setAddress(place.getPoi().getAddress());
        item.setDistance(place.getDistance());
        item.setLat(place.getPoi().getLatitude().isPresent() ? place.getPoi().getLatitude().get() : 0d);
        item.setLng(place.getPoi().getLongitude().isPresent() ? place.getPoi().getLongitude().get() : 0d);
        item.setName(place.getPoi().getName());
        item.setPkgName(showTips.getPkgName());
        item.setDialogId(dialogId);
        Intent intent = new Intent();
        intent.setUri(place.getIntent().isPresent() ? place.getIntent().get().getUri() : "");
        intent.setType(place.getIntent().isPresent() ? place.getIntent().get().getType() : "");
        item.setIntent(intent);
        //判断是否有规划路线
        if(place.getStartPoi().isPresent()){
            // A route is attached only when the place has a start point. It runs from that start
            // point to the place's own poi, and it takes display page, package, preference and
            // trip mode from the ShowTips payload.
            Maps.PlanRoute planRoute = new Maps.PlanRoute();
            planRoute.setEndPoi(place.getPoi());
            planRoute.setStartPoi(place.getStartPoi().get());
            planRoute.setMapDisplayPage(showTips.getMapDisplayPage());
            planRoute.setPkgName(showTips.getPkgName());
            planRoute.setRoutePreference(showTips.getRoutePreference());
            planRoute.setTripMode(showTips.getTripMode());
            item.setPlanRoute(planRoute);
        }
        return item;
    }

    @Override
    public String getName() {
        return "MapShowTipsOperation";
    }


}

package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import optional.Optional;

/**
 * The "Map" namespace.
 */
public class Maps {

    public enum PoiType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        HOME(0),
        COMPANY(1);

        private int id;

        PoiType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum TripMode {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        DRIVING(0),
        RIDING(1),
        WALKING(2),
        TRANSIT(3);

        private int id;

        TripMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum MapDisplayPage {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        NAVIGATION_PAGE(0),
        ROUTE_PLAN_PAGE(1),
        SEARCH_DETAILS_PAGE(2);

        private int id;

        MapDisplayPage(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum MapDirective {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        CANCEL_NAVIGATION(0);

        private int id;

        MapDirective(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * A place on the map.
     */
    public static class Poi {
        private String name;
        private String address;
        private Optional<Double> latitude = Optional.empty();
        private Optional<Double> longitude = Optional.empty();
        private PoiType type;

        public Poi() {
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public Optional<Double> getLatitude() {
            return latitude;
        }

        public Optional<Double> getLongitude() {
            return longitude;
        }

        public PoiType getType() {
            return type;
        }
    }

    /**
     * How to open a place in the map app.
     */
    public static class PlaceIntent {
        private String uri;
        private String type;

        public PlaceIntent() {
        }

        public String getUri() {
            return uri;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * A search result: the place, its distance, and the route start when one is planned.
     */
    public static class Place {
        @Required
        private Poi poi;
        private String distance;
        private Optional<PlaceIntent> intent = Optional.empty();
        private Optional<Poi> start_poi = Optional.empty();

        public Place() {
        }

        @Required
        public Poi getPoi() {
            return poi;
        }

        public String getDistance() {
            return distance;
        }

        public Optional<PlaceIntent> getIntent() {
            return intent;
        }

        public Optional<Poi> getStartPoi() {
            return start_poi;
        }
    }

    /**
     * Plan a route to end_poi in the map app pkg_name.
     */
    @NamespaceName(name = "PlanRoute", namespace = "Map")
    public static class PlanRoute implements InstructionPayload {
        @Required
        private Poi end_poi;
        private Optional<Poi> start_poi = Optional.empty();
        private String pkg_name;
        private TripMode trip_mode;
        private MapDisplayPage map_display_page;
        private String route_preference;

        public PlanRoute() {
        }

        @Required
        public Poi getEndPoi() {
            return end_poi;
        }

        public Optional<Poi> getStartPoi() {
            return start_poi;
        }

        public String getPkgName() {
            return pkg_name;
        }

        public TripMode getTripMode() {
            return trip_mode;
        }

        public MapDisplayPage getMapDisplayPage() {
            return map_display_page;
        }

        public String getRoutePreference() {
            return route_preference;
        }

        @Required
        public PlanRoute setEndPoi(Poi endPoi) {
            this.end_poi = endPoi;
            return this;
        }

        public PlanRoute setStartPoi(Poi startPoi) {
            this.start_poi = Optional.ofNullable(startPoi);
            return this;
        }

        public PlanRoute setPkgName(String pkgName) {
            this.pkg_name = pkgName;
            return this;
        }

        public PlanRoute setTripMode(TripMode tripMode) {
            this.trip_mode = tripMode;
            return this;
        }

        public PlanRoute setMapDisplayPage(MapDisplayPage mapDisplayPage) {
            this.map_display_page = mapDisplayPage;
            return this;
        }

        public PlanRoute setRoutePreference(String routePreference) {
            this.route_preference = routePreference;
            return this;
        }
    }

    /**
     * Show the places found, in the map app pkg_name.
     */
    @NamespaceName(name = "ShowTips", namespace = "Map")
    public static class ShowTips implements InstructionPayload {
        @Required
        private List<Place> items;
        private String pkg_name;
        private TripMode trip_mode;
        private MapDisplayPage map_display_page;
        private String route_preference;

        public ShowTips() {
        }

        @Required
        public List<Place> getItems() {
            return items;
        }

        public String getPkgName() {
            return pkg_name;
        }

        public TripMode getTripMode() {
            return trip_mode;
        }

        public MapDisplayPage getMapDisplayPage() {
            return map_display_page;
        }

        public String getRoutePreference() {
            return route_preference;
        }
    }

    /**
     * Send a directive (e.g. cancel navigation) to the map app.
     */
    @NamespaceName(name = "ExecuteDirective", namespace = "Map")
    public static class ExecuteDirective implements InstructionPayload {
        private String pkg_name;
        @Required
        private MapDirective directive;

        public ExecuteDirective() {
        }

        public String getPkgName() {
            return pkg_name;
        }

        @Required
        public MapDirective getDirective() {
            return directive;
        }
    }

    public static class Busline {
        public Busline() {
        }
    }

    /**
     * Updated bus line information for the card shown.
     */
    @NamespaceName(name = "RefreshBuslinesInfo", namespace = "Map")
    public static class RefreshBuslinesInfo implements InstructionPayload {
        private List<Busline> lines;

        public RefreshBuslinesInfo() {
        }

        public List<Busline> getLines() {
            return lines;
        }
    }

    /**
     * Ask for fresh information on the bus lines shown.
     */
    @NamespaceName(name = "RefreshBuslines", namespace = "Map")
    public static class RefreshBuslines implements EventPayload {
        private List<Busline> lines;

        public RefreshBuslines() {
        }

        public RefreshBuslines(List<Busline> lines) {
            this.lines = lines;
        }
    }

    /**
     * Turn a map setting on.
     */
    @NamespaceName(name = "TurnOn", namespace = "Map")
    public static class TurnOn implements InstructionPayload {
        public TurnOn() {
        }
    }

    /**
     * Turn a map setting off.
     */
    @NamespaceName(name = "TurnOff", namespace = "Map")
    public static class TurnOff implements InstructionPayload {
        public TurnOff() {
        }
    }

    /**
     * Set a route preference.
     */
    @NamespaceName(name = "SetPreference", namespace = "Map")
    public static class SetPreference implements InstructionPayload {
        public SetPreference() {
        }
    }

    /**
     * Set the map mode.
     */
    @NamespaceName(name = "SetMapMode", namespace = "Map")
    public static class SetMapMode implements InstructionPayload {
        public SetMapMode() {
        }
    }

    /**
     * Plan a route from raw text.
     */
    @NamespaceName(name = "RawPlanRoute", namespace = "Map")
    public static class RawPlanRoute implements InstructionPayload {
        public RawPlanRoute() {
        }
    }

    /**
     * Search along the route.
     */
    @NamespaceName(name = "SearchAlong", namespace = "Map")
    public static class SearchAlong implements InstructionPayload {
        public SearchAlong() {
        }
    }

    /**
     * Add a stop to the route.
     */
    @NamespaceName(name = "AddMidPoi", namespace = "Map")
    public static class AddMidPoi implements InstructionPayload {
        public AddMidPoi() {
        }
    }

    /**
     * Change the saved home or company address.
     */
    @NamespaceName(name = "ModifyUsualAddress", namespace = "Map")
    public static class ModifyUsualAddress implements InstructionPayload {
        public ModifyUsualAddress() {
        }
    }
}

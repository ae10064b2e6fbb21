/*
 * Holds the payload types for station screens. DisplayDetails is an event payload, and
 * ShowSearchPage is an instruction payload that can carry StationCard entries. Two enums give
 * match level and response type, each with its own integer id. In every class the required value
 * is a plain field and each optional value is an Optional that starts empty. Setters wrap their
 * argument with Optional.ofNullable and return the same object, so calls can be chained.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

public class Station {

    @NamespaceName(name = "DisplayDetails", namespace = "Station")
    public static class DisplayDetails implements EventPayload {
        /**
         * Sets only the required id. The four optional fields keep their empty defaults until
         * their setters run.
         */
        public DisplayDetails(String id) {
            this.id = id;
        }

        public Optional<String> getCp() {
            return cp;
        }

        @Required
        public String getId() {
            return id;
        }

        public Optional<Integer> getOffset() {
            return offset;
        }

        public Optional<String> getRef() {
            return ref;
        }

        public Optional<Integer> getVersion() {
            return version;
        }

        /**
         * Returns this, so a call chain such as new DisplayDetails("a").setOffset(3).setCp(c)
         * fills one object step by step.
         */
        public DisplayDetails setCp(String cp) {
            this.cp = Optional.ofNullable(cp);
            return this;
        }

        @Required
        public DisplayDetails setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * The int argument is boxed before wrapping, and a boxed primitive is never null, so any
         * call makes offset present. That includes setOffset(0) and negative values.
         */
        public DisplayDetails setOffset(int offset) {
            this.offset = Optional.ofNullable(offset);
            return this;
        }

        public DisplayDetails setRef(String ref) {
            this.ref = Optional.ofNullable(ref);
            return this;
        }

        /**
         * As with setOffset, any int, 0 included, makes version present. No setter on this class
         * returns version to empty.
         */
        public DisplayDetails setVersion(int version) {
            this.version = Optional.ofNullable(version);
            return this;
        }
        /**
         * Leaves id null until setId is called, although the field is marked required.
         */
        public DisplayDetails() {
        }
        /**
         * Optional fields start as Optional.empty(), so getters on a fresh object return an empty
         * Optional rather than null.
         */
        private Optional<Integer> offset = Optional.empty();
        private Optional<Integer> version = Optional.empty();
        private Optional<String> ref = Optional.empty();
        private Optional<String> cp = Optional.empty();
        @Required
        private String id;
    }

    public static class StationCard {
        /**
         * Takes the required package name. The station info list stays empty until
         * setStationInfoList is called.
         */
        public StationCard(String cpPackageName) {
            this.cp_package_name = cpPackageName;
        }

        @Required
        public String getCpPackageName() {
            return cp_package_name;
        }

        public Optional<List<FullScreenTemplate.StationInfo>> getStationInfoList() {
            return station_info_list;
        }

        @Required
        public StationCard setCpPackageName(String cpPackageName) {
            this.cp_package_name = cpPackageName;
            return this;
        }

        public StationCard setStationInfoList(List<FullScreenTemplate.StationInfo>
                                                      stationInfoList) {
            this.station_info_list = Optional.ofNullable(stationInfoList);
            return this;
        }
        public StationCard() {
        }
        @Required
        private String cp_package_name;
        private Optional<List<FullScreenTemplate.StationInfo>> station_info_list = Optional.empty();
    }

    @NamespaceName(name = "ShowSearchPage", namespace = "station")
    public static class ShowSearchPage implements InstructionPayload {
        /**
         * Stores only the required page type. The seven optional fields remain empty until their
         * setters run.
         */
        public ShowSearchPage(FullScreenTemplate.StationPageType pageType) {
            this.page_type = pageType;
        }

        public Optional<List<Template.AppEntity>> getApps() {
            return apps;
        }

        public Optional<FullScreenTemplate.StationAlbumChapter> getChapter() {
            return chapter;
        }

        public Optional<StationMatchLevel> getMatchLevel() {
            return match_level;
        }

        @Required
        public FullScreenTemplate.StationPageType getPageType() {
            return page_type;
        }

        public Optional<FullScreenTemplate.StationResourceType> getResourceType() {
            return resource_type;
        }

        public Optional<StationResponseType> getResponseType() {
            return response_type;
        }

        public Optional<Template.Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<List<StationCard>> getStationCardList() {
            return station_card_list;
        }

        public ShowSearchPage setApps(List<Template.AppEntity> apps) {
            this.apps = Optional.ofNullable(apps);
            return this;
        }

        public ShowSearchPage setChapter(FullScreenTemplate.StationAlbumChapter chapter) {
            this.chapter = Optional.ofNullable(chapter);
            return this;
        }

        public ShowSearchPage setMatchLevel(StationMatchLevel matchLevel) {
            this.match_level = Optional.ofNullable(matchLevel);
            return this;
        }

        @Required
        public ShowSearchPage setPageType(FullScreenTemplate.StationPageType pageType) {
            this.page_type = pageType;
            return this;
        }

        public ShowSearchPage setResourceType(FullScreenTemplate.StationResourceType resourceType) {
            this.resource_type = Optional.ofNullable(resourceType);
            return this;
        }

        public ShowSearchPage setResponseType(StationResponseType responseType) {
            this.response_type = Optional.ofNullable(responseType);
            return this;
        }

        public ShowSearchPage setSkillIcon(Template.Image skillIcon) {
            this.skill_icon = Optional.ofNullable(skillIcon);
            return this;
        }

        /**
         * Each StationCard in the list carries its own required package name and an optional list
         * of station infos.
         */
        public ShowSearchPage setStationCardList(List<StationCard> stationCardList) {
            this.station_card_list = Optional.ofNullable(stationCardList);
            return this;
        }
        /**
         * Leaves page_type null until setPageType is called.
         */
        public ShowSearchPage() {
        }
        private Optional<Template.Image> skill_icon = Optional.empty();
        private Optional<FullScreenTemplate.StationResourceType> resource_type =
                Optional.empty();
        private Optional<StationResponseType> response_type = Optional.empty();
        private Optional<FullScreenTemplate.StationAlbumChapter> chapter = Optional.empty();
        private Optional<List<StationCard>> station_card_list = Optional.empty();
        private Optional<List<Template.AppEntity>> apps = Optional.empty();
        private Optional<StationMatchLevel> match_level = Optional.empty();
        @Required
        private FullScreenTemplate.StationPageType page_type;
    }

    /**
     * The id is separate from the ordinal: ACCURATE has ordinal 1 but id 0, and UNKNOWN has
     * ordinal 0 but id -1.
     */
    public enum StationMatchLevel {
        /**
         * When the Jackson reader enables READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, an
         * unrecognised incoming name maps to this constant instead of failing.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        ACCURATE(0),
        RECOMMEND(1);

        public int getId() {
            return id;
        }

        StationMatchLevel(int id) {
            this.id = id;
        }

        private int id;
    }

    /**
     * Uses the same -1/0/1 id scheme as StationMatchLevel. getId gives -1 for UNKNOWN, 0 for
     * SEARCH_LIST and 1 for SINGLE_CLICK, independent of declaration order.
     */
    public enum StationResponseType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        SEARCH_LIST(0),
        SINGLE_CLICK(1);

        public int getId() {
            return id;
        }

        StationResponseType(int id) {
            this.id = id;
        }

        private int id;
    }
}

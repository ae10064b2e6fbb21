package com.xiaomi.ai.domain.mobileapp.util;

import com.google.gson.JsonParser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xiaomi.ai.domain.mobileapp.common.Device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ResourceIndex;
import util.Pair2;

/**
 * Load all kinds of mobile resources.
 *
 * All mobile resources are stored in one file, one JSON object per line.
 *
 * The loader will dispatch resources by "slot" field into mobile app and Action.
 *
 * Mapping tokens from speech to device-local tns value or Action tns value.
 *
 */
public class MobileResourceLoader extends ResourceIndex {
    /**
     * The default device setting, used when a resource has no device type.
     */
    private static final String defaultDevice = "universal";

    /**
     * Device to Set&lt;ms_token&gt;. Used for name slot.
     */
    private Map<String, Set<String>> deviceDict;

    /**
     * Set&lt;at_token&gt;. Added to every device set after loading.
     */
    private Set<String> actionDict;

    /**
     * Device to tokens to normalized_tokens mapping. ms_token-&gt;set&lt;(ms_norm_token,slot)&gt;
     *
     * A token may map to different normalized tokens for difference devices.
     */
    private Map<String, Map<String, Set<Pair2<String, String>>>> deviceTokenToNTokenSlots;

    /**
     * ms_token-&gt;set&lt;(at_norm_token,slot)&gt;
     */
    private Map<String, Set<Pair2<String, String>>> actionTokenToNTokenSlots;

    /**
     *  Use score to judge accuracy of resolve this token
     *  1.0 means definite resolved,0.0 means can not resolve at all
     */
    private Map<String, Double> actionScore;

    public MobileResourceLoader() {
        deviceDict = new HashMap<>();
        actionDict = new HashSet<>();
        deviceTokenToNTokenSlots = new HashMap<>();
        actionTokenToNTokenSlots = new HashMap<>();
        actionScore = new HashMap<>();
    }

    /**
     * Load mobile resources from the file at the given path.
     */
    public MobileResourceLoader(String filePath) throws IOException {
        this();
        // The FileInputStream opened here is closed by loadMobileResources when reading finishes.
        loadMobileResources(new FileInputStream(new File(filePath)));
    }

    public MobileResourceLoader(InputStream inputStream) throws IOException {
        this();
        loadMobileResources(inputStream);
    }


    /**
     * Convert mobile resource JSON to internal MobileResource.
     *
     * token: token text in the cloud.
     * normToken: normalized token in the device.
     * slotType: mobile resource type.
     * device: the device type.
     *
     */
    public class MobileResource {
        /**
         * Atomic token in speech.
         */
        private String token;

        /**
         * Mapped device-local normalized token.
         */
        private String normToken;

        /**
         * Resource slot type.
         */
        private String slotType;

        /**
         * Device type.
         */
        private String device = "";

        /**
         * Optional meta info.
         */
        private JsonObject meta;

        /**
         * The token, norm_token and slot fields are required, and a missing one throws from
         * get(...). The device stays "" unless meta.deviceType is present, and getDevice later
         * maps "" to the default device.
         */
        public MobileResource(JsonObject mobileResource) {
            token = mobileResource.get("token").getAsString();
            normToken = mobileResource.get("norm_token").getAsString();
            slotType = mobileResource.get("slot").getAsString();
            if (mobileResource.has("meta")) {
                meta = mobileResource.get("meta").getAsJsonObject();
                if (meta.has("deviceType")) {
                    device = meta.get("deviceType").getAsString();
                }
            }
        }

        /**
         * This constructor leaves slotType null and device "".
         */
        public MobileResource(String token, String normToken, JsonObject meta) {
            this.token = token;
            this.normToken = normToken;
            this.meta = meta;
        }

        public String getDevice() {
            return device;
        }

        public JsonObject getMeta() {
            return meta;
        }

        public String getNormToken() {
            return normToken;
        }

        public String getSlotType() {
            return slotType;
        }

        public String getToken() {
            return token;
        }

        @Override
        public int hashCode() {
            // Equality and hashing use only token, normToken and meta. Two resources that differ
            // only in slot or device count as equal.
            int result = token != null ? token.hashCode() : 0;
            result = 31 * result + (normToken != null ? normToken.hashCode() : 0);
            result = 31 * result + (meta != null ? meta.hashCode() : 0);
            return result;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setMeta(JsonObject meta) {
            this.meta = meta;
        }

        public void setNormToken(String normToken) {
            this.normToken = normToken;
        }

        public void setSlotType(String slotType) {
            this.slotType = slotType;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MobileResource that = (MobileResource)o;
            if (token != null ? !token.equals(that.token) : that.token != null)
                return false;
            if (normToken != null ? !normToken.equals(that.normToken) : that.normToken != null)
                return false;
            return meta != null ? meta.equals(that.meta) : that.meta == null;
        }
    }

    /**
     * Add the input mobile resource to resource container.
     */
    public void addMobileResource(JsonObject resource) {
        // The slot is read from the raw JSON. It is the same value as getSlotType, and it is
        // stored as the second element of each pair.
        String slotType = resource.get("slot").getAsString();
        MobileResource mobileResource = new MobileResource(resource);

        String token = mobileResource.getToken();
        // Only the "name" slot is kept per device. Every other slot goes into the shared action
        // maps.
        if (mobileResource.getSlotType().equals("name")) {
            //If the device is null, add this resource into default device setting.
            String device = getDevice(mobileResource.getDevice());
            if (!deviceDict.containsKey(device)) {
                deviceDict.put(device, new HashSet<String>());
            }
            // The dict holds both the spoken token and its normalized form, so either one matches
            // later lookups.
            deviceDict.get(device).add(token);
            deviceDict.get(device).add(mobileResource.getNormToken());

            if (!deviceTokenToNTokenSlots.containsKey(device)) {
                deviceTokenToNTokenSlots.put(device, new HashMap<String, Set<Pair2<String, String>>>());
            }
            if (!deviceTokenToNTokenSlots.get(device).containsKey(token)) {
                deviceTokenToNTokenSlots.get(device).put(token, new HashSet<Pair2<String, String>>());
            }
            // The sets are HashSets, so a duplicate (normToken, slot) line for the same token is
            // stored once.
            deviceTokenToNTokenSlots.get(device).get(token).add(Pair2.of(mobileResource.getNormToken(), slotType));
        } else {
            actionDict.add(token);
            actionDict.add(mobileResource.getNormToken());

            if (!actionTokenToNTokenSlots.containsKey(token)) {
                actionTokenToNTokenSlots.put(token, new HashSet<Pair2<String, String>>());
            }
            actionTokenToNTokenSlots.get(token).add(Pair2.of(mobileResource.getNormToken(), slotType));

            // A score is recorded only when meta has an "action" key. Without a "score" field it
            // defaults to 1.0. A later line with the same token overwrites the earlier score.
            if (resource.has("meta") && resource.getAsJsonObject("meta").has("action")) {
                if (resource.getAsJsonObject("meta").has("score")) {
                    actionScore.put(resource.get("token").getAsString(), resource.getAsJsonObject("meta").get("score").getAsDouble());
                } else {
                    actionScore.put(resource.get("token").getAsString(), 1.0);
                }
            }
        }
    }

    /**
     *  Get the score of an action token, 0.0 if unknown.
     */
    public double getActionScore(String token) {
        // Tokens never recorded with an action meta score 0.0, the "cannot resolve" end of the
        // range.
        if (actionScore.containsKey(token)) {
            return actionScore.get(token);
        }
        return 0;
    }

    /**
     * If device is null or equals "", set in to default {@value defaultDevice}
     */
    public String getDevice(String device) {
        // Both null and "" fall back to "universal".
        if (device == null || device.equals("")) device = defaultDevice;
        return device;
    }

    /**
     * Get all device specific normalized tokens for input token
     * @param token Tokens in the cloud.
     * @param device Configed device type.
     * @return Pairs of {deviceNTokenSet, slotType}
     */
    public Set<Pair2<String, String>> getDeviceBaseNTokenSlot(String token,
        Device device) {
        String deviceType = Device.getDeviceTypeBase(device);
        // The device-specific mapping is checked first. When the device has no entry for the
        // token, the lookup falls back to the action mapping. The returned set is the live
        // internal set, not a copy, and the fallback is a new empty set.
        if (deviceTokenToNTokenSlots.containsKey(deviceType)
            && deviceTokenToNTokenSlots.get(deviceType).containsKey(token)) {
            return deviceTokenToNTokenSlots.get(deviceType).get(token);
        } else if (actionTokenToNTokenSlots.containsKey(token)) {
            return actionTokenToNTokenSlots.get(token);
        }
        return new HashSet<>();
    }

    public Set<Pair2<String, String>> getDeviceUpdateNTokenSlot(String token,
                                                                Device device) {
        // This has the same lookup order as getDeviceBaseNTokenSlot, but the device type comes
        // from getDeviceTypeUpdate.
        String deviceType = Device.getDeviceTypeUpdate(device);
        if (deviceTokenToNTokenSlots.containsKey(deviceType)
                && deviceTokenToNTokenSlots.get(deviceType).containsKey(token)) {
            return deviceTokenToNTokenSlots.get(deviceType).get(token);
        } else if (actionTokenToNTokenSlots.containsKey(token)) {
            return actionTokenToNTokenSlots.get(token);
        }
        return new HashSet<>();
    }

    @Deprecated
    public Set<Pair2<String, String>> getDeviceNTokenSlot(String token,
        Device device) {
        String deviceType = Device.getDeviceType(device);
        if (deviceTokenToNTokenSlots.containsKey(deviceType)
            && deviceTokenToNTokenSlots.get(deviceType).containsKey(token)) {
            return deviceTokenToNTokenSlots.get(deviceType).get(token);
        } else if (actionTokenToNTokenSlots.containsKey(token)) {
            return actionTokenToNTokenSlots.get(token);
        }

        return new HashSet<>();
    }

    /**
     * Get name token dict based on specific deviceType
     */
    @Deprecated
    public Set<String> getDict(Device device) {
        String deviceType = Device.getDeviceType(device);
        // For a device type with no name resources, the shared action dict is returned. It is the
        // live set, so changes made by a caller affect later lookups.
        if (deviceDict.containsKey(deviceType)) {
            return deviceDict.get(deviceType);
        }
        return actionDict;
    }

    public Set<String> getDictBase(Device device) {
        String deviceBaseType = Device.getDeviceTypeBase(device);
        if (deviceDict.containsKey(deviceBaseType)) {
            return deviceDict.get(deviceBaseType);
        }
        return actionDict;
    }

    public Set<String> getDictUpdate(Device device) {
        String deviceUpdateType = Device.getDeviceTypeUpdate(device);
        if (deviceDict.containsKey(deviceUpdateType)) {
            return deviceDict.get(deviceUpdateType);
        }
        return actionDict;
    }

    public boolean init(List<InputStream> inputStreams) throws IOException {
        // A null or empty list loads nothing and returns false.
        if (inputStreams == null || inputStreams.isEmpty()) return false;
        for (InputStream in : inputStreams) {
            loadMobileResources(in);
        }
        //Add action resources to each device dict.
        for (String device : deviceDict.keySet()) {
            // Action resources are merged into each device dict again after all streams are read.
            deviceDict.get(device).addAll(actionDict);
        }
        for (String device : deviceTokenToNTokenSlots.keySet()) {
            // A copy of each action entry replaces a device's entry for any token that also has an
            // action entry. After the merge, the action mapping wins for that token.
            for (Map.Entry<String, Set<Pair2<String, String>>> entry : actionTokenToNTokenSlots.entrySet()) {
                deviceTokenToNTokenSlots.get(device).put(entry.getKey(), new HashSet<>(entry.getValue()));
            }
        }
        return true;
    }

    /**
     * Load mobile resources from a stream with one JSON object per line.
     */
    public void loadMobileResources(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        JsonArray mobileResources = new JsonArray();
        String line = "";
        try {
            while ((line = reader.readLine()) != null) {
                // Each non-null line must parse to a JSON object. A blank line or a non-object line
                // throws, and the whole load stops.
                JsonObject resource = JsonParser.parseString(line.trim()).getAsJsonObject();
                mobileResources.add(resource);
            }
        } finally {
            // The reader is closed whether or not reading succeeds.
            reader.close();
        }
        loadMobileResources(mobileResources);

        //Add action resources to each device dict.
        for (String device : deviceDict.keySet()) {
            // Only devices that already exist receive the action tokens. A device first seen in a
            // later load gets them only when that later load runs its own merge.
            deviceDict.get(device).addAll(actionDict);
        }
        for (String device : deviceTokenToNTokenSlots.keySet()) {
            for (Map.Entry<String, Set<Pair2<String, String>>> entry : actionTokenToNTokenSlots.entrySet()) {
                deviceTokenToNTokenSlots.get(device).put(entry.getKey(), new HashSet<>(entry.getValue()));
            }
        }
    }

    public void loadMobileResources(JsonArray mobileResources) {
        // The superclass receives the array before the null check below, so it sees null input
        // too.
        super.loadResources(mobileResources);

        if (mobileResources == null || mobileResources.isJsonNull()) return;
        for (int i = 0; i < mobileResources.size(); ++ i) {
            JsonObject resource = mobileResources.get(i).getAsJsonObject();
            // A line missing slot, token or norm_token aborts the whole load. Lines before it have
            // already been added.
            if (!resource.has("slot") || !resource.has("token") || !resource.has("norm_token")) {
                throw new RuntimeException("resource loaded failed, info:" + resource);
            }
            addMobileResource(resource);
        }
    }
}

/*
 * Builds an in-memory index of slot resources from JSON entries, read either one object per line
 * from a stream or from a JSON array. Both load paths check that each entry has slot, token and
 * norm_token, then pass it to one routine that spreads it across several lookup maps: resources
 * per slot, global and per-slot dictionaries, token to (normalized token, slot) pairs, an ordered
 * per-slot pair list, and metadata keyed by slot plus normalized token. Loads are cumulative, so
 * repeated calls add to the same maps. Getters return the live collections, or a new empty
 * collection or JsonObject when a key is absent.
 */
package me;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.Pair2;

public class ResourceIndex {
    /**
     * Composite key for the metadata map; equals and hashCode are null-safe over both fields, so a
     * key built fresh from the same two strings finds the stored entry.
     */
    public class SlotTokenKey {
        public String slot;
        public String normToken;
        public SlotTokenKey(String slot, String normToken) {
            this.slot = slot;
            this.normToken = normToken;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            SlotTokenKey that = (SlotTokenKey) o;

            if (slot != null ? !slot.equals(that.slot) : that.slot != null)
                return false;
            return normToken != null ? normToken.equals(that.normToken) : that.normToken == null;

        }

        @Override
        public int hashCode() {
            int result = slot != null ? slot.hashCode() : 0;
            result = 31 * result + (normToken != null ? normToken.hashCode() : 0);
            return result;
        }
    }

    /**
     * Equality includes meta, so the same token and normalized token with different meta stay as
     * two entries in a slot's set.
     */
    public class TokenResource {
        public String token;
        public String normToken;
        public JsonObject meta;

        public TokenResource(JsonObject info) {
            // A missing key makes info.get return null, so the load methods check for token and
            // norm_token before building this.
            token = info.get("token").getAsString();
            normToken = info.get("norm_token").getAsString();
            // meta is optional and stays null when the entry has none.
            if(info.has("meta")) {
                meta = info.get("meta").getAsJsonObject();
            }
        }

        public JsonObject getMeta() {
            return meta;
        }

        public String getNormToken() {
            return normToken;
        }

        public String getToken() {
            return token;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            TokenResource that = (TokenResource) o;

            if (token != null ? !token.equals(that.token) : that.token != null)
                return false;
            if (normToken != null ? !normToken.equals(that.normToken) : that.normToken != null)
                return false;
            return meta != null ? meta.equals(that.meta) : that.meta == null;

        }

        @Override
        public int hashCode() {
            int result = token != null ? token.hashCode() : 0;
            result = 31 * result + (normToken != null ? normToken.hashCode() : 0);
            result = 31 * result + (meta != null ? meta.hashCode() : 0);
            return result;
        }
    }

    private Map<String, Set<TokenResource>> slotResource = new HashMap<>();
    /**
     * A token listed under several slots or normalized forms gets one pair per combination, e.g.
     * ("new york", "city") and ("new york", "state").
     */
    private Map<String, Set<Pair2<String, String>>> tokenToNTokenSlots = new HashMap<>();
    /**
     * Duplicate slot plus normalized token pairs overwrite, so the last loaded entry's meta wins.
     */
    private Map<SlotTokenKey, JsonObject> slotNTokenMetaMap = new HashMap<>();
    private Set<String> slots = new HashSet<>();
    private Set<String> dict = new HashSet<>();
    private Map<String, Set<String>> slotDict = new HashMap<>();
    /**
     * Unlike the sets, this list keeps insertion order and duplicate pairs.
     */
    private Map<String, List<Pair2<String, String>>> slot2TokenNToken = new HashMap<>();


    public ResourceIndex(String resourcePath) throws IOException {
        // The stream opened here is closed by loadResources when it reaches the end of input.
        loadResources(new FileInputStream(new File(resourcePath)));
    }

    /**
     * Starts empty; entries are added later through loadResources.
     */
    public ResourceIndex() {

    }

    public ResourceIndex(InputStream fileResource) throws IOException{
        loadResources(fileResource);
    }

    /**
     * Example: {"slot":"city","token":"NYC","norm_token":"new york"} adds NYC and new york to dict
     * and slotDict[city], appends (NYC, new york) to the city list, adds (new york, city) under
     * NYC, and stores meta under (city, new york).
     */
    private void addDomainResource(JsonObject res) {
        String slot = res.get("slot").getAsString();
        if(!slotResource.containsKey(slot)) {
            slotResource.put(slot, new HashSet<TokenResource>());
        }
        TokenResource domainRes = new TokenResource(res);

        slotResource.get(slot).add(domainRes);
        slots.add(slot);
        dict.add(domainRes.getToken());
        dict.add(domainRes.getNormToken());
        if(!slotDict.containsKey(slot)) {
            slotDict.put(slot, new HashSet<String>());
        }
        slotDict.get(slot).add(domainRes.getToken());
        slotDict.get(slot).add(domainRes.getNormToken());
        if(!slot2TokenNToken.containsKey(slot)) {
            slot2TokenNToken.put(slot, new ArrayList<Pair2<String, String>>());
        }
        slot2TokenNToken.get(slot).add(Pair2.of(domainRes.getToken(), domainRes.getNormToken()));
        String token = domainRes.getToken();
        if(!tokenToNTokenSlots.containsKey(token)) {
            tokenToNTokenSlots.put(token, new HashSet<Pair2<String, String>>());
        }

        tokenToNTokenSlots.get(token).add(Pair2.of(domainRes.getNormToken(), slot));

        SlotTokenKey key = new SlotTokenKey(slot, domainRes.getNormToken());
        // When the entry has no meta, null is stored, so getMetaInfo returns null for this key
        // rather than an empty object.
        slotNTokenMetaMap.put(key, domainRes.getMeta());
    }

    public Set<String> getDict() {
        return dict;
    }
    /**
     * Looks up by normalized token, not the surface token; getNTokenSlot maps a surface token to
     * the pairs needed here.
     */
    public JsonObject getMetaInfo(String slot, String nToken) {
        SlotTokenKey key = new SlotTokenKey(slot, nToken);
         if(slotNTokenMetaMap.containsKey(key)) {
             return slotNTokenMetaMap.get(key);
         } else {
            return new JsonObject();
        }
    }

    public Set<Pair2<String, String>>  getNTokenSlot(String token) {
        if (tokenToNTokenSlots.containsKey(token)) {
            return tokenToNTokenSlots.get(token);
        }
        return new HashSet<>();
    }


    public Set<TokenResource> getResources(String slot) {
        if(slotResource.containsKey(slot)) {
            return slotResource.get(slot);
        } else {
            return new HashSet<>();
        }
    }

    public Map<String, List<Pair2<String, String>>> getSlot2TokenNToken() {
        return slot2TokenNToken;
    }

    public Set<String> getSlots() {
        return slots;
    }

    // Each line of the stream is one JSON resource entry.
    public void loadResources(InputStream fileResource) throws IOException {
        BufferedReader resReader = new BufferedReader(new InputStreamReader(fileResource));
        String line;
        while((line = resReader.readLine()) != null) {
            JsonObject res = JsonParser.parseString(line.trim()).getAsJsonObject();
            // Entries from earlier lines stay in the index when a later line fails this check.
            if(!res.has("slot") || !res.has("token") || !res.has("norm_token")) {
                throw new RuntimeException("resource loaded failed, info:" + res);
            }
            addDomainResource(res);
        }
        resReader.close();
    }

    public void loadResources(JsonArray ress) {
        // A null or JSON-null array is a no-op.
        if(ress == null || ress.isJsonNull()) {
            return;
        }
        for(int i = 0;i < ress.size();i++) {
            JsonObject info = ress.get(i).getAsJsonObject();
            if(!info.has("slot") || !info.has("token") || !info.has("norm_token")) {
                throw new RuntimeException("resource loaded failed, info:" + info);
            }
            addDomainResource(info);
        }
    }

    /**
     * Replaces only this map; later loads append into the supplied map and its lists, while the
     * other maps keep their own contents.
     */
    public void setSlot2TokenNToken(Map<String, List<Pair2<String, String>>> slot2TokenNToken) {
        this.slot2TokenNToken = slot2TokenNToken;
    }

    /**
     * Holds both surface and normalized tokens for the slot, unlike getResources, which returns
     * whole entries.
     */
    public Set<String> getDict(String slot) {
        if(slotDict.containsKey(slot)) {
            return slotDict.get(slot);
        } else {
            return new HashSet<>();
        }
    }
}

/*
 * Answers app lookups by merging two keyword resources, a base set and an update set, and it owns
 * a third resource that holds the black lists. Most queries ask the update set first and fall back
 * to the base set, or join both results with update entries ahead, then sort and cut the list. The
 * init methods build each resource from streams and swap it in only when its init succeeds, so a
 * failed reload keeps the previous data. The base and black resources must load first, and each
 * other init starts by calling that step. After the first success, later calls skip it.
 */
package com.xiaomi.ai.domain.mobileapp.parser;

import com.google.gson.JsonParser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xiaomi.ai.domain.mobileapp.common.AppItem;
import com.xiaomi.ai.domain.mobileapp.common.Device;
import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;
import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;
import entity.Entity2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class ResourceSuite {

    /**
     * The gzip resource path below is read again on every base-resource build.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceSuite.class);
    public static final String BASE_RESOUECE_PATH = "mobileApp.entities.v2.gz";
    /**
     * Cap on the merged top-items list built by genTopKItems.
     */
    private static final int TOP_K = 20;
    /**
     * Eagerly created single instance; the constructor is private, so getInstance is the only way
     * in.
     */
    private static ResourceSuite instance = new ResourceSuite();
    private BaseResourceData baseResource = new BaseResourceData();
    private UpdateResourceData updateResource = new UpdateResourceData();
    private BlackResource blackResource = new BlackResource();
    /**
     * Set once the base and black resources have loaded; while true, initEdgeBaseAndBlackResource
     * returns at once without rereading the resource.
     */
    private boolean inited = false;

    private ResourceSuite() {

    }

    /**
     * Reads the whole gzip entity resource into memory and drops the entries whose slot is name;
     * each line must be a JSON object with a string slot field, or parsing throws before any
     * stream is returned.
     */
    private InputStream genNonNameInputStream() throws IOException {
        StringBuilder entityString = new StringBuilder();
        try (InputStream gzipStream = new GZIPInputStream(
            EdgeUpdatedResourceLoader.getResourceStream(BASE_RESOUECE_PATH));
             BufferedReader reader = new BufferedReader(
                 new InputStreamReader(gzipStream, StandardCharsets.UTF_8))) {
            // Keep every entity line whose slot is not "name"
            String line;
            while ((line = reader.readLine()) != null) {
                JsonElement parse = JsonParser.parseString(line);
                JsonObject asJsonObject = parse.getAsJsonObject();
                String slot = asJsonObject.get("slot").getAsString();
                if (!"name".equals(slot)) {
                    // The newline keeps the output one JSON entity per line, like the input.
                    entityString.append(line + "\n");
                }
            }
        }
        // Encoded as UTF-8, the charset the resource loader decodes with.
        InputStream stream = new ByteArrayInputStream(
            entityString.toString().getBytes(StandardCharsets.UTF_8));

        return stream;
    }

    /**
     * Joins both sets' top items, sorts them descending by AppItem's natural order, and keeps at
     * most TOP_K; for example 15 base plus 12 update items give 27, and the first 20 after sorting
     * are returned.
     */
    private List<AppItem> genTopKItems(Device currentDevice) {
        List<AppItem> topKItems = new ArrayList<AppItem>();
        topKItems.addAll(baseResource.getTopKItems(currentDevice));
        topKItems.addAll(updateResource.getTopKItems(currentDevice));
        Collections.sort(topKItems, Collections.reverseOrder());
        // subList returns a view of the new list, so callers share nothing with either resource's
        // list.
        return topKItems.subList(0, Math.min(TOP_K, topKItems.size()));
    }

    @Deprecated
    private AppItem getAppItemByPackageNameOld(String packageName, Device currentDevice) {
        AppItem baseAppItem = baseResource.getAppItemByPackageName(packageName, currentDevice);
        if (null == baseAppItem) {
            return updateResource.getAppItemByPackageName(packageName, currentDevice);
        } else {
            return baseAppItem;
        }
    }

    public static ResourceSuite getInstance() {
        return instance;
    }

    /**
     * Base entities come first, then update entities; the first lookup passes true and the second
     * false. The list returned by the base set must be modifiable, since the update entities are
     * added to it.
     */
    public List<Entity2> extractEntities(String query, Device currentDevice) {
        List<Entity2> entities = baseResource
            .extractEntities(query, true, currentDevice);
        entities.addAll(updateResource
                            .extractEntities(query, false, currentDevice));
        return entities;
    }

    /**
     * Scores below 1e-5 count as absent: update 0 and base 0.3 gives 0.3, and both 0 gives the
     * default 1.
     */
    public double getActionScore(String action) {
        double score = updateResource.getActionScore(action);
        if (score < 1e-5) {
            score = baseResource.getActionScore(action);
        }
        if (score < 1e-5) {
            score = 1;
        }
        return score;
    }

    /**
     * An update entry for the package wins over the base entry; the base set is asked only when
     * the update set returns null.
     */
    public AppItem getAppItemByPackageName(String packageName, Device currentDevice) {
        AppItem editionAppItem = updateResource.getAppItemByPackageName(packageName, currentDevice);
        if (null == editionAppItem) {
            return baseResource.getAppItemByPackageName(packageName, currentDevice);
        } else {
            return editionAppItem;
        }
    }

    public List<MobileAppIntention.ShowApp> getAppListByTokenFuzzySearchMerge(String token, Device currentDevice) {
        List<MobileAppIntention.ShowApp> updateResourceAppItems = updateResource.getAppListByTokenFuzzySearch(token, currentDevice);
        List<MobileAppIntention.ShowApp> baseAppItems = baseResource.getAppListByTokenFuzzySearch(token, currentDevice);

        // The LinkedHashSet drops equal ShowApps and keeps the first one seen, so an update entry
        // shadows an equal base entry before sorting.
        Set<MobileAppIntention.ShowApp> set = new LinkedHashSet<>();
        set.addAll(updateResourceAppItems);
        set.addAll(baseAppItems);

        List<MobileAppIntention.ShowApp> items = new ArrayList<>(set);

        Collections.sort(items, Collections.reverseOrder());
        // At most three apps are returned, best first by ShowApp's reversed natural order.
        return items.subList(0, Math.min(3, items.size()));
    }

    public BaseResourceData getBaseResource() {
        return baseResource;
    }

    /**
     * Fills the caller's list with hits and then similar apps, update entries before base entries
     * within each group, and returns true only if at least one hit was found. Duplicates are
     * removed within the hits and within the similar apps, not between the two groups.
     */
    public boolean getHitAndSimilarAppItems(String name, List<AppItem> appItems, Device currentDevice) {
        List<AppItem> baseHitAppItems = new ArrayList<>();
        List<AppItem> baseSimilarApps = new ArrayList<AppItem>();
        baseResource.getHitAndSimilarAppItems(name, baseHitAppItems, baseSimilarApps, currentDevice);

        List<AppItem> updateHitAppItems = new ArrayList<>();
        List<AppItem> updateSimilarApps = new ArrayList<AppItem>();
        updateResource.getHitAndSimilarAppItems(name, updateHitAppItems, updateSimilarApps, currentDevice);

        // The four sorts share one rule: higher score first, and scores within 0.0001 tie and are
        // ordered by more downloads first. For example, scores 0.9 and 0.90005 with 500 and 200
        // downloads put the 500 item first.
        Collections.sort(
            baseHitAppItems, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem ele1, AppItem ele2) {
                    if (Math.abs(ele1.getScore() - ele2.getScore())
                        < 0.0001) {
                        return -Integer.compare(ele1.getDownTimes(),
                                                ele2.getDownTimes());

                    } else if (ele1.getScore() > ele2.getScore()) {
                        return -1;
                    }
                    return 1;
                }
            });

        Collections.sort(
            baseSimilarApps, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem ele1, AppItem ele2) {
                    if (Math.abs(ele1.getScore() - ele2.getScore())
                        < 0.0001) {
                        return -Integer.compare(ele1.getDownTimes(),
                                                ele2.getDownTimes());

                    } else if (ele1.getScore() > ele2.getScore()) {
                        return -1;
                    }
                    return 1;
                }
            });

        Collections.sort(
            updateHitAppItems, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem ele1, AppItem ele2) {
                    if (Math.abs(ele1.getScore() - ele2.getScore())
                        < 0.0001) {
                        return -Integer.compare(ele1.getDownTimes(),
                                                ele2.getDownTimes());

                    } else if (ele1.getScore() > ele2.getScore()) {
                        return -1;
                    }
                    return 1;
                }
            });

        Collections.sort(
            updateSimilarApps, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem ele1, AppItem ele2) {
                    if (Math.abs(ele1.getScore() - ele2.getScore())
                        < 0.0001) {
                        return -Integer.compare(ele1.getDownTimes(),
                                                ele2.getDownTimes());

                    } else if (ele1.getScore() > ele2.getScore()) {
                        return -1;
                    }
                    return 1;
                }
            });

        // Each group is sorted before the merge, so the set keeps each source's sorted order, with
        // update items first.
        Set<AppItem> hitAppItems = new LinkedHashSet<>();
        hitAppItems.addAll(updateHitAppItems);
        hitAppItems.addAll(baseHitAppItems);

        Set<AppItem> similarApps = new LinkedHashSet<AppItem>();
        similarApps.addAll(updateSimilarApps);
        similarApps.addAll(baseSimilarApps);

        List<AppItem> itemsHit = new ArrayList<>(hitAppItems);
        List<AppItem> itemsSimilar = new ArrayList<AppItem>(similarApps);

        appItems.addAll(itemsHit);
        appItems.addAll(itemsSimilar);

        return !itemsHit.isEmpty();
    }

    /**
     * Plain concatenation of both dictionaries; a name in both sets appears twice.
     */
    public List<String> getNames() {
        List<String> names = new ArrayList<>();
        names.addAll(baseResource.getDict("name"));
        names.addAll(updateResource.getDict("name"));
        return names;
    }

    /**
     * Update tag apps come first; a base app is added only if its package name was not already
     * taken, so each package appears once and the update entry wins.
     */
    public List<AppItem> getTagAppItems(String tagName, Device currentDevice) {
        Set<String> packageNameSet = new HashSet<>();
        List<AppItem> appItems = new ArrayList<AppItem>();
        updateResource.getTagTopAppsItems(tagName, appItems, currentDevice);
        for (AppItem item : appItems) {
            packageNameSet.add(item.getPackageName());
        }
        List<AppItem> tmpItems = new ArrayList<AppItem>();
        baseResource.getTagTopAppsItems(tagName, tmpItems, currentDevice);
        for (AppItem item : tmpItems) {
            if (!packageNameSet.contains(item.getPackageName())) {
                appItems.add(item);
                packageNameSet.add(item.getPackageName());
            }
        }
        return appItems;
    }

    /**
     * Same as getNames for the tag dictionary; duplicates are kept.
     */
    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        tags.addAll(baseResource.getDict("tag"));
        tags.addAll(updateResource.getDict("tag"));
        return tags;
    }

    public List<AppItem> getTopKItems(Device currentDevice) {
        return genTopKItems(currentDevice);
    }

    public UpdateResourceData getUpdateResource() {
        return updateResource;
    }

    /**
     * The update set is queried only when the base set lacks the token.
     */
    public boolean hasToken(String token, Device currentDevice) {
        return baseResource.hasToken(token, currentDevice) || updateResource.hasToken(token, currentDevice);
    }

    /**
     * The new BlackResource replaces the current one only if its init succeeds.
     */
    public boolean initBlackResource(List<InputStream> streams)
        throws IOException {
        boolean res = initEdgeBaseAndBlackResource();
        if (res) {
            BlackResource blackRes = new BlackResource();
            res = blackRes.init(streams);
            if (res) {
                blackResource = blackRes;
                inited = true;
            }
        }
        return res;
    }

    /**
     * Loads the base set from the non-name entities and then the default black resource. On
     * failure inited stays false, so the next call tries again.
     */
    public synchronized boolean initEdgeBaseAndBlackResource()
        throws IOException {
        if (inited) {
            // repeated init
            return true;
        }
        boolean res = baseResource.init(Collections.singletonList(genNonNameInputStream()));
        if (res) {
            res = blackResource.init();
        }
        if (res) {
            inited = true;
        }
        return res;
    }

    /**
     * A fresh UpdateResourceData is built and swapped in only on success; readers see either the
     * whole old set or the whole new one.
     */
    public synchronized boolean initUpdateResource(List<InputStream> streams)
        throws IOException {
        boolean res = initEdgeBaseAndBlackResource();
        if (res) {
            UpdateResourceData update = new UpdateResourceData();
            res = update.init(streams);
            if (res) {
                updateResource = update;
                inited = true;
            }
        }
        return res;
    }

    /**
     * The update set is checked first; the base set is asked only when it says no.
     */
    public boolean isTagApp(String action, String pkg, Device currentDevice) {
        return
            (updateResource.isTagApp(action, pkg, currentDevice) || baseResource.isTagApp(action, pkg, currentDevice));
    }

    public boolean isTopApp(String packageName, Device currentDevice) {
        return baseResource.isTopApp(packageName, currentDevice) ||
               updateResource.isTopApp(packageName, currentDevice);
    }

    /**
     * Pattern and top-name list checks read the base set, while query and word checks below read
     * blackResource.
     */
    public boolean matchBlackPatternList(String queryPhrase) {
        return baseResource.matchBlackPatternList(queryPhrase);
    }

    public boolean matchBlackQuery(String queryPhrase) {
        return blackResource.matchBlackQuery(queryPhrase);
    }

    public boolean matchBlackWord(String queryPhrase) {
        return blackResource.matchBlackWord(queryPhrase);
    }

    public boolean matchTopnameBlackList(String queryPhrase) {
        return baseResource.matchTopnameBlackList(queryPhrase);
    }

    public boolean matchWeakPatternBlackList(String queryPhrase) {
        return baseResource.matchWeakPatternBlackList(queryPhrase);
    }

    public boolean matchWhiteList(String queryPhrase) {
        return baseResource.matchWhitePatternList(queryPhrase);
    }

    /**
     * The token is pushed to both data sets, so both see the same key.
     */
    public void setEdgeBlkToken(String key) {
        baseResource.setEdgeBlkToken(key);
        updateResource.setEdgeBlkToken(key);
    }

    /**
     * The rebuilt base set holds the non-name entities from the bundled resource plus the given
     * streams, in that order; the old base set stays in place if init fails.
     */
    public synchronized boolean updateBaseResource(List<InputStream> streams)
        throws IOException {
        boolean res = initEdgeBaseAndBlackResource();
        if (res) {
            List<InputStream> blkStreams = new ArrayList<>();
            blkStreams.add(genNonNameInputStream());
            blkStreams.addAll(streams);
            BaseResourceData base = new BaseResourceData();
            res = base.init(blkStreams);
            if (res) {
                baseResource = base;
                inited = true;
            }
        }
        return res;
    }

}

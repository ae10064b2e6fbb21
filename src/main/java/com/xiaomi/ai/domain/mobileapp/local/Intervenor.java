/*
 * Process-wide singleton holding intervention rules that force a local app to be blocked or
 * allowed for a given query text. init reads a gzipped, tab-separated rule resource and expands
 * each rule against the supplied set of local app names into a map from keyword to app name to
 * rule type. getIntervType looks that map up and answers MISS whenever init has not completed or
 * no rule applies.
 */
package com.xiaomi.ai.domain.mobileapp.local;

import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class Intervenor {

    /**
     * BLACK and WHITE come from the fourth column of the rule file; MISS is also what lookups
     * return when no rule exists.
     */
    public enum Type {
        BLACK,
        WHITE,
        MISS
    }

    private static final String LOCAL_INTERV_PATH = "mobileApp.local.interv.gz";
    private static Intervenor instance = new Intervenor();
    /**
     * Outer key is the lowercased second column, compared with the lowercased query; inner key is
     * an app name from the set given to init.
     */
    private Map<String, Map<String, Type>> keyWord2Pattern2TypeIntervMap = new HashMap<>(16);
    private boolean inited = false;

    private Intervenor() {
    }

    public static Intervenor getInstance() {
        return instance;
    }

    /**
     * Both keys are compared exactly, so callers must pass the same lowercase forms the map uses;
     * returns MISS while init is rebuilding or if it never succeeded.
     */
    public Type getIntervType(String content, String appName) {
        if (inited && keyWord2Pattern2TypeIntervMap.containsKey(content) && keyWord2Pattern2TypeIntervMap.get(content).containsKey(appName)) {
            return keyWord2Pattern2TypeIntervMap.get(content).get(appName);
        }
        return Type.MISS;
    }

    /**
     * Builds into a local map and swaps it in only on success, so a failed load leaves the
     * previous rules in place; inited is cleared during the rebuild, so lookups meanwhile answer
     * MISS.
     */
    public synchronized boolean init(Set<String> localAppNameSet) throws IOException {
        boolean wasInited = inited;
        inited = false;
        Map<String, Map<String, Type>> keyWord2Pattern2TypeIntervMap = new HashMap<>(128);
        try (GZIPInputStream gzipInputStream = new GZIPInputStream(EdgeUpdatedResourceLoader.getResourceStream(LOCAL_INTERV_PATH));
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gzipInputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] tokens = line.split("\t");
                // Lines without exactly four tab-separated columns are skipped silently.
                if (tokens.length != 4) {
                    continue;
                }
                String type = tokens[0];
                String append = tokens[1].toLowerCase();
                String pattern = tokens[2].toLowerCase();
                // An unknown type name makes valueOf throw IllegalArgumentException, which aborts
                // the whole load through the catch below.
                Type intervType = Type.valueOf(tokens[3]);
                // EXACT rules apply only if the lowercased pattern is itself in the set, so names
                // there must be lowercase to match; unrecognised first-column values are ignored,
                // and a later rule for the same keys overwrites an earlier one.
                if ("EXACT".equals(type)) {
                    if (localAppNameSet.contains(pattern)) {
                        if (!keyWord2Pattern2TypeIntervMap.containsKey(append)) {
                            keyWord2Pattern2TypeIntervMap.put(append, new HashMap<>(16));
                        }
                        keyWord2Pattern2TypeIntervMap.get(append).put(pattern, intervType);
                    }
                } else if ("REGEX".equals(type)) {
                    // The lowercased regex must match an entire name (matches, not find), e.g. a.*
                    // covers every name starting with a; an invalid regex throws
                    // PatternSyntaxException and aborts the load.
                    Pattern p = Pattern.compile(pattern);
                    for (String localAppName : localAppNameSet) {
                        Matcher matcher = p.matcher(localAppName);
                        if (matcher.matches()) {
                            if (!keyWord2Pattern2TypeIntervMap.containsKey(append)) {
                                keyWord2Pattern2TypeIntervMap.put(append, new HashMap<>(16));
                            }
                            keyWord2Pattern2TypeIntervMap.get(append).put(localAppName, intervType);
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // Restores the previous flag, so the old map, still assigned, keeps serving lookups.
            inited = wasInited;
            throw e;
        }
        this.keyWord2Pattern2TypeIntervMap = keyWord2Pattern2TypeIntervMap;
        inited = true;
        return true;
    }
}

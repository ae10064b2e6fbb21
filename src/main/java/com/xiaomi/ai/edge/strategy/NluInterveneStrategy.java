/*
 * Checks whether the domain found on the device for a query agrees with an expected domain from a
 * gzipped intervention resource. The query-to-domain table is loaded lazily on the first check
 * through the synchronized init and discarded by free, so the next check reloads it. A load fills
 * a new map and assigns it only after reading succeeds, so an IOException keeps the previous
 * table.
 */
package com.xiaomi.ai.edge.strategy;

import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;
import com.xiaomi.ai.edge.common.util.EdgeLineResourceLoader;
import com.xiaomi.ai.edge.common.util.EdgeStringUtils;
import com.xiaomi.ai.edge.hot.VelroTixFacade;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NluInterveneStrategy {
    private static final Logger LOGGER = LoggerFactory.getLogger(NluInterveneStrategy.class);
    private static NluInterveneStrategy instance = new NluInterveneStrategy();
    private Map<String, String> queryDomainInterveneMap = new HashMap<>();
    private boolean hasInited = false;

    private NluInterveneStrategy() {

    }

    public static NluInterveneStrategy getInstance() {
        return instance;
    }

    private void loadQueryDomainInterveneResource() {
        try {
            final Map<String, String> newInterveneMap = new HashMap<>();
            EdgeLineResourceLoader.loadItemResource(
                    EdgeUpdatedResourceLoader.getResourceStream("query_domain_intervene.gz"),
                    true,
                    new EdgeLineResourceLoader.ResourceLoadListener() {

                        @Override
                        public void handleResourceItem(String line) {
                            try {
                                JSONObject lineJS = new JSONObject(line);
                                String query = lineJS.getString("query");
                                String domain = lineJS.getString("expected_domain");
                                // Keys are exact query texts; a repeated query keeps the last
                                // domain read, and a line with bad JSON or missing fields is
                                // skipped.
                                newInterveneMap.put(query, domain.intern());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );

            this.queryDomainInterveneMap = newInterveneMap;
        } catch (IOException | ConcurrentModificationException e) {
            e.printStackTrace();
            LOGGER.error("Fail to load resource of query_domain_intervene.gz: " + e.getMessage());
        }
    }

    /**
     * True keeps the result, false means it contradicts the table. Example: the table maps "q" to
     * weather; an intention with domain music fails, one with domain WEATHER passes, since domains
     * compare case-insensitively.
     */
    public boolean checkQueryDomainRule(String query, JSONObject intention) {
        if (EdgeStringUtils.isEmpty(query) || intention == null) {
            return true;
        }

        init();

        String expectedDomain = queryDomainInterveneMap.get(query);

        // 如果没有匹配资源, 则返回端上识别的结果
        if (EdgeStringUtils.isEmpty(expectedDomain)) {
            return true;
        }

        // 如果当前结果没有 domain 字段, 则不需要拦截
        String returnDomain = intention.optString("domain", null);
        if (EdgeStringUtils.isEmpty(returnDomain)) {
            return true;
        }

        // 命中热词的 domain, 不拦截
        if (VelroTixFacade.getInstance().getDomain().equalsIgnoreCase(returnDomain)) {
            return true;
        }

        // 如果 query 在干预列表里, 需要检查返回的domain是否为预期domain
        return expectedDomain.equalsIgnoreCase(returnDomain);
    }

    public synchronized void free() {
        hasInited = false;
        queryDomainInterveneMap = new HashMap<>();
    }

    public synchronized void init() {
        if( ! hasInited) {
            loadQueryDomainInterveneResource();
            // Set even when the load failed, so the table is not retried until free is called.
            hasInited = true;
        }
    }

}

/*
 * Answers mobile-app queries on the device by building an app entity resource, parsing queries
 * into intentions and wrapping them into response JSON. init merges the client's installed-app
 * list with a bundled gzipped entity file, then sets up the black-word resource, the Intervenor,
 * the parser and the provider in that order, stopping at the first step that fails. parse reads
 * the request environment, runs the parser, adapts the intention for device and client version,
 * and converts it to org.json through Gson. provide takes such a parsed intention back and
 * combines provider content, prompt hints and generated instructions into a status-200 response.
 */
package com.xiaomi.ai.domain.mobileapp;

import com.google.gson.JsonParser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.domain.mobileapp.adapter.EdgeAdapter;
import com.xiaomi.ai.domain.mobileapp.common.ActionType;
import com.xiaomi.ai.domain.mobileapp.common.Device;
import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;
import com.xiaomi.ai.domain.mobileapp.common.Prompt;
import com.xiaomi.ai.domain.mobileapp.local.Intervenor;
import com.xiaomi.ai.domain.mobileapp.parser.MobileAppParserImpl;
import com.xiaomi.ai.domain.mobileapp.parser.ResourceSuite;
import com.xiaomi.ai.domain.mobileapp.provider.InstructionGenerator;
import com.xiaomi.ai.domain.mobileapp.provider.MobileAppProviderImpl;
import com.xiaomi.ai.domain.mobileapp.provider.PromptGenerator;
import com.xiaomi.ai.domain.mobileapp.util.EnvParser;
import com.xiaomi.ai.edge.common.model.EdgeAnswerInterface;
import com.xiaomi.ai.edge.common.model.EdgeAnswerResult;
import com.xiaomi.ai.edge.common.model.EdgeNetworkType;
import com.xiaomi.ai.edge.common.model.EdgeRequestDevice;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;

import org.slf4j.LoggerFactory;
import org.slf4j.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.commons.lang3.tuple.Pair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class MobileAppSolver implements EdgeAnswerInterface {
    private static final Logger LOGGER = LoggerFactory.getLogger(MobileAppSolver.class);

    private static final Gson gson = new Gson();

    /**
     * Extra spoken variants added to the ASR vocabulary; a name "QQ" also contributes "Q Q".
     */
    private static final Map<String, String> ASR_NORM_MAP = new HashMap<>();
    static {
        ASR_NORM_MAP.put("QQ", "Q Q");
    }

    /**
     * Both are set up by init, and parse and provide rely on them afterwards.
     */
    private MobileAppParserImpl edgeParser = new MobileAppParserImpl();
    private MobileAppProviderImpl provider = new MobileAppProviderImpl();

    /**
     * Builds a newline-delimited JSON entity stream, one object per line. Lines whose slot is not
     * "name" are copied through unchanged. A name line is kept only when its package is installed
     * or its token equals an installed display name. Every installed package not matched by
     * package name then gets a synthesized entry.
     */
    private InputStream genResourceInputStreamFromInstalledApps(JsonArray installedApps) throws IOException {
        // Maps package name to lowercased display name; a package listed twice keeps its last
        // display name.
        Map<String, String> PkgAppNameMap = new HashMap<>(128);
        if (installedApps != null) {
            for (int i = 0; i < installedApps.size(); i++) {
                JsonObject tmpObj = installedApps.get(i).getAsJsonObject();
                PkgAppNameMap.put(tmpObj.get("package_name").getAsString(),
                        tmpObj.get("display_name").getAsString().toLowerCase());
            }
        }
        StringBuilder builder = new StringBuilder();
        Set<String> addedApps = new HashSet<>();
        Map<String, Set<String>> appNameToAliases = new HashMap<>();
        try (InputStream is = new GZIPInputStream(EdgeUpdatedResourceLoader.getResourceStream("mobileApp.entities.v2.gz"));
             BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                JsonObject lineObj = JsonParser.parseString(line).getAsJsonObject();
                // Non-name slots pass through untouched.
                if (!"name".equals(lineObj.get("slot").getAsString())) {
                    builder.append(line + "\n");
                    continue;
                }

                JsonObject metaObj = lineObj.get("meta").getAsJsonObject();
                String appAlias = lineObj.get("token").getAsString();
                String AppPackageName = metaObj.get("package_name").getAsString();
                String AppName = metaObj.get("display_name").getAsString();

                // Aliases are gathered from every name line, installed or not, so the synthesized
                // entries below can reuse them.
                Set<String> aliases;
                if (appNameToAliases.containsKey(AppName)) {
                    aliases = appNameToAliases.get(AppName);
                } else {
                    aliases = new HashSet<>();
                    appNameToAliases.put(AppName, aliases);
                }
                aliases.add(appAlias);

                // Recording the package here keeps the loop below from adding a second entry for
                // the same app.
                if (PkgAppNameMap.containsKey(AppPackageName)) {
                    builder.append(line + "\n");
                    addedApps.add(AppPackageName);
                } else if (PkgAppNameMap.containsValue(appAlias)) {
                    builder.append(line + "\n");
                }
            }
        }

        for (Map.Entry<String, String> entry : PkgAppNameMap.entrySet()) {
            String packageName = entry.getKey();
            String appName = entry.getValue();
            if (addedApps.contains(packageName)) {
                continue;
            }
            JsonObject obj = new JsonObject();
            JsonObject meta = new JsonObject();
            meta.addProperty("display_name", appName);
            meta.addProperty("package_name", packageName);
            meta.addProperty("score", 1.0);
            obj.addProperty("slot", "name");
            // appName is already lowercase, so token and norm_token start equal.
            obj.addProperty("token", appName.toLowerCase());
            obj.addProperty("norm_token", appName);
            obj.add("meta", meta);
            builder.append(obj.toString() + "\n");
            // The lookup key is the lowercased installed name, so it finds aliases only when the
            // resource's display_name has that exact form.
            if (appNameToAliases.containsKey(appName)) {
                for (String alias : appNameToAliases.get(appName)) {
                    // obj is reused and only token is overwritten, so every alias line shares the
                    // same meta and norm_token. For installed "abc" with resource alias "abc app",
                    // two lines are emitted, with tokens "abc" and "abc app".
                    if (!ResourceSuite.getInstance().matchBlackWord(alias)) {
                        obj.addProperty("token", alias.toLowerCase());
                        builder.append(obj.toString() + "\n");
                    }
                }
            }
        }
        // Encoded as UTF-8, the charset the resource loader decodes with.
        return new ByteArrayInputStream(builder.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Wraps one answer in a response with a success status. The passed intention is modified in
     * place, its app set to "defaultApp". An empty instructions string makes the JSONArray
     * constructor throw JSONException, which reaches provide's catch.
     */
    private JSONObject genResponseJSON(JSONObject intention, JSONObject content, JSONObject prompt, String instructions)
            throws JSONException {
        JSONObject res = new JSONObject();
        JSONObject record = new JSONObject();
        record.put("code", 200);
        record.put("error_type", "success");
        res.put("status", record);

        JSONObject answer = new JSONObject();
        intention.put("app", "defaultApp");
        answer.put("domain", "smartApp");
        answer.put("intention", intention);
        answer.put("content", content);
        // optString yields "" when the intention lacks action or query.
        answer.put("action", intention.optString("action"));
        answer.put("text", intention.optString("query"));
        answer.put("prompt", prompt);
        JSONArray ansArr = new JSONArray();
        ansArr.put(0, answer);
        res.put("answer", ansArr);
        res.put("instructions", new JSONArray(instructions));
        return res;
    }

    /**
     * Lowercases display names the same way as the entity builder, so the Intervenor sees names in
     * the same form as the entity tokens.
     */
    private Set<String> getDisplayNameSet(JsonArray installedApps) {
        Set<String> set = new HashSet<>();
        if (installedApps != null) {
            for (int i = 0; i < installedApps.size(); i++) {
                JsonObject tmpObj = installedApps.get(i).getAsJsonObject();
                set.add(tmpObj.get("display_name").getAsString().toLowerCase());
            }
        }
        return set;
    }

    /**
     * Collects resource names and tags, skipping empty ones and adding any normalized variant. The
     * HashSet removes duplicates, so the returned order is unspecified.
     */
    public List<String> getAsrNames() {
        List<String> names = new ArrayList<>();
        names.addAll(ResourceSuite.getInstance().getNames());
        names.addAll(ResourceSuite.getInstance().getTags());
        Set<String> asrNames = new HashSet<>();

        for (String name : names) {
            if (name.isEmpty()) {
                continue;
            }
            asrNames.add(name);
            if (ASR_NORM_MAP.containsKey(name)) {
                asrNames.add(ASR_NORM_MAP.get(name));
            }
        }
        return new ArrayList<>(asrNames);
    }

    @Override
    public String getDomain() {
        return "mobileApp";
    }

    /**
     * Returns false for a null config or one without "apps". Each later step runs only if every
     * earlier one succeeded.
     */
    public boolean init(String configJSON) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        boolean success = false;
        if (configJSON == null) {
            return success;
        }

        JsonElement elem = JsonParser.parseString(configJSON);
        JsonObject configObj = elem.getAsJsonObject();
        if (configObj == null || configObj.isJsonNull() || !configObj.has("apps")) {
            return success;
        }
        JsonArray clientAppsList = configObj.get("apps").getAsJsonArray();
        // This must come first, because building the entity stream calls matchBlackWord on the
        // black-word resource.
        success = ResourceSuite.getInstance().initEdgeBaseAndBlackResource();
        if (success) {
            InputStream inputStream = genResourceInputStreamFromInstalledApps(clientAppsList);
            success = ResourceSuite.getInstance().updateBaseResource(Collections.singletonList(inputStream));
        }

        if (success) {
            Set<String> names = getDisplayNameSet(clientAppsList);
            success = Intervenor.getInstance().init(names);
        }

        if (success) {
            success = edgeParser.init();
        }

        if (success) {
            success = provider.init();
        }
        return success;
    }

    @Override
    public JSONObject parse(String query, EdgeRequestEnv edgeRequestEnv) {
        // Client version, app name, installed apps and context are all read from the same request
        // environment.
        int clientVersion = EnvParser.parseClientVersion(edgeRequestEnv);
        String appName = EnvParser.parseAppName(edgeRequestEnv);
        Pair<JsonArray, String> installedApps = EnvParser.parseLatestAppArrJS(edgeRequestEnv);
        JsonObject context = EnvParser.parseContextJS(edgeRequestEnv);
        Device device = Device.fromAppName(appName);
        MobileAppIntention intention = edgeParser.parse(query, false,
                installedApps,
                context,
                clientVersion, device, "");
        EdgeAdapter.adapt(intention, device, clientVersion, context);

        // A null intention is replaced by an empty one carrying just the query, so callers still
        // receive a JSON object.
        if (intention == null) {
            intention = new MobileAppIntention();
            intention.setQuery(query);
        }

        // Gson serializes the intention and org.json re-parses that text. If either step throws,
        // the error is logged and null is returned.
        try {
            String json = gson.toJson(intention);
            return new JSONObject(json);
        } catch (Exception e) {
            LOGGER.error("edgeParser intention occur exception: {}", e);
        }
        return null;
    }

    @Override
    public EdgeAnswerResult provide(JSONObject query, JSONObject result, EdgeRequestEnv edgeRequestEnv) {
        // Returns null only when both inputs are null. With only result present, it is passed
        // through as the response.
        if (query == null && result == null) {
            return null;
        }

        String requestId = edgeRequestEnv.getRequestId();
        EdgeAnswerResult answerResult = new EdgeAnswerResult();
        // Event info is always an empty object, even when a JSONException below leaves the
        // response unset.
        answerResult.setEdgeEventInfoJS(new JSONObject());

        if (query == null) {
            answerResult.setEdgeRespJS(result);
            return answerResult;
        }

        JsonObject env = EnvParser.parseContextJS(edgeRequestEnv);
        try {
            JSONObject content = provider.provide();
            int clientVersion = EnvParser.parseClientVersion(edgeRequestEnv);
            String initPrompt = "";
            EdgeRequestDevice cloudReqDevice = edgeRequestEnv.getDevice();
            // No spoken acknowledgement only when the device is known to be offline
            if (cloudReqDevice == null || edgeRequestEnv.getDevice().getNetworkType() != EdgeNetworkType.OFFLINE) {
                initPrompt = "好";
            }
            // Hints are built for the OPEN action, whatever action the intention holds.
            JSONArray promptHints = PromptGenerator.makePromptHints(query, clientVersion, ActionType.OPEN.toString(), initPrompt);
            JSONObject promptObj = new JSONObject();
            promptObj.put("text", "");
            promptObj.put("hints", promptHints);
            Pair<String, Integer> foregroundAppAndVersion = EnvParser.parseForegroundAppAndVersion(env);
            // The query is the JSON that parse produced, read back here into an intention object.
            MobileAppIntention intention = gson.fromJson(query.toString(), MobileAppIntention.class);
            Prompt prompt = gson.fromJson(promptObj.toString(), Prompt.class);
            String instructions;
            // Only the instruction list, the pair's key, is used.
            List<Instruction> instructionList = InstructionGenerator.getInstructionCommon(requestId,
                    intention.getQuery(),
                    intention, prompt,
                    foregroundAppAndVersion,
                    null).getKey();
            try {
                instructions = APIUtils.toJsonString(instructionList);
            } catch (Exception e) {
                instructions = "";
                LOGGER.error("parse intruction list error, {}", e);
            }
            answerResult.setEdgeRespJS(genResponseJSON(query, content, promptObj, instructions));
        } catch (JSONException e) {
            LOGGER.error("provide occur exception {}", e);
        }
        return answerResult;
    }

}

/*
 * Entry point that configures and runs the extraction. One of the init overloads must be called
 * first. It loads a debug tool named in debug.conf.json, sets up an owned or caller-supplied
 * thread pool, and builds leveledParsers from parser.conf.json, placing each parser after the
 * parsers it depends on. Each extract call then creates a fresh ExtractInstance that runs those
 * levels. The result is pruned by filterEntity and, for the domain overloads, passed through a
 * DomainAdapter; extractAll skips the pruning. destroy shuts down only a pool this class created.
 */
package com.xiaomi.ai.nlp.factoid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.ai.nlp.factoid.adapters.DomainAdapter;
import com.xiaomi.ai.nlp.factoid.adapters.DomainAdapterFactory;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.parsers.Parser;
import com.xiaomi.ai.nlp.factoid.utils.JsonUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FactoidExtractor implements Serializable {

    /**
     * 初始化
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public void init() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Uses an owned pool of 10 threads.
        init(10);
    }

    /**
     * 初始化
     * @param threadNum 线程池最大线程数目
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public void init(int threadNum) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        initDebugTool();
        // The pool is owned here, so destroy will shut it down.
        threadPool = Executors.newFixedThreadPool(threadNum);
        useExternalThreadPool = false;
        initParsers();
    }

    /**
     * 初始化
     * @param threadPool 用户自指定的线程池
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public void init(ExecutorService threadPool) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        initDebugTool();
        this.threadPool = threadPool;
        // A caller-supplied pool remains the caller's to shut down; destroy leaves it running.
        useExternalThreadPool = true;
        initParsers();
    }

    /**
     * 初始化
     * @param threadNum  线程池最大线程数目
     * @param entityTypes 用户自指定的要提取的实体的列表
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public void init(int threadNum, List<EntityType> entityTypes)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {

        initDebugTool();
        threadPool = Executors.newFixedThreadPool(threadNum);
        useExternalThreadPool = false;
        // Set before initParsers so the default type list is not applied.
        this.entityTypes = entityTypes;
        initParsers();
    }

    /**
     * 初始化
     * @param threadPool 用户自指定的线程池
     * @param entityTypes 用户自指定的要提取的实体的列表
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public void init(ExecutorService threadPool, List<EntityType> entityTypes)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {

        initDebugTool();
        this.threadPool = threadPool;
        useExternalThreadPool = true;
        this.entityTypes = entityTypes;
        initParsers();
    }

    /** 指定销毁线程池，但是如果用户是外部指定的，则不销毁 */
    public boolean destroy() throws Exception {
        // Returns true without touching a pool the caller owns.
        if (useExternalThreadPool) {
            return true;
        } else {
            // A second destroy on an owned pool throws instead of shutting down again.
            if (threadPool.isShutdown()) {
               throw new Exception("FactoidExtractor already shutdown, could only shutdown once");
            } else {
                boolean terminated = false;
                try {
                    // shutdownNow interrupts running parse tasks. The result says whether the pool
                    // terminated within threadTimeOut milliseconds.
                    threadPool.shutdownNow();
                    terminated = threadPool.awaitTermination(threadTimeOut, TimeUnit.MILLISECONDS);
                    return terminated;
                } finally {
                    if (!terminated) {
                        threadPool.shutdown();
                    }
                }
            }
        }
    }

    /**
     * Milliseconds, default 30. Each later extract call reads it as the per-level parse timeout,
     * and destroy reads it as its wait.
     */
    public void setExecTimeOut(int threadTimeOut) {
        this.threadTimeOut = threadTimeOut;
    }

    public List<FactoidEntity> extract(String query) throws InterruptedException, ExecutionException {
        // Uses a newly created DateTime as the reference time and no time zone.
        return extract(query, new DateTime(), null, false);
    }

    public List<FactoidEntity> extract(String query, TimeZone tz) throws InterruptedException, ExecutionException {
        return extract(query, new DateTime(tz), tz, false);
    }

    public List<FactoidEntity> extract(String query, DateTime currentTime) throws InterruptedException, ExecutionException {
        return extract(query, currentTime, null, false);
    }

    public List<FactoidEntity> extract(String query, DateTime currentTime, TimeZone tz) throws InterruptedException, ExecutionException {
        return extract(query, currentTime, tz, false);
    }

    /**
     * 提取出并过滤query中的实体
     * <p>
     * 过滤后的实体符合下列条件：
     * 1. 不存在 a 实体 !=b 实体 && a 实体 begin <= b 实体 begin && a 实体 end >= b 实体end  这样的a 实体
     * 2. 不存在c 实体 begin < d 实体 begin && c 实体 end < d 实体end 这样的c 实体
     * @param query 输入语句
     * @return 过滤后的实体的列表
     */
    public List<FactoidEntity> extract(String query, DateTime currentTime, TimeZone tz, boolean debug)
            throws InterruptedException, ExecutionException {
        // leveledParsers is null until an init overload has run.
        if (leveledParsers == null) {
            throw new RuntimeException("FactoidExtractor is not initialized!");
        }

        // 结构化存储的query，存放识别到的所有实体，线程安全的map
        ExtractInstance extractInstance = new ExtractInstance(
                query, currentTime, entityTypes, leveledParsers, debugTool, threadPool, threadTimeOut);
        // The time zone is not used on this path; only the domain overloads pass it on, to the
        // adapter.
        return filterEntity(extractInstance.extract(debug));
    }

    public List<FactoidEntity> extract(String query, String domain)
            throws InterruptedException, ExecutionException {
        return extract(query, domain, new DateTime(), null, false);
    }

    public List<FactoidEntity> extract(String query, String domain, TimeZone tz) throws InterruptedException, ExecutionException {
        return extract(query, domain, new DateTime(tz), tz, false);
    }

    public List<FactoidEntity> extract(String query, String domain, DateTime currentTime) throws InterruptedException, ExecutionException {
        return extract(query, domain, currentTime, null, false);
    }

    public List<FactoidEntity> extract(String query, String domain, DateTime currentTime, TimeZone tz)
            throws InterruptedException, ExecutionException {
        return extract(query, domain, currentTime, tz, false);
    }

    public List<FactoidEntity> extract(String query, String domain, DateTime currentTime, TimeZone tz, boolean debug)
            throws InterruptedException, ExecutionException {
        List<FactoidEntity> factoidEntityList = extract(query, currentTime, tz, debug);
        // When the factory returns null for the domain, the filtered list is returned as it is.
        DomainAdapter domainAdapter = DomainAdapterFactory.getInstance(domain);
        if (domainAdapter != null) {
            return domainAdapter.adapt(factoidEntityList, currentTime, tz);
        }
        return factoidEntityList;
    }

    public List<FactoidEntity> extractAll(String query, DateTime currentTime) throws InterruptedException, ExecutionException {
        return extractAll(query, currentTime, false);
    }

    public List<FactoidEntity> extractAll(String query, DateTime currentTime, boolean debug) throws InterruptedException, ExecutionException {
        if (leveledParsers == null) {
            throw new RuntimeException("FactoidExtractor is not initialized!");
        }
        ExtractInstance extractInstance = new ExtractInstance(
                query, currentTime, entityTypes, leveledParsers, debugTool, threadPool, threadTimeOut);
        // Unlike extract, this returns the raw list sorted by begin, keeping overlapping and
        // nested entities.
        return extractInstance.extract(debug);
    }

    public List<List<Parser>> getLeveledParsers() {
        return leveledParsers;
    }

    /**
     * 过滤实体列表，满足下列条件的实体保留：
     * 1. 不存在 a 实体 !=b 实体 && a 实体 begin <= b 实体 begin && a 实体 end >= b 实体end  这样的a 实体
     * 2. 不存在c 实体 begin < d 实体 begin && c 实体 end < d 实体end 这样的c 实体
     */
    public static List<FactoidEntity> filterEntity(List<FactoidEntity> factoidEntities) {
        // An empty input is returned itself rather than as a new list.
        if (factoidEntities.isEmpty()) {
            return factoidEntities;
        }
        LinkedList<FactoidEntity> filterList = new LinkedList<FactoidEntity>();
        // Sorts the caller's list in place by compareTo: end ascending, then begin descending. The
        // widest span ending furthest right comes last.
        Collections.sort(factoidEntities);
        FactoidEntity lastEntity = factoidEntities.get(factoidEntities.size() - 1);
        for (int i = factoidEntities.size() - 1; i >= 0; i--) {
            // Walking backwards, an entity is dropped when it lies inside the last kept one and
            // differs from it in at least one boundary. For (0,2), (0,5), (3,5) the sort gives
            // (0,2), (3,5), (0,5). (0,5) is kept, then (3,5) and (0,2) fall inside it and are
            // dropped. Identical spans are both kept, and partly overlapping spans such as (0,3)
            // and (2,5) both survive.
            if ((factoidEntities.get(i).getBeginIndex() >= lastEntity.getBeginIndex()
                    && factoidEntities.get(i).getEndIndex() < lastEntity.getEndIndex()) ||
                    (factoidEntities.get(i).getBeginIndex() > lastEntity.getBeginIndex()
                            && factoidEntities.get(i).getEndIndex() <= lastEntity.getEndIndex())) {
                continue;
            }
            lastEntity = factoidEntities.get(i);
            // addFirst restores left-to-right order, since the scan runs from the end.
            filterList.addFirst(lastEntity);
        }
        return filterList;
    }

    /**
     * 加载和配置Debug工具
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private void initDebugTool() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // debug.conf.json must be on the classpath and hold a debug_tool string naming a DebugTool
        // class with a public no-argument constructor.
        InputStream inputStream = getClass().getClassLoader().getResourceAsStream("debug.conf.json");
        Reader fileReader = new InputStreamReader(inputStream);
        JsonParser jsonParser = new JsonParser();
        JsonObject debugObject;
        try {
            debugObject = jsonParser.parse(fileReader).getAsJsonObject();
        } finally {
            // The reader is closed even when parsing fails, and close errors are ignored.
            closeQuietly(fileReader);
        }
        String toolName = debugObject.get("debug_tool").getAsString();
        // 根据配置文件加载debug工具
        debugTool = (DebugTool)Class.forName(toolName).newInstance();
    }

    /**
     * 按顺序初始化parser，确保parser输出结果的顺序性
     */
    private void initParsers() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // 用户未指定需要解析的实体的列表，则使用默认值
        if (entityTypes == null) {
            // Without a caller list, twelve default entity types are extracted.
            entityTypes = Arrays.asList(
                    EntityType.Number, EntityType.Age, EntityType.Level, EntityType.Rating,
                    EntityType.SeasonEpisode, EntityType.Temperature, EntityType.Fraction,
                    EntityType.Currency, EntityType.MeasureUnit,
                    EntityType.DateTime, EntityType.Festival, EntityType.LunarDate
            );
        }

        // parser所在的包名
        String parserPackageName = getClass().getPackage().getName() + ".parsers";

        // 装配parser列表
        InputStream inputStream = getClass().getClassLoader().getResourceAsStream("parser.conf.json");
        Reader fileReader = new InputStreamReader(inputStream);
        JsonParser jsonParser = new JsonParser();
        JsonObject parserObject;
        try {
            parserObject = jsonParser.parse(fileReader).getAsJsonObject();
        } finally {
            closeQuietly(fileReader);
        }
        // Each element names a parser class under the parsers package and may list other parser
        // names under deps.
        JsonArray parsersArray = parserObject.get("parsers").getAsJsonArray();
        leveledParsers = new ArrayList<List<Parser>>();

        Map<String, List<String>> depMap = new HashMap<String, List<String>>();
        for (JsonElement e : parsersArray) {
            JsonObject parser = e.getAsJsonObject();
            String parserName = parser.get("parser").getAsString();
            if (parser.has("deps")) {
                JsonArray deps = parser.get("deps").getAsJsonArray();
                // A parser listed twice keeps only its last deps entry.
                depMap.put(parserName, JsonUtils.JsonArrayToStrList(deps));
            }
        }

        // Level 0 starts with the parsers that the requested entity types name directly.
        Set<String> currentParsers = new HashSet<String>();
        // 收集每个实体类型要触发的parser,并设置他们的level
        for (EntityType entityType : entityTypes) {
            // 从每个实体要触发的最高级的parser开始，不断收集可触发到的parser
            currentParsers.addAll(entityType.getParsers());
        }

        List<Set<String>> collectedParsers = new ArrayList<Set<String>>();
        // A breadth-first walk: each round collects the deps of the current set as the next level,
        // until a round finds none. With A depending on B and B on C, the rounds yield {A}, {B},
        // {C}.
        while (!currentParsers.isEmpty()) {
            Set<String> tmpSet = new HashSet<String>();
            for (String parserName : currentParsers) {
                if (depMap.containsKey(parserName)) {
                    tmpSet.addAll(depMap.get(parserName));
                }
            }
            collectedParsers.add(currentParsers);
            currentParsers = tmpSet;
        }

        Set<String> initedParsers = new HashSet<String>();
        // Levels are built deepest first, so dependencies run before the parsers that use them. A
        // parser reached at several depths is instantiated once, at the deepest, which keeps it
        // ahead of every parser depending on it. With A needing B and C, and B needing C, the
        // rounds {A}, {B, C}, {C} become [C], [B], [A].
        for (int i = collectedParsers.size() - 1; i >= 0; --i) {
            List<Parser> tmpParsers = new ArrayList<Parser>();
            for (String parserName : collectedParsers.get(i)) {
                if (!initedParsers.contains(parserName)) {
                    // Class names resolve as the package name, then .parsers., then the parser
                    // name; each class needs a public no-argument constructor.
                    Parser parser = (Parser) Class.forName(parserPackageName + "." + parserName).newInstance();
                    tmpParsers.add(parser);
                    initedParsers.add(parserName);
                }
            }
            // A level whose parsers were all built deeper is still added, as an empty list that
            // extract skips.
            leveledParsers.add(tmpParsers);
        }

    }

    /**
     * Swallows the IOException from close so it cannot replace the parse result or an earlier
     * exception.
     */
    private static void closeQuietly(Reader reader) {
        try {
            reader.close();
        } catch (IOException ignored) {
        }
    }

    /** extract函数触发的并行解析器的列表，按level划分 */
    private List<List<Parser>> leveledParsers;
    /** Debug工具 */
    private DebugTool debugTool;
    /** 线程池 */
    private ExecutorService threadPool;
    /** 解析任务执行的超时时间（毫秒） */
    private int threadTimeOut = 30;
    /** 用户自定义的线程池相关的标记变量 */
    private boolean useExternalThreadPool;
    /** 只提取指定类型的实体 */
    private List<EntityType> entityTypes;
}

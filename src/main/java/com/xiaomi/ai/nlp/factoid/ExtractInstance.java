/*
 * Runs one query through the configured parsers and gathers what they find. extract walks
 * leveledParsers in order. For each level it submits every parser to the thread pool as a
 * ParseTask and waits up to threadTimeOut milliseconds before it starts the next level. Each
 * parser receives this instance, reads the query and reference time from it, and stores results
 * through setParseResult. These go into a concurrent map keyed by entity type, so later levels can
 * read earlier results through getParseResult. After the last level, the stored results of the
 * requested types are flattened into FactoidEntity objects sorted by position.
 */
package com.xiaomi.ai.nlp.factoid;

import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.parsers.ParseResult;
import com.xiaomi.ai.nlp.factoid.parsers.Parser;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 存储查询语句的解析结果，并执行解析任务
 *
 */
public class ExtractInstance {

    /** 源查询语句 */
    private final String query;
    /** 参考时间 */
    private final DateTime refDate;
    /** 要提取的实体的列表 */
    private final List<EntityType> entityTypes;
    /** 按level分层存放解析器 */
    private final List<List<Parser>> leveledParsers;
    /** debug 工具 */
    private final DebugTool debugTool;
    /** 线程池 */
    private final ExecutorService threadPool;
    /** 解析任务执行的超时时间 */
    private final int threadTimeOut;

    /**
     * Parsers fill this through setParseResult while tasks run concurrently. A key is absent until
     * some parser stores a result of that type.
     */
    private Map<EntityType, Set<ParseResult>> parseResultMap;

    /**
     * Wraps one parser run so the pool can execute it and its timing can be reported after the
     * level finishes.
     */
    public class ParseTask implements Callable<Void> {

        public ExtractInstance owner;
        public Parser parser;

        public boolean debug;
        public long startTime, endTime;

        public ParseTask(Parser parser, ExtractInstance owner, boolean debug) {
            this.parser = parser;
            this.owner = owner;
            this.debug = debug;
            this.startTime = this.endTime = 0;
        }

        @Override
        public Void call() {
            startTime = System.nanoTime();
            try {
                parser.parse(owner, debug);
            } finally {
                // Set in finally so a parser that throws still gets an end time.
                endTime = System.nanoTime();
            }
            return null;
        }

        public String getParserName() {
            return parser.getName();
        }

        public long getElapsedNanos() {
            long res = (endTime - startTime);
            // A task cancelled before it ran keeps both stamps at 0 and reports 0 ns.
            if (endTime == 0 && startTime == 0) {
                res = 0;
            }
            return res;
        }
    }

    public ExtractInstance(String query,
                           DateTime refDate,
                           List<EntityType> entityTypes,
                           List<List<Parser>> leveledParsers,
                           DebugTool debugTool,
                           ExecutorService threadPool,
                           int threadTimeOut) {

        this.query = query;
        this.refDate = refDate;
        this.entityTypes = entityTypes;
        this.leveledParsers = leveledParsers;
        this.debugTool = debugTool;
        this.threadPool = threadPool;
        this.threadTimeOut = threadTimeOut;
        parseResultMap = new ConcurrentHashMap<EntityType, Set<ParseResult>>();
    }


    /**
     * Only types listed in entityTypes are collected, so results stored for other types are
     * dropped. One Entity can add several FactoidEntity objects.
     */
    private List<FactoidEntity> collectFactoidEntities() {
        List<FactoidEntity> res = new ArrayList<FactoidEntity>();
        for (EntityType type : entityTypes) {
            if (parseResultMap.containsKey(type)) {
                for (ParseResult result : parseResultMap.get(type)) {
                    for (Entity entity : result.getEntityMap().values()) {
                        res.addAll(entity.toFactoidEntity());
                    }
                }
            }
        }
        // Orders by begin index, then end index, both ascending. For example, spans (2,4), (0,5),
        // (0,3) come out as (0,3), (0,5), (2,4).
        Collections.sort(res, new Comparator<FactoidEntity>() {
            @Override
            public int compare(FactoidEntity o1, FactoidEntity o2) {
                int b1 = o1.getBeginIndex();
                int b2 = o2.getBeginIndex();
                if (b1 == b2) {
                    int e1 = o1.getEndIndex();
                    int e2 = o2.getEndIndex();
                    return (e1 == e2) ? 0 : ((e1 < e2) ? -1 : 1);
                } else {
                    return (b1 < b2) ? -1 : 1;
                }
            }
        });
        return res;
    }

    /**
     * 根据当前对象中的query等参数创建ParseTask列表
     * @param parsers 解析器列表
     * @param debug 是否开启debug
     */
    private void getParseTasks(List<Parser> parsers, List<ParseTask> tasks, boolean debug) {
        // The single list passed in by extract is cleared and refilled for each level.
        tasks.clear();
        for (Parser parser : parsers) {
            tasks.add(new ParseTask(parser, this, debug));
        }
    }

    /**
     * 检查query中是否有对应类型的实体，
     * @param entityType EntityType
     * @return 存在返回true，否则返回false
     */
    public boolean containsParseRueult(EntityType entityType) {
        return parseResultMap.containsKey(entityType);
    }

    /**
     * 启动解析任务
     * @param debug 是否开启debug
     * @throws InterruptedException
     * @throws ExecutionException
     */
    public List<FactoidEntity> extract(boolean debug) throws InterruptedException, ExecutionException {
        List<ParseTask> parseTasks = new ArrayList<ParseTask>(16);
        for (List<Parser> parsers : leveledParsers) {
            // A level can be empty when every one of its parsers was already placed at a deeper
            // level; no tasks are submitted for it.
            if (parsers.size() == 0) { continue; }
            getParseTasks(parsers, parseTasks, debug);

            long startCall = System.currentTimeMillis();
            List<Future<Void>> futures;
            // invokeAll blocks until every task of the level finishes or the timeout expires. It
            // cancels unfinished tasks and returns futures in the same order as parseTasks.
            futures = threadPool.invokeAll(parseTasks, threadTimeOut, TimeUnit.MILLISECONDS);
            long elapsedCall = System.currentTimeMillis() - startCall;

            // Walking the task list alongside the futures pairs each future with its own task,
            // thanks to that shared order.
            Iterator<ParseTask> taskIter = parseTasks.iterator();
            for (Future<Void> future : futures) {
                ParseTask task = taskIter.next();
                try {
                    // If the parser threw, get rethrows that as ExecutionException, which aborts
                    // the whole extraction.
                    future.get();
                    if (debug) {
                        debugTool.outputDebugInfo(String.format(
                                "Query(%s) parsed successfully in %s(time cost: %d ns)",
                                query, task.getParserName(), task.getElapsedNanos()));
                    }
                } catch (CancellationException e) {
                    // A timed-out parser is only logged, and extraction goes on with whatever the
                    // other parsers stored. The reported time is that of the whole level, not of
                    // this task.
                    if (debug) {
                        debugTool.outputDebugInfo(String.format(
                                "Task canceled when parseing query(%s) in %s after %d ms:\n%s",
                                query, task.getParserName(), elapsedCall, e.getMessage()));
                    }
                }
            }
        }
        return collectFactoidEntities();
    }

    public DebugTool getDebugTool() {
        return debugTool;
    }

    public Set<ParseResult> getParseResult(EntityType entityType) {
        return parseResultMap.get(entityType);
    }

    public String getQuery() {
        return query;
    }

    public DateTime getRefDate() {
        return refDate;
    }

    /**
     * Creates the set for a type on its first result, then adds to it. ParseResult equality
     * decides whether a repeated result is kept only once.
     */
    public void setParseResult(EntityType entityType, ParseResult parseResult) {
        if (!parseResultMap.containsKey(entityType)) {
            parseResultMap.put(entityType, new HashSet<ParseResult>());
        }
        parseResultMap.get(entityType).add(parseResult);
    }

}

/*
 * Routes Volley requests either through a cache thread or straight to network threads, with one
 * network dispatcher per pool slot. add registers the request, gives it a sequence number and
 * picks a queue by shouldCache; the cache dispatcher can pass requests on to networkQueue. finish
 * removes a request from the in-flight set and notifies the finished listeners. start must be
 * called before anything is processed, and stop ends every dispatcher.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
    public CacheDispatcher cacheDispatcher;
    // 线程调度器
    public final NetworkDispatcher[] dispatchers;
    // 网络传输对象
    public final HttpStack httpStack;
    // 响应传递
    public final ResponseDelivery delivery;
    // 缓存请求队列
    public final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<>();
    // 网络请求队列
    public final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<>();
    // 正在执行队列
    public final Set<Request<?>> currentRequests = new HashSet<>();
    // 原子整型 用于生成请求序号
    public final AtomicInteger sequenceGenerator = new AtomicInteger();
    // 缓存
    public final Cache cache;
    // listener list
    public final List<RequestFinishedListener> finishedListeners = new ArrayList<>();

    public void stop() {
        if (this.cacheDispatcher != null) {
            this.cacheDispatcher.quit();
        }
        for (NetworkDispatcher dispatcher : this.dispatchers) {
            // Before the first start the array slots are still null, so the check lets stop run at
            // any time.
            if (dispatcher != null) {
                dispatcher.quit();
            }
        }
    }

    public RequestQueue(Cache cache, HttpStack httpStack) {
        // Four network dispatcher threads by default.
        this(cache, httpStack, 4);
    }

    public RequestQueue(Cache cache, HttpStack httpStack, int threadPoolSize) {
        // The default delivery is a ContextHolder around a main-looper Handler.
        this(cache, httpStack, threadPoolSize, new ContextHolder(new Handler(Looper.getMainLooper())));
    }

    public RequestQueue(Cache cache, HttpStack httpStack, int threadPoolSize, ResponseDelivery delivery) {
        this.cache = cache;
        this.httpStack = httpStack;
        this.dispatchers = new NetworkDispatcher[threadPoolSize];
        this.delivery = delivery;
    }

    // 停止旧的调度线程后启动缓存与网络调度线程
    public void start() {
        // Stopping first means calling start again replaces the running threads instead of adding
        // to them.
        this.stop();
        this.cacheDispatcher = new CacheDispatcher(this.cacheQueue, this.networkQueue, this.cache, this.delivery);
        this.cacheDispatcher.start();

        for (int internalIndex = 0; internalIndex < this.dispatchers.length; ++internalIndex) {
            // Every network dispatcher shares the one networkQueue, so a request is taken by
            // whichever thread is free.
            NetworkDispatcher internalRunnable = new NetworkDispatcher(this.networkQueue, this.httpStack, this.cache, this.delivery);
            this.dispatchers[internalIndex] = internalRunnable;
            internalRunnable.start();
        }
    }

    public <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);
        // currentRequests is a plain HashSet, so every access takes its lock.
        synchronized (this.currentRequests) {
            this.currentRequests.add(request);
        }

        // Numbers start at 1 and increase per add; incrementAndGet keeps them unique across
        // threads.
        request.setSequence(this.getSequenceNumber());
        request.addMarker("add-to-queue");
        if (!request.shouldCache()) {
            this.networkQueue.add(request);
            return request;
        } else {
            this.cacheQueue.add(request);
            return request;
        }
    }

    public <T> void finish(Request<T> request) {
        synchronized (this.currentRequests) {
            this.currentRequests.remove(request);
        }

        synchronized (this.finishedListeners) {
            // Listeners run on the thread calling finish, while the list lock is held.
            for (RequestFinishedListener listener : this.finishedListeners) {
                listener.onRequestFinished(request);
            }
        }
    }

    public int getSequenceNumber() {
        return this.sequenceGenerator.incrementAndGet();
    }

    public interface RequestFinishedListener<T> {
        void onRequestFinished(Request<T> request);
    }
}

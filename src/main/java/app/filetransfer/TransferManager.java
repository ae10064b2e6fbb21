/*
 * A singleton that holds task listeners, a main-thread Handler and a started Volley request queue,
 * and sends download requests for tasks over ShareChannel. The constructor reads the Context from
 * AppContextHolder when it first runs, so that holder must already have a context.
 */
package app.filetransfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.storage.AppContextHolder;
import proto.DownloadAction;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.databus.ShareChannel;
import com.lorvalix.sdk.bean.TaskInfo;

import listener.TaskListener;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 文件传输管理类，统一处理文件传输相关操作
 * 内部类实现单例模式
 */
public class TransferManager {

    /**
     * Copy-on-write, so listeners can be iterated while others are being added; addTaskListener
     * refuses duplicates.
     */
    public CopyOnWriteArrayList<TaskListener> taskListeners;

    public Handler mainHandler;

    public RequestQueue volleyQueue;

    /**
     * 内部类实现单例模式
     */
    public static class TransferManagerHolder {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call.
         */
        public static TransferManager INSTANCE = new TransferManager();

        /**
         * 获取单例实例
         *
         * @return 返回单例实例
         */
        public static TransferManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例实例
     *
     * @return 返回单例实例
     */
    public static TransferManager getInstance() {
        return TransferManagerHolder.getInstance();
    }

    private TransferManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        taskListeners = new CopyOnWriteArrayList<>();
        Context context = AppContextHolder.getInstance().getContext();

        // Responses are cached under the app cache directory in a volley folder; starting the
        // queue here means requests added later are dispatched without another start call.
        File cacheDir = new File(context.getCacheDir(), "volley");
        DiskBasedCache cache = new DiskBasedCache(cacheDir);
        volleyQueue = new RequestQueue(cache, new BasicNetwork(new HurlStack()));
        volleyQueue.start();
    }

    /**
     * 添加任务监听器，当监听器不是队列成员时。
     *
     * @param mTaskListener 任务监听器
     */
    public void addTaskListener(TaskListener mTaskListener) {
        if (null == mTaskListener) {
            return;
        }
        LogUtils.info("TransferManager", "addTaskListener mTaskListener: " + taskListeners.size());
        // contains uses equals, so a listener equal to one already present is not added again.
        if (!taskListeners.contains(mTaskListener)) {
            taskListeners.add(mTaskListener);
        }
    }

    /**
     * 新建传输任务
     * 该方法接受一个TaskInfo对象作为参数，创建一个传输任务请求，并通过ShareChannel发送下载请求
     *
     * @param task 传输任务对象，包含任务的详细信息，如ID等
     */
    public void sendTaskRequest(TaskInfo task) {
        if (null == task) {
            return;
        }
        // Only action code 1 and the task id are sent from here; a null task sends nothing.
        DownloadAction request = DownloadAction.newBuilder()
                .setId(task.getId()) // 设置任务ID
                .setAction(1) // 设置操作类型
                .build();

        ShareChannel.getInstance().sendDownloadAction(request); // 发送下载请求
    }
}

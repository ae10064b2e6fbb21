/*
 * Moves files chunk by chunk over ShareChannel in both directions, as a singleton whose progress
 * lives in shared mutable fields rather than parameters. On receive, receiveFile writes each chunk
 * at its offset under the app's default storage directory and counts finished files. When that
 * count equals the task's file count, it reports completion through StatusManager and
 * RemoteCallbackManager. On send, sendFiles walks ShareFileManager.sharedPaths: sendNextFile opens
 * each path, sendSingleFileContent prepares the stream, and sendNextChunk sends at most one chunk
 * per call, moving to the next path at end of stream. Missing or unopenable files go out as
 * zero-size markers from sendEmptyFile, and cancel sets a flag that both directions check.
 */
package app.filetransfer;

import app.storage.AppContextHolder;
import app.storage.StorageUtils;
import proto.FileChunk;
import proto.FileRequest;
import app.storage.proto.FolderInfo;
import app.task.TransferTaskState;
import app.transmit.RemoteCallbackManager;

import com.jalririx.common.utils.LogUtils;
import com.google.protobuf.ByteString;
import com.miui.carlink.databus.ShareChannel;

import status.StatusManager;

import share.files.ShareFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 文件传输管理器，专门用于文件的发送和接收
 */
public class FileTransferManager {

    /**
     * Holds names of zero-size markers only; receiveFile never adds the names of chunked files
     * here.
     */
    public List<String> receivedNames = new ArrayList<>();

    /**
     * Bare file name of the file being sent, used as both chunk name and request id in
     * sendNextChunk.
     */
    public String currentFileName;

    /**
     * Full path taken from the iterator; it is removed from sharedPaths once its file is finished
     * or found missing.
     */
    public String currentPath;

    public int fileSize;

    private long totalFileSize; // 文件总大小（long，支持大文件）

    /**
     * Stays open from sendSingleFileContent until sendNextChunk reaches end of stream or sees the
     * cancel flag.
     */
    public FileInputStream inputStream; // 用于读取文件的输入流

    /**
     * Reused between chunks; each chunk copies only its first bytesRead bytes into a ByteString.
     */
    public byte[] buffer;

    public int bytesRead; // 实际读取的字节数

    /**
     * Offset of the next chunk in the current file, reset to 0 per file and advanced by exactly
     * the bytes read.
     */
    public long sentBytes; // 已发送的字节数

    /**
     * sendNextFile calls next() without a hasNext check; both recursive callers check hasNext
     * first.
     */
    public Iterator fileIterator;

    public FolderInfo task;

    public int fileCount = 0;

    /**
     * Files fully received in the current task, compared by equality with the task's file count.
     */
    public int receiveCount = 0;

    /**
     * INSTANCE is built once, when this holder class is first initialized by a getInstance call.
     */
    public static class FileTransferManagerHolder {
        public static final FileTransferManager INSTANCE = new FileTransferManager();

        /**
         * 获取单例实例
         *
         * @return FileTransferManager实例
         */
        public static FileTransferManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例实例
     *
     * @return 返回单例实例
     */
    public static FileTransferManager getInstance() {
        return FileTransferManagerHolder.getInstance();
    }

    /**
     * Cleared only by reset; the send path stops on it, while the receive path still writes chunks
     * and just sets status 5.
     */
    public boolean cancelled = false;

    /**
     * 重置传输管理器状态
     */
    public void reset() {
        // Send-side fields such as the iterator, stream and offsets are left as they are.
        fileCount = 0;
        receiveCount = 0;
        cancelled = false; // 重置取消标志
        if (!receivedNames.isEmpty()) {
            receivedNames.clear();
        }
    }

    /**
     * 获取接收文件名称列表
     */
    public List<String> getReceivedNames() {
        return receivedNames;
    }

    /**
     * 获取已接收的文件数量
     *
     * @return 已接收的文件数量
     */
    public int getReceiveCount() {
        return receiveCount;
    }

    /**
     * 接收文件分片并写入本地目录
     *
     * @param file 文件分片请求
     */
    public synchronized void receiveFile(FileRequest file) {
        // The method is synchronized, so chunks arriving on different threads don't interleave
        // their writes and counter updates.
        if (file == null) {
            return;
        }

        // 创建目录
        String filePath = StorageUtils.getFileDefaultPath(AppContextHolder.getInstance().getContext());
        LogUtils.debug("FileTransferManager", "path:" + filePath);
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // offset is where the content lands in the target file; size is how many content bytes are
        // written.
        String fileName = file.getChunk().getName();
        long totalSize = file.getChunk().getTotalSize();
        long offset = file.getChunk().getOffset();
        int size = file.getChunk().getSize();
        byte[] data = file.getChunk().getContent().toByteArray();
        // An all-zero header is the marker sendEmptyFile sends: no file is written, and the name
        // is recorded and counted as one received file.
        if (totalSize == 0 && offset == 0 && size == 0) {
            // 空文件的传输通知
            receivedNames.add(fileName);
            receiveCount++;
            // Completion uses exact equality, so each file must be counted exactly once.
            if (receiveCount == TransferTaskState.getInstance().getTaskInfo().getFileCount()) {
                StatusManager.getInstance().setStatus(8);
                // 通知传输完成
                RemoteCallbackManager.getInstance().onTransmitFinish(/*isSend*/false, file.getId(), filePath);
            }
            return;
        }

        // 接收文件分片数据
        boolean lastChunk = size + offset >= totalSize;

        // 将文件分片数据写入文件
        RandomAccessFile receiveFile = null;
        try {
            File target = new File(filePath, fileName);
            // The canonical-path check drops names such as ../x that resolve outside the storage
            // directory, without counting them.
            if (!isInsideDirectory(dir, target)) {
                LogUtils.debug("FileTransferManager", "invalid file name:" + fileName);
                return;
            }
            // Mode rw creates the file if absent and does not truncate it, so chunks can arrive in
            // any order, each landing at its own offset.
            receiveFile = new RandomAccessFile(target, "rw");
            receiveFile.seek(offset);
            receiveFile.write(data, 0, size);
            // A file ends when offset + size reaches totalSize: with 716800 bytes in 307200-byte
            // chunks, the third chunk at offset 614400 with size 102400 gives 716800 >= 716800.
            if (lastChunk) {
                receiveCount++;
                LogUtils.debug("FileTransferManager", " mReceiveCount = " + receiveCount);
            }

            // 通知应用程序传输进度
            RemoteCallbackManager.getInstance().onTransmitProgress(/*isSend*/false, file.getId(), offset, totalSize);
            // Checked after every written chunk; the progress just reported uses the chunk's start
            // offset, not its end.
            if (receiveCount == TransferTaskState.getInstance().getTaskInfo().getFileCount()) {
                StatusManager.getInstance().setStatus(8);
                // 通知传输完成
                RemoteCallbackManager.getInstance().onTransmitFinish(/*isSend*/false, file.getId(), filePath);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // 捕获IO异常并打印堆栈信息，用于调试和日志记录
            e.printStackTrace();
        } finally {
            // The finally block also runs after the invalid-name return, so cancellation still
            // sets status 5 unless status is 8.
            try {
                // 尝试关闭接收文件
                if (receiveFile != null) {
                    receiveFile.close();
                }
            } catch (IOException e) {
                // 捕获并打印关闭文件时的异常信息
                e.printStackTrace();
            }
            // 如果操作被取消且当前传输状态不是完成状态，则更新传输状态为中断
            if (cancelled && StatusManager.getInstance().getStatus() != 8) {
                StatusManager.getInstance().setStatus(5);
            }
        }
    }

    /**
     * Appending the separator stops a sibling such as /data/files2 from matching base /data/files;
     * canonical paths resolve .. before the prefix test.
     */
    private static boolean isInsideDirectory(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }

    /**
     * The field stays non-null after closing.
     */
    private void closeInputStream() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送文件任务
     *
     * @param task 文件传输任务对象，可以为空
     */
    public void sendFiles(FolderInfo task) {
        // Status 4 is reported for the task id before sending; the ConcurrentLinkedQueue iterator
        // is weakly consistent, so removals during sending don't throw.
        if (task == null) return;
        // 通知消息传输状态
        RemoteCallbackManager.getInstance().onTransmitStatusChange(true, task.getId(), 4);
        ConcurrentLinkedQueue<String> topicQueue = ShareFileManager.sharedPaths;
        this.fileIterator = topicQueue.iterator();
        LogUtils.info("FileTransferManager", "send files size  = " + topicQueue.size());
        this.task = task;
        sendNextFile();
    }

    /**
     * 发送下一个文件
     * 本方法通过迭代待发送文件队列，逐个发送文件内容
     * 如果遇到已删除的文件，则发送一个空文件作为替代，并从队列中移除该文件路径
     */
    public void sendNextFile() {
        // An existing path is streamed, and a missing one becomes an empty marker and is dropped
        // from the queue.
        currentPath = (String) fileIterator.next();
        File fileDir = new File(currentPath);
        if (fileDir.exists()) {
            try {
                // The chunk size is 300 * 1024 = 307200 bytes.
                sendSingleFileContent(task.getId(), fileDir, 300 * 1024);
                if (cancelled && StatusManager.getInstance().getStatus() != 8) {
                    StatusManager.getInstance().setStatus(5);
                }
            } catch (IOException e) {
                // Only opening the FileInputStream throws here; the file is then sent as an empty
                // marker so the receiver still counts it.
                e.printStackTrace();
                sendEmptyFile();
            }
        } else {
            // sendEmptyFile may recurse into the following paths before it returns, so the log and
            // removal below run after those sends.
            sendEmptyFile();
            LogUtils.debug("FileTransferManager", currentPath + ",此文件已删除");
            ShareFileManager.sharedPaths.remove(currentPath);
        }
    }

    /**
     * 发送一个不含内容的空文件块，表示当前文件已不存在
     */
    public void sendEmptyFile() {
        // 如果被取消，则更新状态为中断，并返回
        if (cancelled) {
            // On cancel nothing is sent and the send chain stops here.
            if (StatusManager.getInstance().getStatus() != 8) {
                StatusManager.getInstance().setStatus(5);
            }
            return;
        }
        // 初始化缓冲区大小为300KB
        buffer = new byte[300 * 1024];
        // 如果文件不存在或为空，设置文件块属性为空，并构建文件对象
        FileChunk chunk = FileChunk.newBuilder()
                .setName(currentPath) // 设置文件名
                .setOffset(0) // 设置文件偏移量为0
                .setTotalSize(0) // 设置文件总大小为0
                .setSize(0) // 设置文件大小为0
                .setContent(ByteString.copyFrom(buffer, 0, 0)) // 设置文件内容为空
                .build(); // 构建文件对象
        // The id here is the full path, while normal chunks use only the file name.
        FileRequest file = FileRequest.newBuilder()
                .setId(currentPath) // 设置文件ID为当前路径
                .setChunk(chunk) // 将文件块添加到文件对象中
                .build(); // 构建文件对象

        // 发送文件请求
        ShareChannel.getInstance().sendFiles(file);
        // 更新已发送字节数
        sentBytes += bytesRead; // 更新已发送字节数

        // 从发送队列中移除已处理的文件路径
        ShareFileManager.sharedPaths.remove(currentPath); // 移除已发送的文件路径
        // 如果队列中还有其他文件待发送且未被取消，则继续发送下一个文件
        if (fileIterator.hasNext() && !cancelled) {
            // Cancel was already checked on entry, so the else branch normally means the queue is
            // exhausted.
            sendNextFile(); // 发送下一个文件
        } else {
            // 文件发送完成，更新传输状态为完成
            StatusManager.getInstance().setStatus(8); // 发送完成
        }
    }

    /**
     * 发送单个文件的内容
     *
     * @param dir       任务ID
     * @param file      要发送的文件对象
     * @param chunkSIze 每次读取的分片大小
     */
    public void sendSingleFileContent(String dir, File file, int chunkSIze) throws FileNotFoundException {
        // Resets per-file state and opens the stream, then sends only the first chunk; later
        // chunks come from further sendNextChunk calls. totalFileSize keeps the long length for
        // chunk headers.
        LogUtils.debug("FileTransferManager", "sendSingleFileContent");
        sentBytes = 0; // 初始化已发送字节数
        bytesRead = 0; // 初始化实际读取的字节数
        buffer = new byte[chunkSIze]; // 初始化读取缓冲区，大小为分片大小
        currentFileName = file.getName(); // 获取文件名
        fileSize = (int) file.length(); // 获取文件总大小
        totalFileSize = file.length();
        inputStream = new FileInputStream(file); // 打开文件输入流
        sendNextChunk();
    }

    /**
     * An existing zero-length file sends no chunk at all, because the first read already returns
     * -1 and the code goes straight to the next path.
     */
    public void sendNextChunk() {
        if (cancelled) {
            if (StatusManager.getInstance().getStatus() != 8) {
                StatusManager.getInstance().setStatus(5);
            }
            closeInputStream();
            return;
        }

        try {
            // read may return fewer bytes than the buffer holds; only bytesRead bytes are sent,
            // and the offset moves by that amount.
            bytesRead = inputStream.read(buffer);
        } catch (IOException e) {
            LogUtils.debug("FileTransferManager", "may no such file or directory");
            bytesRead = -1;
        }
        if (bytesRead > 0) {
            // 构建文件块并附加文件名、偏移量、总大小、块大小和内容等信息
            FileChunk chunk = FileChunk.newBuilder()
                    .setName(currentFileName)
                    .setOffset(sentBytes)
                    .setTotalSize(totalFileSize)
                    .setSize(bytesRead)
                    .setContent(ByteString.copyFrom(buffer, 0, bytesRead))
                    .build();

            // 构建包含文件块的文件对象
            FileRequest file = FileRequest.newBuilder()
                    .setId(currentFileName)
                    .setChunk(chunk)
                    .build();

            // 更新已发送字节数 (before sending: the send's completion asks for the next chunk)
            sentBytes += bytesRead;
            // Captured after the increment, so progress reports each chunk's end offset: the
            // second 307200-byte chunk reports 614400.
            long sent = sentBytes;
            // 通过通道发送文件
            ShareChannel.getInstance().sendFiles(file);
            RemoteCallbackManager.getInstance().onTransmitProgress(/*isSend*/true, file.getId(), sent, totalFileSize);
        } else {
            // A read error is treated like end of stream, so the file is ended early and the next
            // path is started.
            closeInputStream();
            ShareFileManager.sharedPaths.remove(currentPath); // 移除当前处理完的文件
            // 如果队列中还有待发送的文件且未被取消，则继续发送下一个文件
            if (fileIterator.hasNext() && !cancelled) {
                sendNextFile(); // 发送下一个文件
            } else {
                StatusManager.getInstance().setStatus(8); // 发送完成
            }
        }
    }

    /**
     * 取消当前传输任务
     */
    public void cancel() {
        // This method only sets the flag; sending stops at the next sendNextChunk or sendEmptyFile
        // call.
        this.cancelled = true; // 设置取消标志
    }
}

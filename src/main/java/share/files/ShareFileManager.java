/*
 * Turns a list of file paths into a summary of shared files for a transfer task. saveAsSharedFiles
 * describes each existing path through getFilesFromPaths and CustomFile.fromFile, appends each
 * path to the static sharedPaths queue, and counts files and bytes per category: image, video,
 * audio, archive and other. The totals, a cover path, the current device's name and the device
 * manager's unique id go into a TaskInfo that is stored in TransferTaskState. An empty or unusable
 * path list still stores a TaskInfo, carrying only the id and the device name.
 */
package share.files;

import app.storage.MimeTypeUtils;
import app.device.DeviceManager;
import app.task.TransferTaskState;

import com.jalririx.common.utils.LogUtils;
import com.lorvalix.sdk.bean.DeviceInfo;
import com.lorvalix.sdk.bean.TaskInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ShareFileManager {
    private static final String TAG = "ShareFileManager";

    // 共享文件队列
    public static final ConcurrentLinkedQueue<String> sharedPaths = new ConcurrentLinkedQueue<>();

    public long totalSize = 0;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first used, and class
     * initialisation guarantees that this happens once.
     */
    public static final class InstanceHolder {
        public static final ShareFileManager INSTANCE = new ShareFileManager();

        public static ShareFileManager getInstance() {
            return INSTANCE;
        }
    }

    public static ShareFileManager getInstance() {
        return ShareFileManager.InstanceHolder.getInstance();
    }

    public void saveAsSharedFiles(ArrayList<String> shareFilePaths) {
        LogUtils.logInfoMessage(TAG, "saveAsSharedFiles");

        // tag1 总计
        int totalCount = 0;         // 总数
        long totalTotalSize = 0;    // 总大小
        // tag2 图片
        int totalPhotoCount = 0;
        long photoTotalSize = 0;
        // tag3 视频
        int totalVideoCount = 0;
        long totalVideoSize = 0;
        // tag4 音频
        int totalAudioCount = 0;
        long totalAudioSize = 0;
        // tag5 压缩包
        int totalZipCount = 0;
        long totalZipSize = 0;
        // tag6 其他
        int totalOtherCount = 0;
        long totalOtherSize = 0;
        // 封面路径
        String coverPath = null;

        TaskInfo taskInfo;
        // A null result, from a null or empty list, takes the else branch, and so does an empty
        // list returned when none of the paths exist.
        List<CustomFile> files = getFilesFromPaths(shareFilePaths);
        // The device is read once before the loop, and its name goes into the TaskInfo on either
        // branch.
        DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDevice();
        if (null != files && files.size() > 0) {
            for (CustomFile file : files) {
                String path = file.path;
                long fileTotalSize = file.size;

                // 存入共享路径集合
                synchronized (sharedPaths) {
                    sharedPaths.add(path);
                    // 数量加1
                    totalCount += 1;
                    // 计算文件总大小
                    totalTotalSize += fileTotalSize;
                    // 文件类型分类
                    if (MimeTypeUtils.isImage(MimeTypeUtils.getMimeType(new File(path)))) {
                        totalPhotoCount += 1;
                        photoTotalSize += fileTotalSize;
                        // Only the first file can set coverPath, and only if it is an image or a
                        // video; if the first file is audio and the second an image, coverPath
                        // stays null.
                        if (totalCount == 1) {
                            coverPath = path;
                        }
                    } else if (MimeTypeUtils.isVideo(MimeTypeUtils.getMimeType(new File(path)))) {
                        totalVideoCount += 1;
                        totalVideoSize += fileTotalSize;
                        if (totalCount == 1) {
                            coverPath = path;
                        }
                    } else if (MimeTypeUtils.isAudio(MimeTypeUtils.getMimeType(new File(path)))) {
                        totalAudioCount += 1;
                        totalAudioSize += fileTotalSize;
                    } else if (MimeTypeUtils.isArchive(MimeTypeUtils.getExtension(new File(path)))) {
                        totalZipCount += 1;
                        totalZipSize += fileTotalSize;
                    } else {
                        totalOtherCount += 1;
                        totalOtherSize += fileTotalSize;
                    }
                }
            }
            // Worked example: a 100-byte image followed by a 50-byte audio file gives totalCount
            // 2, a total size of 150, one photo of 100 bytes, one audio file of 50 bytes, and the
            // image as cover.
            taskInfo = new TaskInfo(DeviceManager.getInstance().getUniqueId(),
                deviceInfo.getName(), totalCount, totalTotalSize, coverPath, totalPhotoCount,
                totalVideoCount, totalAudioCount, totalZipCount, totalOtherCount, photoTotalSize,
                totalVideoSize, totalAudioSize, totalZipSize, totalOtherSize);

            LogUtils.logDebug(TAG, "saveAsSharedFiles: taskInfo=" + taskInfo);
        } else {
            taskInfo = new TaskInfo(DeviceManager.getInstance().getUniqueId(),
                deviceInfo.getName());
            LogUtils.logDebug(TAG, "saveAsSharedFiles: null null null");
        }

        TransferTaskState.getInstance().setTaskInfo(taskInfo);
    }

    public static List<CustomFile> getFilesFromPaths(ArrayList<String> paths) {
        // Null or empty input returns null, not an empty list, so callers must check for both.
        if (null == paths || paths.isEmpty()) {
            LogUtils.logDebug(TAG, "getFilesFromIntent paths is null");
            return null;
        }
        List<CustomFile> files = new ArrayList<>();
        for (String path : paths) {
            File f = new File(path);
            // Missing paths are skipped with a debug log, so the result can be shorter than the
            // input or empty.
            if (!f.exists()) {
                LogUtils.logDebug(TAG, "getFilesFromIntent file not exists:" + path);
                continue;
            }
            CustomFile customFile = CustomFile.fromFile(f);
            LogUtils.logDebug(TAG, "getFilesFromIntent customFile=" + customFile);
            if (customFile != null) {
                files.add(customFile);
            }
        }
        return files;
    }
}

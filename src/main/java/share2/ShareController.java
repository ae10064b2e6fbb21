/*
 * Defines the file-sharing operations a service exposes: event callback, downloads, storage path
 * and starting a transfer to a device.
 */
package share2;

import com.lorvalix.sdk.bean.TaskInfo;

import java.util.List;

public interface ShareController {

    void setCallback(TransmitCallback callback);

    void download(TaskInfo taskInfo);

    String getStorePath();

    boolean setStorePath(String path);

    void startTransmit(String deviceAddr, List<String> paths);
}

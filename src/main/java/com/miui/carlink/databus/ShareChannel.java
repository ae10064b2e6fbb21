/*
 * Carries a file-sharing exchange with a peer over one share-type channel server. Outgoing helpers
 * wrap data in protobuf messages and hand them to that server, and most of them send only while it
 * is open. The inner server passes each incoming message, by type, to one handler in this class.
 * On the receiving side, task info comes in first and free space is checked; then a thumbnail is
 * requested, or the receive activity opens at once. Data and download messages go to
 * FileTransferManager, and progress is kept as integer codes in StatusManager, while
 * TransferTaskState holds the current task.
 */
package com.miui.carlink.databus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import channel.BaseChannelServer;
import channel.SendCallback;

import share.files.CustomFile;
import share.files.ShareFileManager;

import app.filetransfer.FileTransferManager;

import message.ChannelMessage;
import message.MessageHelper;

import proto.CheckStatus;
import proto.DownloadAction;
import app.storage.proto.FileLocation;
import proto.FileRequest;
import app.storage.proto.FolderInfo;
import proto.NotifyStatus;
import proto.TaskAction;
import app.storage.proto.ThumbnailData;

import status.StatusManager;

import app.task.TransferTaskState;

import app.storage.AppContextHolder;
import app.storage.FileUtils;
import app.storage.MimeTypes;
import app.storage.StorageUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.jalririx.common.utils.LogUtils;
import com.google.protobuf.ByteString;
import com.iccoa.share.transfer.bean.DownloadIntention;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;
import com.lorvalix.sdk.bean.TaskInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * One process-wide instance, obtained through getInstance; its channel server is created along
 * with it and is opened and closed by start and stop.
 */
public class ShareChannel {
    private static final String TAG = "ShareChannel";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    public static volatile ShareChannel instance;
    /**
     * The last FolderInfo received by handleTaskInfo, used to build the "task" extra for the
     * receive activity; nothing in this class clears it.
     */
    public FolderInfo mPendingTask;

    public ShareChannelServer mShareChannelServer = new ShareChannelServer();
    public ShareChannelListener mListener;

    /**
     * Encodes as PNG, a lossless format, so the quality argument of 100 has no effect. The bytes
     * are taken before close, so a failed close is only logged and the result is still returned.
     */
    public static byte[] bitmapToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            LogUtils.warn(TAG, "convertToByteArray fail: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Double-checked locking: the unsynchronized read keeps later calls cheap, and the second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static ShareChannel getInstance() {
        if(instance == null) {
            synchronized (ShareChannel.class) {
                if(instance == null) {
                    instance = new ShareChannel();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a DownloadAction with the intention's id and action code 1, then sends it; if the
     * server is closed, sendDownloadAction drops it without any error.
     */
    public void requestDownload(DownloadIntention intention) {
        DownloadAction action = toDownloadAction(intention);
        sendDownloadAction(action);
    }

    /**
     * Sets status 4 before sending, which handleTaskAction later reads to decide whether a cancel
     * must stop a running transfer.
     */
    public void sendFiles(final FileRequest info) {
        if(isServerOpened()) {
            LogUtils.info(TAG, "send files to peer now");
            StatusManager.getInstance().setStatus(4);
            mShareChannelServer.sendMessage(MessageHelper.createFilesMessage(info), new SendCallback() {
                @Override
                public void onComplete(Boolean result) {
                    FileTransferManager.getInstance().sendNextChunk();
                }

                @Override
                public void onError(Exception e) {
                    LogUtils.error(TAG, "failed to send files", e);
                }
            });
        }
    }

    /**
     * Replies to the peer with a step and a status code; dispatchCheckStatus and handleTaskInfo
     * use it, and it does not check isServerOpened before calling sendMessage.
     */
    public void notifyStatus(int step, int status) {
        NotifyStatus statusInfo = NotifyStatus.newBuilder().setStep(step).setStatus(status).build();
        LogUtils.info(TAG, "notify status to peer now");
        mShareChannelServer.sendMessage(MessageHelper.createNotifyStatusMessage(statusInfo), new SendCallback() {
            @Override
            public void onComplete(Boolean result) {
                LogUtils.info(TAG, "notify status succeeded");
            }

            @Override
            public void onError(Exception e) {
                LogUtils.error(TAG, "notify status", e);
            }
        });
    }

    /**
     * The conversion runs before the open check, so toTaskInfoProto's change of a null thumbUri to
     * "" is made on the passed TaskInfo even when nothing is sent.
     */
    public void sendTaskInfo(TaskInfo info) {
        FolderInfo folderInfo = toTaskInfoProto(info);
        if(isServerOpened()) {
            LogUtils.info(TAG, "send task info to peer now");
            mShareChannelServer.sendMessage(MessageHelper.createTaskInfoMessage(folderInfo), new SendCallback() {
                @Override
                public void onComplete(Boolean result) {
                    LogUtils.info(TAG, "send task succeeded");
                }

                @Override
                public void onError(Exception e) {
                    LogUtils.error(TAG, "failed to send task", e);
                }
            });
        }
    }

    /**
     * Answers a thumbnail request: it resolves the URI string, accepts only image and video MIME
     * types, decodes a bitmap through Glide at a 200 by 200 target, and sends it PNG-encoded.
     */
    public void sendThumbnail(FileLocation request) {
        CustomFile fileInfo;
        String url = request.getFileUri();
        // An empty or null URI gives no reply at all.
        if(TextUtils.isEmpty(url)) {
            return;
        }
        // Strings that FileUtils treats as URLs are parsed as content URIs; anything else is taken
        // as a file-system path.
        if (FileUtils.isUrl(url)) {
            fileInfo = CustomFile.fromUri(Uri.parse(url));
        } else {
            fileInfo = CustomFile.fromFile(new File(url));
        }
        // Null means the URI or file could not be resolved, so no thumbnail is sent.
        if ((fileInfo == null)) {
            LogUtils.debug(TAG, "file or Uri: " + url + " not exists \r\n");
            return;
        }
        if (!MimeTypes.imageTypes.contains(fileInfo.mimeType) &&
                !MimeTypes.videoTypes.contains(fileInfo.mimeType)) {
            LogUtils.warn(TAG, "mime_type " + fileInfo.mimeType + ", name " + fileInfo.name);
            LogUtils.debug(TAG, "unSupport  mime_type ext \r\n");
            return;
        }
        // submit starts the load in the background, and future.get below blocks the calling thread
        // until the bitmap is decoded or the load fails.
        FutureTarget<Bitmap> future =
                Glide.with(AppContextHolder.getInstance().getContext()).asBitmap().load(fileInfo.uri).submit(200, 200);
        Bitmap bmp = null;
        try {
            bmp = future.get();
        } catch (Exception e) {
            LogUtils.warn(TAG, "futureTarget fail: " + e.getLocalizedMessage());
        }
        // The future is cleared on every exit path (here, after a send succeeds or fails, and when
        // the server is closed) so that Glide can release the bitmap.
        if (bmp == null) {
            Glide.with(AppContextHolder.getInstance().getContext()).clear(future);
            return;
        }
        // thumbSize carries the decoded bitmap's bytes per row, not the PNG length: a
        // 200-pixel-wide ARGB_8888 bitmap gives 200 × 4 = 800.
        int rowBytes = bmp.getRowBytes();
        byte[] b = bitmapToByteArray(bmp);
        ThumbnailData thumbData = ThumbnailData.newBuilder().setImageData(ByteString.copyFrom(b)).setThumbSize(rowBytes).build();
        if(isServerOpened()) {
            LogUtils.info(TAG, "send thumb data to peer now");
            mShareChannelServer.sendMessage(MessageHelper.createThumbDataMessage(thumbData), new SendCallback() {
                @Override
                public void onComplete(Boolean result) {
                    LogUtils.info(TAG, "send thumb data succeeded");
                    Glide.with(AppContextHolder.getInstance().getContext()).clear(future);
                }

                @Override
                public void onError(Exception e) {
                    LogUtils.error(TAG, "failed to send thumb data", e);
                    Glide.with(AppContextHolder.getInstance().getContext()).clear(future);
                }
            });
        } else {
            Glide.with(AppContextHolder.getInstance().getContext()).clear(future);
        }
    }

    /**
     * Returns true once the request has been handed to the server, not when it is delivered; it
     * returns false for an empty URI or a closed server. The callback only logs its result.
     */
    public final boolean sendThumbRequest(String url) {
        if (!TextUtils.isEmpty(url)) {
            if(isServerOpened()) {
                FileLocation request = FileLocation.newBuilder().setFileUri(url).build();
                mShareChannelServer.sendMessage(MessageHelper.createThumbRequestMessage(request), new SendCallback() {
                    @Override
                    public void onComplete(Boolean result) {
                        LogUtils.debug(TAG, "sendThumbRequest completed =" + result.toString());
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.debug(TAG, "sendThumbRequest failed=" + e.toString());
                    }
                });
                return true;
            }
        }
        return false;
    }

    public void setListener(ShareChannelListener listener) {
        this.mListener = listener;
    }

    public ShareChannelListener getListener() {
        return mListener;
    }

    /**
     * Does nothing if the server is already open. Port 0 and the given local address are passed to
     * the server's start.
     */
    public void start(final String localAddress) {
        if (mShareChannelServer == null) {
            LogUtils.warn(TAG, "share channel server is null");
            return;
        }
        if (mShareChannelServer.isOpened()) {
            LogUtils.debug(TAG, "share channel server has opened");
            return;
        }
        LogUtils.debug(TAG,"ShareChannel start address:" + localAddress);
        try {
            mShareChannelServer.start(0, localAddress);
            // A no-op listener is installed only after a successful start, so getListener is
            // non-null from then on; if start throws IOException, the error is logged and the
            // listener is left as it was.
            if(getListener() == null) {
                //default listener
                setListener(new ShareChannelListener() {

                });
            }
        } catch (IOException e) {
            LogUtils.error(TAG, "share channel server start error.", e);
        }
    }

    /**
     * Closes the server only if it is open; the listener and mPendingTask keep their values.
     */
    public void stop() {
        LogUtils.debug(TAG,"===stop,mShareChannelServer=" + mShareChannelServer);
        if (mShareChannelServer != null && mShareChannelServer.isOpened()) {
            LogUtils.debug(TAG,"close share channel");
            mShareChannelServer.close();
        }
    }

    public void sendTaskAction() {
        // action 2 cancels the task on the peer
        TaskAction action = TaskAction.newBuilder().setAction(2).build();
        if(isServerOpened()) {
            mShareChannelServer.sendMessage(MessageHelper.createTaskActionMessage(action), new SendCallback() {
                @Override
                public void onComplete(Boolean result) {
                    LogUtils.info(TAG, "send task action succeeded");
                }
                @Override
                public void onError(Exception e) {
                    LogUtils.error(TAG, "failed to send task action", e);
                }
            });
        }
    }

    /**
     * Asks the peer for its state at a step; in this class, dispatchCheckStatus answers such a
     * message with notifyStatus for the same step.
     */
    public void sendCheckStatus(int step) {
        CheckStatus checkStatus = CheckStatus.newBuilder().setStep(step).build();
        LogUtils.info(TAG, "check status to peer now");
        mShareChannelServer.sendMessage(MessageHelper.createCheckStatusMessage(checkStatus), new SendCallback() {
            @Override
            public void onComplete(Boolean result) {
                LogUtils.info(TAG, "check status succeeded");
            }

            @Override
            public void onError(Exception e) {
                LogUtils.error(TAG, "check status", e);
            }
        });
    }

    public final DownloadAction toDownloadAction(DownloadIntention intention) {
        // The action code is always 1; only the id comes from the intention.
        return DownloadAction.newBuilder().setId(intention.id).setAction(1).build();
    }

    /**
     * Changes the caller's TaskInfo: a null thumbUri becomes "", because generated protobuf string
     * setters throw NullPointerException on null.
     */
    public final FolderInfo toTaskInfoProto(TaskInfo info) {
        LogUtils.debug(TAG, "info.thumbUri :" + info.thumbUri);
        if (info.thumbUri == null) {
            info.thumbUri = "";
        }
        FolderInfo folderInfo = FolderInfo.newBuilder()
                .setId(info.id)
                .setName(info.name)
                .setSize(info.size)
                .setCount(info.count)
                .setThumbUri(info.thumbUri)
                .setVideoFileCount(info.videoFileCount)
                .setVideoFileSize(info.videoFileSize)
                .setAudioFileCount(info.audioFileCount)
                .setAudioFileSize(info.audioFileSize)
                .setDocFileCount(info.docFileCount)
                .setDocFileSize(info.docFileSize)
                .setImageFileCount(info.imageFileCount)
                .setImageFileSize(info.imageFileSize)
                .setOtherFileCount(info.otherFileCount)
                .setOtherFileSize(info.otherFileSize)
                .build();
        return folderInfo;
    }

    public final TaskInfo toTaskInfo(FolderInfo proto) {
        // The name is given to the constructor and then set again; every count and size field is
        // copied straight across from the proto.
        TaskInfo info = new TaskInfo(proto.getId(), proto.getName());
        info.setName(proto.getName());
        info.setSize(proto.getSize());
        info.setCount(proto.getCount());
        info.setThumbUri(proto.getThumbUri());

            info.setVideoFileCount(proto.getVideoFileCount());
            info.setVideoFileSize(proto.getVideoFileSize());
            info.setAudioFileCount(proto.getAudioFileCount());
            info.setAudioFileSize(proto.getAudioFileSize());
            info.setDocFileCount(proto.getDocFileCount());
            info.setDocFileSize(proto.getDocFileSize());
            info.setImageFileCount(proto.getImageFileCount());
            info.setImageFileSize(proto.getImageFileSize());
            info.setOtherFileCount(proto.getOtherFileCount());
            info.setOtherFileSize(proto.getOtherFileSize());

        return info;
    }

    /**
     * An inner, non-static class so that onMessage can call this instance's handlers directly; it
     * is created for ChannelType.SHARE.
     */
    public class ShareChannelServer extends BaseChannelServer {

        public ShareChannelServer() {
            super(ChannelType.SHARE,true,true);
        }

        @Override
        public void onOpened() {
            super.onOpened();
            // Once the base class has handled opening, the shared status is reset to 0.
            StatusManager.getInstance().setStatus(0);
        }

        @Override
        public void onMessage(ChannelMessage request) {
            // The base class sees every message first; after that, only the first type check that
            // matches runs, and a type that matches none is only logged.
            super.onMessage(request);
            LogUtils.debug(TAG,"onMessage " + request.getMessageType());
            if (MessageHelper.isCheckStatus(request)) {
                dispatchCheckStatus(request);
            } else if (MessageHelper.isNotifyStatus(request)) {
                handleNotifyStatusResponse(request);
            } else if (MessageHelper.isTaskInfo(request)) {
                handleTaskInfo(request);
            } else if(MessageHelper.isTaskAction(request)) {
                handleTaskAction(request);
            } else if(MessageHelper.isThumbRequest(request)) {
                handleThumbRequest(request);
            } else if(MessageHelper.isThumbData(request)) {
                handleThumbData(request);
            } else if(MessageHelper.isDataRequest(request)) {
                handleDataRequest(request);
            } else if(MessageHelper.isDownloadFiles(request)) {
                handleDownloadFiles(request);
            }
        }

    }

    /**
     * Echoes the peer's step with status 0 when the local status is 0, 5, 8, 9 or 10, and 1
     * otherwise. For example, a check at step 2 while the local status is 4 replies (2, 1).
     */
    public final void dispatchCheckStatus(ChannelMessage request) {
        CheckStatus checkStatus = MessageHelper.parseCheckStatus(request);
        if(checkStatus != null) {
            // 0 is reported only while in one of these local states
            int status = 1;
            if (StatusManager.getInstance().getStatus() == 0 || StatusManager.getInstance().getStatus() == 5 || StatusManager.getInstance().getStatus() == 8 || StatusManager.getInstance().getStatus() == 9 || StatusManager.getInstance().getStatus() == 10) {
                status = 0;
            }
            notifyStatus(checkStatus.getStep(), status);
        }
    }

    /**
     * The local variable named status holds the step; within steps 0 and 2, the status code picks
     * the branch, and steps other than 0, -1 and 2 are ignored.
     */
    public final void handleNotifyStatusResponse(ChannelMessage request) {
        NotifyStatus response = MessageHelper.parseNotifyStatus(request);
        if (response != null) {
            int status = response.getStep();
            LogUtils.debug(TAG, "handleNotifyStatusResponse step=" + status);
            switch (status) {
                case 0:
                    // Status 0 at step 0 starts the handshake: the current task is sent to the
                    // peer, which handles it in handleTaskInfo.
                    if(response.getStatus() == 0) {
                        ShareChannel.getInstance().sendTaskInfo(TransferTaskState.getInstance().getTaskInfo());
                    } else if (response.getStatus() == 12) {
                        StatusManager.getInstance().setStatus(0);
                    } else {
                        // Any other status at step 0 sends (-1, 1) to the peer, whose step -1 case
                        // sets its own status to 1; locally the status also becomes 1 and the
                        // shared paths are cleared.
                        ShareChannel.getInstance().notifyStatus(-1, 1);
                        StatusManager.getInstance().setStatus(1);
                        ShareFileManager.sharedPaths.clear();
                    }
                    break;
                case -1:
                    StatusManager.getInstance().setStatus(1);
                    break;
                case 2:
                    // At step 2, only status 8 is copied into the local status; other values leave
                    // it unchanged.
                    if(response.getStatus() == 8) {
                        StatusManager.getInstance().setStatus(8);
                    }
                    break;
            }
        }
    }

    /**
     * The task is stored, the transfer manager reset and mPendingTask set before the space check,
     * so a task that is then refused leaves mPendingTask set while TransferTaskState is reset.
     */
    public final void handleTaskInfo(ChannelMessage request) {
        FolderInfo info = MessageHelper.parseTaskInfo(request);
        LogUtils.debug(TAG, "info id=" + info.toString());
        TransferTaskState.getInstance().setTaskInfo(toTaskInfo(info));
        FileTransferManager.getInstance().reset();
        mPendingTask = info;
        LogUtils.debug(TAG, "info id=" + info.toString());
        // The folder's total size is compared with the free space on external storage: a size of
        // 500 against 400 available replies (0, 12) and stops here.
        if(info.getSize() > StorageUtils.getAvailableSpace(Environment.getExternalStorageDirectory().getPath())) {
            LogUtils.warn(TAG, "no enough space");
            notifyStatus(0, 12);
            StatusManager.getInstance().setStatus(0);
            TransferTaskState.getInstance().reset();
            return;
        }
        if(!TextUtils.isEmpty(info.getThumbUri())) {
            // The activity is launched later, by handleThumbData, once the peer returns the image.
            sendThumbRequest(info.getThumbUri());
        } else {
            // no thumbnail to request, show the task right away
            Intent activityIntent = new Intent("com.iccoa.share.action.receive");
            activityIntent.setPackage(AppContextHolder.getInstance().getContext().getPackageName());
            // mPendingTask was set above, so the extra is a fresh TaskInfo built from the received
            // proto.
            activityIntent.putExtra("task", mPendingTask == null? null : toTaskInfo(mPendingTask));
            // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that
            // is not an activity.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getInstance().getContext().startActivity(activityIntent);
        }
    }

    /**
     * Sends a thumbnail only for the current task's own thumbUri; a request with no task, an empty
     * thumbUri or a different URI is dropped with a warning.
     */
    public final void handleThumbRequest(ChannelMessage request) {
        FileLocation id = MessageHelper.parseThumbRequest(request);
        TaskInfo task = TransferTaskState.getInstance().getTaskInfo();
        if (id == null || task == null || TextUtils.isEmpty(task.thumbUri)
                || !task.thumbUri.equals(id.getFileUri())) {
            LogUtils.warn(TAG, "thumb request does not match the current task");
            return;
        }
        sendThumbnail(id);
        LogUtils.debug(TAG, "request id=" + id.toString());
    }

    /**
     * The request's content is only logged; the whole current task, converted to a proto, goes to
     * FileTransferManager.sendFiles.
     */
    public final void handleDataRequest(ChannelMessage request) {
        LogUtils.debug(TAG, "data id=" + MessageHelper.parseDataRequest(request).toString());
        TaskInfo info = TransferTaskState.getInstance().getTaskInfo();
        if(info != null) {
            FileTransferManager.getInstance().sendFiles(toTaskInfoProto(info));
        } else {
            LogUtils.debug(TAG, "info == null");
        }
    }

    /**
     * Each received FileRequest carries one chunk, and it is passed as it is to
     * FileTransferManager.receiveFile.
     */
    public final void handleDownloadFiles(ChannelMessage request) {
        FileRequest id = MessageHelper.parseFiles(request);
        LogUtils.debug(TAG, "downloadFiles name =" + id.getChunk().getName() + "size =" + id.getChunk().getSize() + "count =" + id.getChunk().getTotalSize() + "offset1 =" + id.getChunk().getOffset());
        FileTransferManager.getInstance().receiveFile(id);
    }

    /**
     * Opens the receive activity with the pending task and the peer's PNG bytes, but only while
     * TransferTaskState holds a task; otherwise the thumbnail is dropped.
     */
    public final void handleThumbData(ChannelMessage request) {
        ThumbnailData data = MessageHelper.parseThumbData(request);
        LogUtils.debug(TAG, "ThumbData =" + data.toString());
        if(TransferTaskState.getInstance().getTaskInfo() != null) {
            LogUtils.debug(TAG, "startActivity ");
            Intent activityIntent = new Intent("com.iccoa.share.action.receive");
            activityIntent.setPackage(AppContextHolder.getInstance().getContext().getApplicationContext().getPackageName());
            activityIntent.putExtra("task", mPendingTask == null? null : toTaskInfo(mPendingTask));
            activityIntent.putExtra("image", data.getImageData().toByteArray());
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getInstance().getContext().getApplicationContext().startActivity(activityIntent);
        } else {
            LogUtils.debug(TAG, "info == null");
        }
    }

    /**
     * Acts only on action 2, and ignores it while the local status is 8. At status 4 (set by
     * sendFiles) the running transfer is cancelled; otherwise the status becomes 5. In both cases
     * the shared paths are cleared.
     */
    public final void handleTaskAction(ChannelMessage request) {
        TaskAction action = MessageHelper.parseTaskAction(request);
        if(action != null) {
            if(action.getAction() == 2 && StatusManager.getInstance().getStatus() != 8) {
                if (StatusManager.getInstance().getStatus() == 4) {
                    FileTransferManager.getInstance().cancel();
                } else {
                    StatusManager.getInstance().setStatus(5);
                }
                ShareFileManager.sharedPaths.clear();
            }
        }

    }

    /**
     * Checked by most senders before they call sendMessage; it is false before start and after
     * stop.
     */
    public final boolean isServerOpened() {
        return mShareChannelServer != null && mShareChannelServer.isOpened();
    }

    /**
     * Sends only while the server is open; otherwise the action is discarded without logging.
     */
    public void sendDownloadAction(DownloadAction action) {
        if(isServerOpened()) {
            LogUtils.info(TAG, "send download action to peer now");
            mShareChannelServer.sendMessage(MessageHelper.createDownloadActionMessage(action), new SendCallback() {
                @Override
                public void onComplete(Boolean result) {
                    LogUtils.info(TAG, "send download action succeeded");
                }

                @Override
                public void onError(Exception e) {
                    LogUtils.error(TAG, "failed to send download action", e);
                }
            });
        }
    }

    /**
     * Has no methods; start installs an anonymous empty instance when none has been set.
     */
    public interface ShareChannelListener {

    }
}

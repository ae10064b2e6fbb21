// Stand-in for the file-share channel's codec (part of the car transport SDK, the maker's): each
// share message travels as a ChannelMessage whose type says which message the payload holds.
package message;

import app.storage.proto.FileLocation;
import app.storage.proto.FolderInfo;
import app.storage.proto.ThumbnailData;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import proto.CheckStatus;
import proto.DownloadAction;
import proto.FileRequest;
import proto.NotifyStatus;
import proto.TaskAction;

public final class MessageHelper {
    public static final int TYPE_CHECK_STATUS = 1;
    public static final int TYPE_NOTIFY_STATUS = 2;
    public static final int TYPE_TASK_INFO = 3;
    public static final int TYPE_TASK_ACTION = 4;
    public static final int TYPE_THUMB_REQUEST = 5;
    public static final int TYPE_THUMB_DATA = 6;
    public static final int TYPE_DATA_REQUEST = 7;
    public static final int TYPE_FILES = 8;
    public static final int TYPE_DOWNLOAD_ACTION = 9;

    private MessageHelper() {
    }

    private static ChannelMessage message(int type, MessageLite payload) {
        return new ChannelMessage(type, payload.toByteArray());
    }

    @SuppressWarnings("unchecked")
    private static <T extends MessageLite> T parse(ChannelMessage message, T defaultInstance) {
        try {
            return ((Parser<T>) defaultInstance.getParserForType()).parseFrom(message.getPayload());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static ChannelMessage createCheckStatusMessage(CheckStatus message) {
        return message(TYPE_CHECK_STATUS, message);
    }

    public static boolean isCheckStatus(ChannelMessage message) {
        return message.getMessageType() == TYPE_CHECK_STATUS;
    }

    public static CheckStatus parseCheckStatus(ChannelMessage message) {
        return parse(message, CheckStatus.getDefaultInstance());
    }

    public static ChannelMessage createNotifyStatusMessage(NotifyStatus message) {
        return message(TYPE_NOTIFY_STATUS, message);
    }

    public static boolean isNotifyStatus(ChannelMessage message) {
        return message.getMessageType() == TYPE_NOTIFY_STATUS;
    }

    public static NotifyStatus parseNotifyStatus(ChannelMessage message) {
        return parse(message, NotifyStatus.getDefaultInstance());
    }

    public static ChannelMessage createTaskInfoMessage(FolderInfo message) {
        return message(TYPE_TASK_INFO, message);
    }

    public static boolean isTaskInfo(ChannelMessage message) {
        return message.getMessageType() == TYPE_TASK_INFO;
    }

    public static FolderInfo parseTaskInfo(ChannelMessage message) {
        return parse(message, FolderInfo.getDefaultInstance());
    }

    public static ChannelMessage createTaskActionMessage(TaskAction message) {
        return message(TYPE_TASK_ACTION, message);
    }

    public static boolean isTaskAction(ChannelMessage message) {
        return message.getMessageType() == TYPE_TASK_ACTION;
    }

    public static TaskAction parseTaskAction(ChannelMessage message) {
        return parse(message, TaskAction.getDefaultInstance());
    }

    public static ChannelMessage createThumbRequestMessage(FileLocation message) {
        return message(TYPE_THUMB_REQUEST, message);
    }

    public static boolean isThumbRequest(ChannelMessage message) {
        return message.getMessageType() == TYPE_THUMB_REQUEST;
    }

    public static FileLocation parseThumbRequest(ChannelMessage message) {
        return parse(message, FileLocation.getDefaultInstance());
    }

    public static ChannelMessage createThumbDataMessage(ThumbnailData message) {
        return message(TYPE_THUMB_DATA, message);
    }

    public static boolean isThumbData(ChannelMessage message) {
        return message.getMessageType() == TYPE_THUMB_DATA;
    }

    public static ThumbnailData parseThumbData(ChannelMessage message) {
        return parse(message, ThumbnailData.getDefaultInstance());
    }

    /** The peer asks for the files of the task it was offered (payload: the task's FolderInfo). */
    public static boolean isDataRequest(ChannelMessage message) {
        return message.getMessageType() == TYPE_DATA_REQUEST;
    }

    public static FolderInfo parseDataRequest(ChannelMessage message) {
        return parse(message, FolderInfo.getDefaultInstance());
    }

    public static ChannelMessage createFilesMessage(FileRequest message) {
        return message(TYPE_FILES, message);
    }

    public static boolean isDownloadFiles(ChannelMessage message) {
        return message.getMessageType() == TYPE_FILES;
    }

    public static FileRequest parseFiles(ChannelMessage message) {
        return parse(message, FileRequest.getDefaultInstance());
    }

    public static ChannelMessage createDownloadActionMessage(DownloadAction message) {
        return message(TYPE_DOWNLOAD_ACTION, message);
    }
}

/*
 * Shows incoming share requests and live transfer status. An intent with a "task" TaskInfo and
 * optional "image" bytes goes through handleIntent, which posts to the main-thread handler.
 * showReceiveDialog then validates the task and shows an accept or refuse dialog. Accepting
 * requests a download for the task held by TransferTaskState, and refusing sends a task action
 * over ShareChannel. transmitListener is registered in onCreate and removed in onDestroy. It turns
 * transfer callbacks into status text through setStateText and dismisses the current dialog when a
 * task is cancelled.
 */
package com.jalririx.launcher.activity;

import app.task.TransferTaskState;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.filetransfer.FileTransferManager;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.iccoa.share.transfer.bean.DownloadIntention;
import com.miui.carlink.databus.ShareChannel;
import com.lorvalix.sdk.bean.TaskInfo;

import share.ShareConnection;
import share.ShareListener;
import share.ShareManager;

import share2.StatusMessages;

public class ReceiverActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bound to the main looper, so listener callbacks from any thread can safely post view updates
     * through it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the most recent receive dialog; it is replaced each time showReceiveDialog gets past
     * validation, and onTaskCancel dismisses it.
     */
    public AlertDialog dialog = null;
    public TextView stateView;
    /**
     * Sends the same task action as the refuse button and then dismisses the current dialog, so
     * dialog must be non-null when this runs.
     */
    public Runnable cancelDialogRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d("ReceiverActivity", "cancelDialogRunnable run");
            ShareChannel.getInstance().sendTaskAction();
            dialog.dismiss();
        }
    };


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("ReceiverActivity", "onCreate");
        setContentView(R.layout.activity_main);
        stateView = findViewById(R.id.tv_status);
        // Init and bind failures are only logged, so the activity still shows and still handles
        // its intent; onConnected only logs.
        try {
            ShareManager.getInstance().init(this);
            ShareManager.getInstance().bind(new ShareConnection.ConnectionCallback() {
                @Override
                public void onConnected() {
                    LogUtils.d("ReceiverActivity", "connectToService onConnected ");
                }
            });
        } catch (Exception e) {
            LogUtils.logError("ReceiverActivity", "IccoaShare init fail: " + e.getLocalizedMessage());
        }
        handleIntent(getIntent());

        findViewById(R.id.open_carShare).setOnClickListener(v -> {
            // Opens the system document picker for any openable file type, starting at a folder
            // under Download through the initial-URI extra.
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FcarShare");
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra("android.provider.extra.INITIAL_URI", uri);
            startActivity(intent);
        });

        // Removed again in onDestroy, so the shared manager does not keep calling into a destroyed
        // activity.
        ShareManager.getInstance().addListener(transmitListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo("ReceiverActivity", "onDestroy");
        ShareManager.getInstance().removeListener(transmitListener);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for an existing instance is handled like the first one, so each new request
        // builds another dialog.
        handleIntent(intent);
    }

    /**
     * The intent must be non-null; extras are read on the calling thread, while decoding and the
     * dialog run on the main thread.
     */
    public final void handleIntent(Intent intent) {
        TaskInfo taskInfo = intent.getParcelableExtra("task");
        byte[] imageBytes = intent.getByteArrayExtra("image");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (imageBytes == null) {
                    showReceiveDialog(taskInfo, null);
                } else {
                    showReceiveDialog(taskInfo, decodeBitmap(imageBytes));
                }
            }
        });
    }

    /**
     * Posting makes this callable from any thread; the text view is only touched on the main
     * thread.
     */
    public final void setStateText(String state) {
        LogUtils.d("ReceiverActivity", "setStateText state=" + state);
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateView.setText(state);
            }
        });
    }

    public final void showReceiveDialog(TaskInfo taskInfo, Bitmap bitmap) {
        // A missing task shows nothing, for example when the intent has no "task" extra.
        if (taskInfo == null) {
            return;
        }

        String senderName = taskInfo.name;
        int fileCount = taskInfo.count;
        int imageCount = taskInfo.imageFileCount;
        int videoCount = taskInfo.videoFileCount;
        int audioCount = taskInfo.audioFileCount;
        int docCount = taskInfo.docFileCount;
        int otherCount = taskInfo.otherFileCount;
        long totalSize = taskInfo.size;
        String thumbKey = taskInfo.thumbUri;
        // The per-type counts must add up to the total: count 3 with 2 images and 1 video passes,
        // while count 3 with only 2 images gives 2 ≠ 3 and is rejected. An empty name or a
        // non-positive count or size is also rejected.
        if (TextUtils.isEmpty(senderName) || fileCount <= 0 || fileCount != (imageCount + videoCount + audioCount + docCount + otherCount) || totalSize <= 0) {
            LogUtils.logError("ReceiverActivity", "param error.");
            return;
        }

        View view;
        // The image layout is used only when there is a thumbnail key and the bytes decoded;
        // undecodable bytes make decodeBitmap return null, which falls back to the plain layout.
        if (TextUtils.isEmpty(thumbKey) || bitmap == null) {
            view = View.inflate(this, R.layout.share_receive_dialog, null);
        } else {
            view = View.inflate(this, R.layout.share_receive_dialog_with_image, null);
            ImageView imageView = view.findViewById(R.id.iv_receive_thumb);
            imageView.setImageBitmap(bitmap);
        }

        TextView title = view.findViewById(R.id.tv_notification_title);
        TextView content = view.findViewById(R.id.tv_notification_content);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnSure = view.findViewById(R.id.btnSure);

        title.setText(R.string.receive_tips_title);
        int plurals;
        // A single-type message is chosen only when every file is that type, so 2 images and 1
        // video gives the "other" text. Because the counts sum to the positive total, at most one
        // branch can match, and the order does not matter.
        if (imageCount == fileCount) {
            plurals = R.plurals.receive_tips_content_image;
        } else if (videoCount == fileCount) {
            plurals = R.plurals.receive_tips_content_video;
        } else if (audioCount == fileCount) {
            plurals = R.plurals.receive_tips_content_audio;
        } else if (docCount == fileCount) {
            plurals = R.plurals.receive_tips_content_doc;
        } else {
            plurals = R.plurals.receive_tips_content_other;
        }
        // fileCount picks the plural form; the format arguments are the sender name, the count and
        // the total size as readable text.
        content.setText(getResources().getQuantityString(plurals, fileCount, senderName, fileCount, Formatter.formatFileSize(this, totalSize)));
        // Also stored in the field, so a later task cancel can dismiss this exact dialog.
        final AlertDialog receiveDialog = new AlertDialog.Builder(this, R.style.Theme_Alert_Dialog).setView(view).create();
        dialog = receiveDialog;

        btnCancel.setText(R.string.receive_tips_cancel);
        btnSure.setText(R.string.receive_tips_sure);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo("ReceiverActivity", "click refuse");
                ShareChannel.getInstance().sendTaskAction();
                receiveDialog.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo("ReceiverActivity", "click receive");
                receiveDialog.dismiss();
                // Accepting uses the task held by TransferTaskState, not the one shown, and
                // requests a download for its id. If no task is held, nothing is requested, but
                // the dialog is already closed.
                TaskInfo taskInfo = TransferTaskState.getInstance().getTaskInfo();
                if (taskInfo != null) {
                    LogUtils.logInfo("ReceiverActivity", "info != null");
                    ShareChannel.getInstance().requestDownload(new DownloadIntention(taskInfo.id, 1L));
                } else {
                    LogUtils.logInfo("ReceiverActivity", "info == null");
                }
            }
        });
        try {
            // With no window, the method returns and the dialog is never shown.
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            window.setWindowAnimations(R.style.MyReceiveDialogAnim);
            // Closing by back or an outside touch sends no refuse action, unlike the cancel
            // button.
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            LogUtils.logError("ReceiverActivity", "getWindow error, e = " + e);
        }
    }
    public ShareListener transmitListener = new ShareListener() {
        @Override
        public void onReceiverTask(TaskInfo taskInfo, byte[] residence) {
            LogUtils.d("ReceiverActivity", "onReceiverTask taskInfo=" + taskInfo);
            // A null task is ignored; otherwise only the sender name is shown.
            if (taskInfo == null) {
                return;
            }
            setStateText(taskInfo.name);
        }



        @Override
        public void onTransmitStatusChange(boolean isSend, String id, int status) {
            LogUtils.d("ReceiverActivity", "onTransmitStatusChange id=" + id + ",status=" + status);
            String text = StatusMessages.getMessage(status) + ",status=" + status + ",id=" + id;
            // For status 8 the text also carries the total file count, or 0 when no task is held,
            // and the number received so far.
            if (status == 8) {
                TaskInfo info = TransferTaskState.getInstance().getTaskInfo();
                int totalFileCount = info == null ? 0 : info.getFileCount();
                text += "," + "总文件数=" + totalFileCount + "," + "收到=" + FileTransferManager.getInstance().getReceiveCount();
            }
            setStateText("传输状态变化：" + text);
        }

        @Override
        public void onTransmitProgress(boolean isSend, String id, long position, long totalSize) {
            // Runs on every progress callback and rebuilds the whole status line each time.
            TaskInfo info = TransferTaskState.getInstance().getTaskInfo();
            int totalFileCount = info == null ? 0 : info.getFileCount();
            setStateText("发送中 sender= " + isSend + ",id=" + id + ",pos=" + position + ",size=" + totalSize + ",总文件数=" + totalFileCount + ",收到=" + FileTransferManager.getInstance().getReceiveCount());
        }

        @Override
        public void onTransmitInterrupt(boolean isSend, String id, int result, int index, int opType) {
            LogUtils.d("ReceiverActivity", "onTransmitInterrupt id=" + id + ",reason=" + result);
            String text = StatusMessages.getMessage(result) + ",reason=" + result + ",id=" + id;
            setStateText("发送中断:" + text);
        }

        @Override
        public void onTransmitFinish(boolean isSend, String id, String extras) {
            LogUtils.d("ReceiverActivity", "onTransmitFinish id=" + id + ",path=" + extras);
            TaskInfo info = TransferTaskState.getInstance().getTaskInfo();
            int totalFileCount = info == null ? 0 : info.getFileCount();
            String text = "id=" + id + ",path=" + extras + "," + "总文件数=" + totalFileCount + "," + "收到=" + FileTransferManager.getInstance().getReceiveCount();

            // The list of names is appended only when it is non-empty.
            if (!FileTransferManager.getInstance().getReceivedNames().isEmpty()) {
                text += "\n" + "传输过程中刪除的文件：" + FileTransferManager.getInstance().getReceivedNames().toString();
            }
            setStateText("发送完成:" + text);
        }

        @Override
        public void onTaskCancel(int result) {
            LogUtils.d("ReceiverActivity", "onTaskCancel reason=" + result);
            String text = StatusMessages.getMessage(result) + ",result=" + result;
            setStateText("任务取消:" + text);
            // The dismiss is posted because the callback thread is not known; dialog stays null if
            // no receive dialog was ever shown.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    };

    /**
     * bytes must be non-null because its length is read; BitmapFactory returns null when the data
     * cannot be decoded.
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}

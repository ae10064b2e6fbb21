package com.miui.carlink.databus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import share.ShareConnection;
import share.ShareManager;
import android.widget.TextView;

import app.device.DeviceManager;
import app.filetransfer.FileTransferManager;
import app.storage.StorageUtils;
import app.storage.proto.FolderInfo;

import carmessage.CarMessage;

import com.google.protobuf.ByteString;
import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.R;
import com.jalririx.launcher.activity.ReceiverActivity;
import com.lorvalix.sdk.IShareService;
import com.lorvalix.sdk.bean.DeviceInfo;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import message.MessageHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import proto.CheckStatus;
import proto.DownloadAction;
import proto.FileChunk;
import proto.FileRequest;
import proto.NotifyStatus;

/**
 * File share with the car over the data bus's SHARE channel (the car is a FakeCar): files the phone
 * shares through the share service reach the car in chunks, and a file the car offers is shown in
 * the launcher's receive dialog and stored once the user accepts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class ShareChannelTest {
    private Application app;
    private IDataBusService bus;
    private FakeCar car;
    private IShareService share;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        com.blankj.utilcode.util.Utils.init(app);
        // The bus also starts the audio channel, which binds the phone's audio service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, com.jalririx.audio.service.VoIPService.class),
                new ComponentName(app, com.jalririx.audio.service.VoIPService.class),
                Robolectric.setupService(com.jalririx.audio.service.VoIPService.class).onBind(null));
        DataBusService service = Robolectric.setupService(DataBusService.class);
        bus = IDataBusService.Stub.asInterface(service.onBind(null));
        bus.start(1, "127.0.0.1");
        car = new FakeCar(ChannelType.SHARE).connect("127.0.0.1");
        ShareManager.getInstance().init(app);
        ShareManager.getInstance().bind(null);
        shadowOf(Looper.getMainLooper()).idle();
        share = ShareManager.getInstance().connection.service;
        long end = System.currentTimeMillis() + 5000;
        while (!ShareChannel.getInstance().mShareChannelServer.isConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() throws Exception {
        bus.stop(new INotifyDisconnectCallback.Default());
        car.close();
    }

    private void carSends(int type, com.google.protobuf.MessageLite payload) {
        car.sendMessage(new CarMessage(type, payload.toByteArray()), null);
    }

    @Test
    public void filesSharedOnThePhoneReachTheCarInChunks() throws Exception {
        // The connection sets the car as the current device (CarlinkStateMachine does it).
        DeviceManager.getInstance().setCurrentDevice(new DeviceInfo("car-1", "Test Car"));
        byte[] content = new byte[700 * 1024];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        File file = new File(app.getFilesDir(), "trip.bin");
        Files.write(file.toPath(), content);

        share.startTransmit("car-1", Collections.singletonList(file.getPath()));
        CarMessage check = car.await(MessageHelper.TYPE_CHECK_STATUS, 5000);
        assertNotNull(check);
        assertEquals(0, CheckStatus.parseFrom(check.getPayload()).getStep());

        carSends(MessageHelper.TYPE_NOTIFY_STATUS, NotifyStatus.newBuilder().setStep(0).setStatus(0).build());
        CarMessage task = car.await(MessageHelper.TYPE_TASK_INFO, 5000);
        assertNotNull(task);
        FolderInfo info = FolderInfo.parseFrom(task.getPayload());
        assertEquals(1, info.getCount());
        assertEquals(content.length, info.getSize());
        assertEquals("Test Car", info.getName());

        carSends(MessageHelper.TYPE_DATA_REQUEST, info);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        while (received.size() < content.length) {
            CarMessage frame = car.await(MessageHelper.TYPE_FILES, 5000);
            assertNotNull("chunk after " + received.size() + " bytes", frame);
            FileChunk chunk = FileRequest.parseFrom(frame.getPayload()).getChunk();
            assertEquals("trip.bin", chunk.getName());
            assertEquals(received.size(), chunk.getOffset());
            assertEquals(content.length, chunk.getTotalSize());
            received.write(chunk.getContent().toByteArray());
        }
        assertArrayEquals(content, received.toByteArray());
    }

    @Test
    public void theShareServiceConnectsAgainAfterItsProcessDied() {
        ShareConnection connection = ShareManager.getInstance().connection;
        connection.onServiceDisconnected(null);
        connection.onServiceConnected(null, share.asBinder());
        assertNotNull(connection.service);
    }

    @Test
    public void aFileTheCarOffersIsShownAndStoredOnceAccepted() throws Exception {
        byte[] content = "notes from the car".getBytes(StandardCharsets.UTF_8);
        // The phone's storage has room (Robolectric's StatFs reports nothing unless told).
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        carSends(MessageHelper.TYPE_TASK_INFO, FolderInfo.newBuilder().setId("task-7").setName("Test Car")
                .setSize(content.length).setCount(1).setDocFileCount(1).setDocFileSize(content.length).build());

        Intent offer = null;
        long end = System.currentTimeMillis() + 5000;
        while (offer == null && System.currentTimeMillis() < end) {
            offer = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(offer);
        assertEquals("com.iccoa.share.action.receive", offer.getAction());

        ReceiverActivity activity = Robolectric.buildActivity(ReceiverActivity.class, offer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnSure).performClick();

        CarMessage download = car.await(MessageHelper.TYPE_DOWNLOAD_ACTION, 5000);
        assertNotNull(download);
        DownloadAction action = DownloadAction.parseFrom(download.getPayload());
        assertEquals("task-7", action.getId());
        assertEquals(1, action.getAction());

        carSends(MessageHelper.TYPE_FILES, FileRequest.newBuilder().setId("task-7").setChunk(FileChunk.newBuilder()
                .setName("notes.txt").setOffset(0).setTotalSize(content.length).setSize(content.length)
                .setContent(ByteString.copyFrom(content))).build());
        File stored = new File(StorageUtils.getFileDefaultPath(app), "notes.txt");
        TextView status = activity.findViewById(R.id.tv_status);
        end = System.currentTimeMillis() + 5000;
        while (!status.getText().toString().startsWith("发送完成") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertArrayEquals(content, Files.readAllBytes(stored.toPath()));
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("发送完成"));
    }

    @Test
    public void aFileThatCannotBeStoredIsNotCountedAsReceived() throws Exception {
        // The download folder already holds a folder named like the file the car sends.
        new File(StorageUtils.getFileDefaultPath(app), "photos").mkdirs();
        FileTransferManager.getInstance().reset();

        FileTransferManager.getInstance().receiveFile(FileRequest.newBuilder().setId("task-8").setChunk(FileChunk.newBuilder()
                .setName("photos").setOffset(0).setTotalSize(3).setSize(3)
                .setContent(ByteString.copyFrom(new byte[]{1, 2, 3}))).build());

        assertEquals(0, FileTransferManager.getInstance().getReceiveCount());
    }
}

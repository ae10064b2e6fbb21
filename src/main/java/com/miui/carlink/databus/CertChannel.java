/*
 * Receives the car's certificate over the CERT channel and has it verified by a bound device-auth
 * service. Connecting the channel binds the service. The certificate packet is parsed,
 * Base64-decoded and stored. Verification starts when both the certificate and the binder are
 * present, whichever arrives second triggers it, and runs at most once per session on a background
 * thread. stopChannel resets the session and unbinds the service.
 */
package com.miui.carlink.databus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;
import com.xiaomi.devauth.IMiDevAuthInterface;

import io.netty.util.internal.StringUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicBoolean;

import message.CertPackets;
import message.DataPacket;
import channel.ChannelHandler;

public class CertChannel {
    private static final String TAG = "CertChannel";
    /**
     * Holds the channel id while the channel is connected and -1 otherwise. The verify task uses
     * its own local variable of the same name instead of this field.
     */
    private int authResult = -1;
    private static final CertChannel INSTANCE = new CertChannel();
    /**
     * Guards startVerify so that only one verification task runs per session. It is cleared in
     * stopChannel, or when the task finds no service.
     */
    private final AtomicBoolean verifyStarted = new AtomicBoolean(false);
    private String deviceKey;
    private String certificate;
    private IMiDevAuthInterface authService;
    private Context context;
    /**
     * Non-null exactly while a binding made by this class exists. It keeps the context that was
     * used to bind, so unbinding uses that context even if context is replaced later.
     */
    private Context boundContext;

    private CertChannel() {
    }

    public static CertChannel getInstance() {
        return INSTANCE;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            authService = IMiDevAuthInterface.Stub.asInterface(iBinder);
            // This covers the case where the certificate arrived before the binder was connected.
            if (!verifyStarted.get() && !StringUtil.isNullOrEmpty(certificate) && authService != null) {
                startVerify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared so that later certificates are not sent to a dead binder.
            authService = null;
        }
    };

    private final ChannelHandler channel =
            new ChannelHandler(ChannelType.CERT, true, true) {
                @Override
                public void onConnected() {
                    authResult = channel.getChannelId();
                    LogUtils.d(TAG, "onconnect context " + context);
                    // The service is bound only once per session. A reconnect of the channel does
                    // not rebind until stopChannel clears boundContext.
                    if (context != null && boundContext == null) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.xiaomi.devauth", "com.xiaomi.devauth.MiDevAuthService"));
                        boundContext = context;
                        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    }
                }

                @Override
                public void onDisconnected(boolean isActive) {
                    authResult = -1;
                }

                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onDataReceived(DataPacket packet) {
                    super.onDataReceived(packet);
                    if (CertPackets.isCertificate(packet)) {
                        LogUtils.d(TAG, "received car certificate");
                        String certificateStr = null;
                        try {
                            // If parsing fails, certificateStr stays null and the packet is
                            // ignored by the isEmpty check below.
                            UCarProto.CarCertificate carCertificate = UCarProto.CarCertificate.parseFrom(packet.getPayload());
                            certificateStr = new String(carCertificate.getContent().toByteArray(), StandardCharsets.UTF_8);
                        } catch (InvalidProtocolBufferException e) {
                            LogUtils.e(TAG, "InvalidProtocolBufferException", e);
                        }
                        if (!TextUtils.isEmpty(certificateStr)) {
                            byte[] certByte;
                            try {
                                // The content is Base64 text, and trim drops surrounding
                                // whitespace first. Malformed Base64 returns before anything is
                                // stored, so any earlier certificate is kept.
                                certByte = Base64.getDecoder().decode(certificateStr.trim());
                            } catch (IllegalArgumentException e) {
                                LogUtils.e(TAG, "invalid certificate content", e);
                                return;
                            }
                            certificateStr = new String(certByte, StandardCharsets.UTF_8);
                            certificate = certificateStr;
                            // If the service is not connected yet, onServiceConnected starts
                            // verification once it connects.
                            if (authService != null) {
                                startVerify();
                            }
                            LogUtils.d(TAG, "we got certificate from car:");
                        }
                    }
                }
            };

    public void startChannel(
            Context context, String phoneId, IChannelCreationCallback channelCallback) {
        // The context is stored before the opened check, so the binding on the next connect uses
        // the newest context even when the channel is already open.
        this.context = context;
        if (channel == null) {
            LogUtils.e(TAG, "cer channel server is null");
            return;
        }
        if (channel.isOpened()) {
            LogUtils.d(TAG, "cer channel server has opened");
            return;
        }
        LogUtils.d(TAG, "cer start address:" + phoneId);
        try {
            channel.start(0, phoneId, channelCallback);
        } catch (IOException e) {
            LogUtils.e(TAG, "Failed to start cer channel: " + e.getLocalizedMessage());
        }
    }

    public void stopChannel() {
        LogUtils.d(TAG, "cer: cer stop");
        channel.stop();
        // Reset so that the next session can verify again, its own car's certificate only.
        verifyStarted.set(false);
        certificate = null;
        // Unbinding is skipped when no binding was made.
        if (boundContext != null) {
            try {
                boundContext.unbindService(serviceConnection);
            } catch (Exception e) {
                LogUtils.e(TAG, "cer: exception : ");
            }
            boundContext = null;
        }
    }

    private void startVerify() {
        // compareAndSet allows only one caller to win when the binder thread and the channel
        // thread race here.
        if (!verifyStarted.compareAndSet(false, true)) {
            return;
        }
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // A local copy is taken so that onServiceDisconnected nulling the field after
                    // the check cannot cause a null dereference on the call below.
                    IMiDevAuthInterface service = authService;
                    if (service == null) {
                        // The flag is cleared so that a later service connection or certificate
                        // can start verification again.
                        verifyStarted.set(false);
                        return;
                    }
                    int authResult = service.UCarVerifyStart(deviceKey, certificate);
                    // Any non-zero result counts as a failed verification and triggers the
                    // wireless-cast disconnect broadcast; 0 does nothing.
                    if (authResult != 0 && context != null) {
                        Intent intent = new Intent("com.miui.carlink.action.DISCONNECT_WIRELESS_CAST");
                        context.sendBroadcast(intent);
                    }
                    LogUtils.d(TAG, "server auth result = " + authResult);
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "UCarVerifyStart fail: " + e.getLocalizedMessage());
                }
            }
        });
    }
}

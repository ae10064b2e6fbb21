// Stand-in for the car transport SDK (the maker's): builds the frames of the CONTROL and AUTH
// channels from UCarProto messages and parses them back. The frame type says which message the
// payload holds; parse methods give null for a payload that does not parse.
package carmessage;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.miui.carlink.databus.proto.UCarProto;

public final class MessageCodec {
    public static final int TYPE_HEARTBEAT = 1;
    public static final int TYPE_MIRROR_STATE = 2;
    public static final int TYPE_PHONE_STATE = 3;
    public static final int TYPE_CAR_TO_FOREGROUND = 4;
    public static final int TYPE_CAR_TO_BACKGROUND = 5;
    public static final int TYPE_MUSIC_INFO = 6;
    public static final int TYPE_NAVIGATION_INFO = 7;
    public static final int TYPE_APP_STATE_CHANGED = 8;
    public static final int TYPE_MICROPHONE_STATE = 9;
    public static final int TYPE_AUDIO_PLAYER_STATE = 10;
    public static final int TYPE_AUDIO_PLAYER_CONTROL = 11;
    public static final int TYPE_CUSTOM_KEY_EVENT = 12;
    public static final int TYPE_VR_CMD_TO_PHONE = 13;
    public static final int TYPE_CALL_HUNG_UP = 14;
    public static final int TYPE_SWITCH_DAY_OR_NIGHT = 15;
    public static final int TYPE_AWAKEN_VOICE_ASSISTANT = 16;
    public static final int TYPE_CALL_INFO = 17;
    public static final int TYPE_ADD_CAMERA = 18;
    public static final int TYPE_REMOVE_CAMERA = 19;
    public static final int TYPE_SET_CAMERA_STATE = 20;
    public static final int TYPE_CAMERA_STATE = 21;
    public static final int TYPE_POI_ADDRESS = 22;
    public static final int TYPE_DISCONNECT = 23;
    public static final int TYPE_BLUETOOTH_MAC_INFO = 24;
    public static final int TYPE_APP_LIST_CHANGED = 25;
    public static final int TYPE_GET_APP_LIST = 26;
    public static final int TYPE_APP_LIST_RESPONSE = 27;
    public static final int TYPE_APP_DETAIL_INFO_REQUEST = 28;
    public static final int TYPE_APP_DETAIL_INFO_RESPONSE = 29;
    public static final int TYPE_INVOKE_APP = 30;
    public static final int TYPE_UCAR_CONFIG_REQUEST = 31;
    public static final int TYPE_UCAR_CONFIG_RESPONSE = 32;
    public static final int TYPE_ADD_NOTIFICATION = 33;
    public static final int TYPE_DELETE_NOTIFICATION = 34;
    public static final int TYPE_PICK_UP_CALL = 35;
    public static final int TYPE_CLICK_NOTIFICATION = 37;
    public static final int TYPE_NETWORK_NOTIFICATION = 40;
    public static final int TYPE_PAUSE_CAST = 41;
    public static final int TYPE_SHARE_NETWORK = 42;
    public static final int TYPE_AUTH_REQUEST = 50;
    public static final int TYPE_AUTH_RESPONSE = 51;
    public static final int TYPE_AUTH_CONFIRM = 52;

    private MessageCodec() {
    }

    private static CarMessage frame(int type, MessageLite message) {
        return new CarMessage(type, message.toByteArray());
    }

    private static <T> T parse(CarMessage message, Parser<T> parser) {
        if (message == null) {
            return null;
        }
        try {
            return parser.parseFrom(message.getPayload());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static CarMessage buildHeartbeat() {
        return frame(TYPE_HEARTBEAT, UCarProto.Heartbeat.newBuilder().setTimestamp(System.currentTimeMillis()).build());
    }

    public static UCarProto.Heartbeat parseHeartbeat(CarMessage message) {
        return parse(message, UCarProto.Heartbeat.parser());
    }

    public static CarMessage buildMirrorState(UCarProto.NotifyMirrorState message) {
        return frame(TYPE_MIRROR_STATE, message);
    }

    public static CarMessage buildPhoneState(UCarProto.NotifyPhoneState message) {
        return frame(TYPE_PHONE_STATE, message);
    }

    public static CarMessage buildMusicInfo(UCarProto.NotifyMusicInfo message) {
        return frame(TYPE_MUSIC_INFO, message);
    }

    public static CarMessage buildNavigationInfo(UCarProto.NotifyNavigationInfo message) {
        return frame(TYPE_NAVIGATION_INFO, message);
    }

    public static CarMessage buildAppStateChanged(UCarProto.AppStateChanged message) {
        return frame(TYPE_APP_STATE_CHANGED, message);
    }

    public static CarMessage buildMicrophoneState(UCarProto.NotifyMicrophoneState message) {
        return frame(TYPE_MICROPHONE_STATE, message);
    }

    public static CarMessage buildAudioPlayerState(UCarProto.NotifyAudioPlayerState message) {
        return frame(TYPE_AUDIO_PLAYER_STATE, message);
    }

    public static CarMessage buildAudioPlayerControl(UCarProto.AudioPlayerControl message) {
        return frame(TYPE_AUDIO_PLAYER_CONTROL, message);
    }

    public static UCarProto.CustomKeyEvent parseCustomKeyEvent(CarMessage message) {
        return parse(message, UCarProto.CustomKeyEvent.parser());
    }

    public static UCarProto.VRCmdToPhone parseVrCmdToPhone(CarMessage message) {
        return parse(message, UCarProto.VRCmdToPhone.parser());
    }

    public static UCarProto.NotifySwitchDayOrNight parseSwitchDayOrNight(CarMessage message) {
        return parse(message, UCarProto.NotifySwitchDayOrNight.parser());
    }

    public static UCarProto.AwakenVoiceAssistant parseAwakenVoiceAssistant(CarMessage message) {
        return parse(message, UCarProto.AwakenVoiceAssistant.parser());
    }

    public static CarMessage buildCallInfo(UCarProto.CallInfo message) {
        return frame(TYPE_CALL_INFO, message);
    }

    public static UCarProto.CameraInfo parseAddCamera(CarMessage message) {
        return parse(message, UCarProto.CameraInfo.parser());
    }

    public static UCarProto.CameraInfo parseRemoveCamera(CarMessage message) {
        return parse(message, UCarProto.CameraInfo.parser());
    }

    public static UCarProto.CameraInfo parseCameraState(CarMessage message) {
        return parse(message, UCarProto.CameraInfo.parser());
    }

    public static CarMessage buildSetCameraState(UCarProto.SetCameraState message) {
        return frame(TYPE_SET_CAMERA_STATE, message);
    }

    public static CarMessage buildPoiAddress(UCarProto.POIAddress message) {
        return frame(TYPE_POI_ADDRESS, message);
    }

    public static CarMessage buildBluetoothMacInfo(UCarProto.BluetoothMacInfo message) {
        return frame(TYPE_BLUETOOTH_MAC_INFO, message);
    }

    public static CarMessage buildAppListChanged(UCarProto.AppListChanged message) {
        return frame(TYPE_APP_LIST_CHANGED, message);
    }

    public static CarMessage buildAppListResponse(UCarProto.GetAppListResponse message, int sequence) {
        return new CarMessage(TYPE_APP_LIST_RESPONSE, sequence, message.toByteArray(), true);
    }

    public static UCarProto.GetAppDetailInfoRequest parseAppDetailInfoRequest(CarMessage message) {
        return parse(message, UCarProto.GetAppDetailInfoRequest.parser());
    }

    public static CarMessage buildAppDetailInfoResponse(UCarProto.GetAppDetailInfoResponse message, int sequence) {
        return new CarMessage(TYPE_APP_DETAIL_INFO_RESPONSE, sequence, message.toByteArray(), true);
    }

    public static UCarProto.InvokeApp parseInvokeApp(CarMessage message) {
        return parse(message, UCarProto.InvokeApp.parser());
    }

    public static CarMessage buildUCarConfigRequest(UCarProto.GetUCarConfigRequest message) {
        return frame(TYPE_UCAR_CONFIG_REQUEST, message);
    }

    public static UCarProto.GetUCarConfigResponse parseUCarConfigResponse(CarMessage message) {
        return parse(message, UCarProto.GetUCarConfigResponse.parser());
    }

    public static CarMessage buildAddNotification(UCarProto.AddNotification message) {
        return frame(TYPE_ADD_NOTIFICATION, message);
    }

    public static CarMessage buildDeleteNotification(UCarProto.DeleteNotification message) {
        return frame(TYPE_DELETE_NOTIFICATION, message);
    }

    public static CarMessage buildClickNotification(UCarProto.ClickNotification message) {
        return frame(TYPE_CLICK_NOTIFICATION, message);
    }

    public static UCarProto.ClickNotification parseClickNotification(CarMessage message) {
        return parse(message, UCarProto.ClickNotification.parser());
    }

    public static CarMessage encodeNetworkNotification(UCarProto.NetWorkNotification message) {
        return frame(TYPE_NETWORK_NOTIFICATION, message);
    }

    public static UCarProto.PauseCast parsePauseCast(CarMessage message) {
        return parse(message, UCarProto.PauseCast.parser());
    }

    public static CarMessage encodeShareNetwork(UCarProto.ShareNetwork message) {
        return frame(TYPE_SHARE_NETWORK, message);
    }

    public static UCarProto.ShareNetwork parseShareNetwork(CarMessage message) {
        return parse(message, UCarProto.ShareNetwork.parser());
    }

    public static CarMessage encodeAuthRequest(UCarProto.AuthRequest message) {
        return frame(TYPE_AUTH_REQUEST, message);
    }

    public static UCarProto.AuthResponse decodeAuthResponse(CarMessage message) {
        return parse(message, UCarProto.AuthResponse.parser());
    }

    public static CarMessage encodeAuthConfirm(UCarProto.AuthConfirm message) {
        return frame(TYPE_AUTH_CONFIRM, message);
    }
}

package carlink.wireless;

import android.os.ParcelUuid;

/**
 * What a carlink car puts in its BLE advertisement: its service, and the service data of the
 * advertisement and of the scan response.
 */
public final class GattUuids {
    private GattUuids() {
    }

    public static final class GattServiceUuids {
        public static final ParcelUuid CARLINK_SERVICE = ParcelUuid.fromString(CastConstants.GattUuid.SERVICE.getUuid().toString());
    }

    public static final class GattCharacteristicUuids {
        public static final ParcelUuid DATA = CastConstants.UcarUuids.DATA;
        public static final ParcelUuid RESPONSE = ParcelUuid.fromString("6f6a0012-8e2a-4b5c-9c61-3f1e5a7b0c01");
    }
}

// Stands in for the car head unit's wireless carlink identities (its GATT service and
// characteristic UUIDs, the BLE scan and service-data UUIDs of carlink and GaldeRa cars), which the
// car side defines and the app does not give: placeholder values that the app and a car stand-in share.
package carlink.wireless;

import android.os.ParcelUuid;

import java.util.UUID;

/**
 * Constants of the wireless carlink protocol: the car's BLE GATT service and characteristics, the
 * BLE scan identities of carlink and GaldeRa cars, and the custom-data markers of the connect
 * request.
 */
public final class CastConstants {
    /** custom_data markers; [0] marks a car with two audio channels. */
    public static final String[] WIRELESS_CUSTOM_DATA = {"0001"};

    private CastConstants() {
    }

    public enum GattUuid {
        SERVICE("6f6a0001-8e2a-4b5c-9c61-3f1e5a7b0c01"),
        CLIENT_INFO("6f6a0002-8e2a-4b5c-9c61-3f1e5a7b0c01"),
        RECEIVER_P2P("6f6a0003-8e2a-4b5c-9c61-3f1e5a7b0c01"),
        P2P_ADDRESS("6f6a0004-8e2a-4b5c-9c61-3f1e5a7b0c01");

        private final UUID uuid;

        GattUuid(String uuid) {
            this.uuid = UUID.fromString(uuid);
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    /** The name of a known characteristic for the log, else the uuid itself. */
    public static String uuidName(String uuid) {
        for (GattUuid gattUuid : GattUuid.values()) {
            if (gattUuid.getUuid().toString().equalsIgnoreCase(uuid)) {
                return gattUuid.name();
            }
        }
        return uuid;
    }

    public static final class UcarUuids {
        public static final ParcelUuid SCAN = ParcelUuid.fromString("6f6a0010-8e2a-4b5c-9c61-3f1e5a7b0c01");
        public static final ParcelUuid DATA = ParcelUuid.fromString("6f6a0011-8e2a-4b5c-9c61-3f1e5a7b0c01");
    }

    public static final class GalderaUuids {
        public static final ParcelUuid SCAN = ParcelUuid.fromString("6f6a0020-8e2a-4b5c-9c61-3f1e5a7b0c01");
    }
}

package com.xiaomi.ai.android.utils;

import com.google.protobuf.Internal;

public class VisionUtils {
    public enum ImageSource implements Internal.EnumLite {
        CAMERA_FOV30(0),
        CAMERA_FOV120(1);
        /**
         * These must match the constructor arguments above, since getNumber returns the stored value.
         */
        public static final int CAMERA_FOV30_VALUE = 0;
        public static final int CAMERA_FOV120_VALUE = 1;


        public static Internal.EnumLiteMap<ImageSource> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Lookup by number delegates to forNumber, so the map, valueOf and the verifier share one
         * mapping.
         */
        private static final Internal.EnumLiteMap<ImageSource> internalValueMap = new Internal.EnumLiteMap<ImageSource>() {
            @Override
            public ImageSource findValueByNumber(int number) {
                return ImageSource.forNumber(number);
            }
        };

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static ImageSource valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only 0 and 1 map to constants. Any other number, including negatives, returns null, so
         * callers must handle null.
         */
        public static ImageSource forNumber(int value) {
            if (value == 0) {
                return CAMERA_FOV30;
            } else if (value != 1) {
                return null;
            } else {
                return CAMERA_FOV120;
            }
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return ImageSourceVerifier.verifier;
        }

        private final int value;

        private ImageSource(int value) {
            this.value = value;
        }

        public static final class ImageSourceVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier verifier = new ImageSourceVerifier();

            @Override // com.google.protobuf.Internal.EnumVerifier
            public boolean isInRange(int number) {
                // A number is in range exactly when forNumber knows it, so a new constant needs only a
                // new branch in forNumber.
                return ImageSource.forNumber(number) != null;
            }
        }
    }
}

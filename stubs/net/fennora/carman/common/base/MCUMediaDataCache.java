// Stand-in for the partner head unit SDK's mirror frame source for MCU head units
// (net.fennora.carman.common.base), written from MCU_C2P_START_MIRROR: keeps the requested config and
// makes the ImageReader the phone's frames are drawn into, at the requested size.
package net.fennora.carman.common.base;

import android.graphics.PixelFormat;
import android.media.ImageReader;

public final class MCUMediaDataCache {
    private static final MCUMediaDataCache INSTANCE = new MCUMediaDataCache();
    private MCUDataConfig dataConfig;
    private ImageReader imageReader;

    public static MCUMediaDataCache getInstance() {
        return INSTANCE;
    }

    public synchronized MCUDataConfig getDataConfig() {
        return dataConfig;
    }

    public synchronized void setDataConfig(MCUDataConfig config) {
        dataConfig = config;
    }

    public synchronized ImageReader getImageReader() {
        return imageReader;
    }

    /** (Re)creates the reader for the stored config; keepOld keeps a reader of the same size. */
    public synchronized void initImageReader(boolean keepOld) {
        if (dataConfig == null || dataConfig.width <= 0 || dataConfig.height <= 0) {
            return;
        }
        if (imageReader != null) {
            if (keepOld && imageReader.getWidth() == dataConfig.width && imageReader.getHeight() == dataConfig.height) {
                return;
            }
            imageReader.close();
        }
        imageReader = ImageReader.newInstance(dataConfig.width, dataConfig.height, PixelFormat.RGBA_8888, 2);
    }
}

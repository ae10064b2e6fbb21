package device;

/**
 * The phone's video encoders as reported to the cast library: for AVC and HEVC whether they can be
 * used (1) and the largest size and frame rate.
 */
public class CodecCapability {
    private int avcSupported;
    private int avcWidth;
    private int avcHeight;
    private int avcFps;
    private int hevcSupported;
    private int hevcWidth;
    private int hevcHeight;
    private int hevcFps;

    public void setAvcCapability(int supported, int width, int height, int fps) {
        avcSupported = supported;
        avcWidth = width;
        avcHeight = height;
        avcFps = fps;
    }

    public void setHevcCapability(int supported, int width, int height, int fps) {
        hevcSupported = supported;
        hevcWidth = width;
        hevcHeight = height;
        hevcFps = fps;
    }

    public boolean isAvcSupported() {
        return avcSupported == 1;
    }

    public int getAvcWidth() {
        return avcWidth;
    }

    public int getAvcHeight() {
        return avcHeight;
    }

    public int getAvcFps() {
        return avcFps;
    }

    public boolean isHevcSupported() {
        return hevcSupported == 1;
    }

    public int getHevcWidth() {
        return hevcWidth;
    }

    public int getHevcHeight() {
        return hevcHeight;
    }

    public int getHevcFps() {
        return hevcFps;
    }

    /** The default encoder size: AVC, which every capability reports. */
    public int getWidth() {
        return avcWidth;
    }

    public int getHeight() {
        return avcHeight;
    }

    /** The largest size any usable encoder takes. */
    public int getMaxWidth() {
        return isHevcSupported() ? Math.max(avcWidth, hevcWidth) : avcWidth;
    }

    public int getMaxHeight() {
        return isHevcSupported() ? Math.max(avcHeight, hevcHeight) : avcHeight;
    }

    /** 1 when the largest size is landscape (wider than high), else 0. */
    public int getOrientation() {
        return getMaxWidth() > getMaxHeight() ? 1 : 0;
    }

    /** 1 when the default size is landscape, else 0. */
    public int getDefaultOrientation() {
        return avcWidth > avcHeight ? 1 : 0;
    }

    @Override
    public String toString() {
        return "CodecCapability{avc=" + avcSupported + " " + avcWidth + "x" + avcHeight + "@" + avcFps
                + ", hevc=" + hevcSupported + " " + hevcWidth + "x" + hevcHeight + "@" + hevcFps + "}";
    }
}

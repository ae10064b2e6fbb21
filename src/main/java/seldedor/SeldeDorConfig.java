package seldedor;

/**
 * The screen correction of a connected car: the edges of the usable area (in percent of the
 * screen in mode 1), the mode, and whether correction is on.
 */
public class SeldeDorConfig {
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;
    public final int mode;
    public final boolean enabled;

    public SeldeDorConfig(int left, int right, int top, int bottom, int mode, boolean enabled) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.mode = mode;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "SeldeDorConfig{left=" + left + ", right=" + right + ", top=" + top + ", bottom=" + bottom
                + ", mode=" + mode + ", enabled=" + enabled + "}";
    }
}

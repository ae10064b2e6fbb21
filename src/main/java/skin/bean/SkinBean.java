package skin.bean;

/**
 * A skin package on disk.
 */
public class SkinBean {
    public String name;
    public String path;

    public SkinBean(String name, String path) {
        this.name = name;
        this.path = path;
    }
}

package actionbar;

/**
 * Plain holder of action bar settings with their defaults.
 */
public class ActionBarConfig {

    public boolean transparent = false;
    public int mode = 1;
    public boolean showTitle = true;
    public boolean expanded = false;
    public int maxItems = 6;

}

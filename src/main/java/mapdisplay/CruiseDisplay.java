package mapdisplay;

/**
 * A map display that may be resizing while the map cruises; the launcher activity asks it before
 * starting the map.
 */
public interface CruiseDisplay {
    void logState(String from);

    boolean isResizeDisplay();
}

package pelvibex;

/**
 * Told the result of the car/app version check before a connection goes on.
 */
public interface VersionCheckListener {
    void onVersionChecked(boolean success);
}

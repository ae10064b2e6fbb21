/*
 * Callback for a foreground app change, also given the previously reported package.
 */
package app.foreground;

public interface AppChangedListener {
    void onAppChanged(String packageName, String className, String lastPackage);
}

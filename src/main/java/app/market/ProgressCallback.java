/*
 * Listener with hooks for a start with package name and state, progress per URL, and finish.
 */
package app.market;

public interface ProgressCallback {
         void onStart(String packageName, int state);
         void onUpdate(String apkUrl, int progress);
         void onFinish();
    }

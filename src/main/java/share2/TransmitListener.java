/*
 * Declares the same three transfer events as TransmitCallback, here used for listeners and
 * observer adapters.
 */
package share2;

public interface TransmitListener {
    void onTransmitFinish(boolean receive, String taskId, String errMsg);

    void onTransmitProgress(boolean receive, String taskId, long total, long progress);

    void onTransmitStatusChange(boolean receive, String taskId, int status);
}

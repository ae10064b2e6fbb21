package listener;

/**
 * Listener of the file-share tasks the transfer manager runs; registered through
 * TransferManager.addTaskListener.
 */
public interface TaskListener {
}

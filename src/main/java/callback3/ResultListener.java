package callback3;

public interface ResultListener {

    /**
     * Reports progress while the operation is still running.
     */
    public void onProgress(int progress);

    public void onError(int errCode);

    /**
     * Delivers the final result together with a status value.
     */
    public void onCompleted(ContextHolder typedContext, int status);

}

/*
 * Handles the fetch for the first sentence of a text. A URL is posted to the handler as a
 * SentenceReadyTask, and an error reruns the whole text start with one fewer retry until none
 * remain.
 */
package app.speech;

import android.os.Handler;

public class SentenceFetchCallback implements FetchCallback {
    public final TtsPlayback owner;
    public final int index;
    public final int retries;
    public final String text;

    public SentenceFetchCallback(TtsPlayback playback, int index, int retries, String text) {
        this.owner = playback;
        this.index = index;
        this.retries = retries;
        this.text = text;
    }

    @Override
    public void onFetched(final String url) {
        Handler handler = owner.handler;
        SentenceReadyTask task = new SentenceReadyTask(this, url);
        handler.post(task);
    }

    @Override
    public void onError(String error) {
        if (retries > 0) {
            owner.postStart(text, retries - 1);
        } else {
            owner.handleFetchError(error);
        }
    }
}

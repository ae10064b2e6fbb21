/*
 * Starts a fresh player chain with the first sentence's audio, drops that sentence from the
 * pending queue and schedules a load for the next one.
 */
package app.speech;

public class SentenceReadyTask implements Runnable {
    public final SentenceFetchCallback owner;
    public final String sentence;

    public SentenceReadyTask(SentenceFetchCallback callback, String sentence) {
        this.owner = callback;
        this.sentence = sentence;
    }

    @Override
    public void run() {
        owner.owner.playUrl(sentence, true, owner.index);
        owner.owner.pendingSentences.poll();
        owner.owner.scheduleLoad(false);
    }
}

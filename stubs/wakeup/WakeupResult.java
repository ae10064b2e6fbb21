// Stand-in for the wake-word SDK's detection result: the phrase spotted and whether it is the wake word.
package wakeup;

public class WakeupResult {
    private final String phrase;
    private final boolean wakeup;

    public WakeupResult(String phrase, boolean wakeup) {
        this.phrase = phrase;
        this.wakeup = wakeup;
    }

    public String getPhrase() {
        return phrase;
    }

    public boolean isWakeup() {
        return wakeup;
    }
}

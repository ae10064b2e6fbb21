package app.flags;

public final class AudioStateReporter {

    /**
     * The flags are static, so every instance shares them.
     */
    public static volatile boolean firstFlag = false;

    public static volatile boolean secondFlag = false;

    public static volatile boolean thirdFlag = false;

    public static volatile AudioStateReporter instance;

    /**
     * 获取AudioStateReporter实例
     *
     * @return AudioStateReporter实例
     */
    public static AudioStateReporter getInstance() {
        // Double-checked locking. It depends on instance being volatile so that a partly built
        // object is never seen.
        if (instance == null) {
            synchronized (AudioStateReporter.class) {
                if (instance == null) {
                    instance = new AudioStateReporter();
                }
            }
        }
        return instance;
    }

    public boolean isThirdFlag() {
        return thirdFlag;
    }

    /**
     * 重置三个标志位为false
     */
    public void reset() {
        firstFlag = false;
        secondFlag = false;
        thirdFlag = false;
    }

    /**
     * 设置第三个标志
     *
     * @param realShowScreen 为0时第三个标志为true，否则为false
     */
    public void setThirdFlag(int realShowScreen) {
        // Only 0 sets the flag. Any other value, including negatives, clears it.
        thirdFlag = (realShowScreen == 0);
    }

    /** Whether the car-side voice assistant (audio type 3) is recording; set by reportState. */
    public static volatile boolean vrActive = false;

    /** A new audio session begins: every flag is cleared. */
    public void start() {
        reset();
        vrActive = false;
    }

    /**
     * The car accepted an assistant (VR) record state: 0 = started, anything else = stopped
     * (AudioRecorder.sendCarMicState).
     */
    public void reportState(int startOrStopFlag) {
        vrActive = startOrStopFlag == 0;
    }

    public boolean isVrActive() {
        return vrActive;
    }
}

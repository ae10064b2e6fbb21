package app.focus;

import java.util.Observable;

/**
 * Whether a car page holds a focused view, shared with whoever observes it.
 */
public class ObservableFlag extends Observable {
    private static final ObservableFlag INSTANCE = new ObservableFlag();
    private boolean flag;

    public static ObservableFlag getInstance() {
        return INSTANCE;
    }

    public void setFlag(boolean flag) {
        if (this.flag != flag) {
            this.flag = flag;
            setChanged();
            notifyObservers(flag);
        }
    }
}

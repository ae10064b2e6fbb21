// Stands in for the maker's miuix Folme animation config: the listeners told of a transition.
package miuix.animation.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miuix.animation.listener.TransitionListener;

public class AnimConfig {
    public final List<TransitionListener> listeners = new ArrayList<>();

    public AnimConfig addListeners(TransitionListener... added) {
        Collections.addAll(listeners, added);
        return this;
    }
}

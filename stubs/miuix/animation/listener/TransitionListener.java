// Stands in for the maker's miuix Folme transition listener: told when a transition to a state
// (its tag) begins and completes. Subclasses override what they need.
package miuix.animation.listener;

public class TransitionListener {
    public void onBegin(Object toTag) {
    }

    public void onComplete(Object toTag) {
    }
}

/*
 * Delivers back-press events through LiveData to fragments, using a stack of lifecycle-owner hash
 * codes. observe pushes the owner's hash code, clears that hash again when the owner is destroyed,
 * and subscribes a wrapper observer. dispatchBackPressed pops the newest hash code and publishes
 * it to every active observer, then publishes null. The wrappers skip null, so the reset is never
 * delivered and late subscribers do not replay the event.
 */
package animation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.jalririx.common.utils.LogUtils;

import java.util.Collections;
import java.util.LinkedList;

/**
 * 事件分发和监听
 */
public class FragmentBackPressedListener {
    public final MutableLiveData<Integer> backPressedData = new MutableLiveData<>();
    /**
     * Hash codes in registration order with the newest at the tail; repeated observe or push calls
     * can create duplicates.
     */
    public final LinkedList<Integer> hashCodeStack = new LinkedList<>();

    private void notifyObserver(Observer<Integer> observer, Integer b) {
        if (b == null) {
            return;
        }
        observer.onChanged(b);
        // If no observers remain after delivery, the value is cleared so the next subscriber does
        // not receive a stale hash code.
        if (!backPressedData.hasObservers()) {
            LogUtils.warn("FragmentMgrBackPressedListener",
                    "Observers is empty, reset the value");
            backPressedData.setValue(null);
        }
    }

    public MutableLiveData<Integer> getBackPressedData() {
        return backPressedData;
    }

    public void observe(LifecycleOwner owner, Observer<Integer> observer) {
        if (owner == null || observer == null) {
            LogUtils.warn("FragmentMgrBackPressedListener", "Owner or observer is null");
            return;
        }
        int hashCode = owner.hashCode();
        hashCodeStack.add(hashCode);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Removes every copy of this hash code, including duplicates.
                hashCodeStack.removeAll(Collections.singleton(hashCode));
            }
        });
        LogUtils.info("FragmentMgrBackPressedListener", "hashCode " + hashCode
                + " size "
                + hashCodeStack.size());
        // Keeps one wrapper per owner, so observing again replaces the old observer, although the
        // hash code is still pushed again.
        backPressedData.removeObservers(owner); // 清除原有监听器
        backPressedData.observe(
                owner, (Integer b) -> FragmentBackPressedListener.this.notifyObserver(observer, b));
    }

    public void dispatchBackPressed() {
        // pollLast returns null on an empty stack; that null is published and then filtered out by
        // notifyObserver.
        Integer fragmentHashCode = hashCodeStack.pollLast();
        LogUtils.info("FragmentMgrBackPressedListener", " size " + hashCodeStack.size()
                + " hashCode "
                + fragmentHashCode);
        backPressedData.setValue(fragmentHashCode); // 发送返回事件
        backPressedData.setValue(null);
    }

    /**
     * Pushes onto the stack without subscribing or registering destroy cleanup.
     */
    public void push(int hashCode) {
        hashCodeStack.add(hashCode);
    }
}

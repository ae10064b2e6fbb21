package app.gate;

import android.view.KeyEvent;
import app.galdera.CallStateManager;
import app.carlink2.CarlinkAudioConfig;
import app.carlink3.AlraRenAudioConfig;
import com.jalririx.common.utils.ConnectTypeUtil;

/**
 * Routes audio and key queries to the config of whichever connection type is active; AlraRen
 * is checked before Galdera, so it wins if both report true.
 */
public class FeatureGate {
    public static volatile FeatureGate instance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static FeatureGate getInstance() {
        if (instance == null) {
            synchronized (FeatureGate.class) {
                if (instance == null) {
                    instance = new FeatureGate();
                }
            }
        }
        return instance;
    }

    /**
     * With neither AlraRen nor Galdera connected, this is always false.
     */
    public boolean isSupported() {
        if (ConnectTypeUtil.isAlraRen()) {
            return AlraRenAudioConfig.getInstance().isAudioMixEnabled();
        }
        if (ConnectTypeUtil.isGaldera()) {
            return CallStateManager.getInstance().isAudioMixEnabled();
        }
        return false;
    }

    public boolean isOpen() {
        if (ConnectTypeUtil.isAlraRen()) {
            return AlraRenAudioConfig.getInstance().isSupportsCarMic();
        }
        if (ConnectTypeUtil.isGaldera()) {
            return CallStateManager.getInstance().getMediaSupported();
        }
        // Unlike the other getters, the fallback for other connection types is true, not false.
        return true;
    }

    public boolean isActive() {
        if (ConnectTypeUtil.isAlraRen()) {
            return AlraRenAudioConfig.getInstance().isUsePhoneMic();
        }
        if (ConnectTypeUtil.isGaldera()) {
            return CallStateManager.getInstance().getUsePhoneMic();
        }
        // Other connection types follow the Carlink enabled flag instead of a fixed default.
        return CarlinkAudioConfig.getInstance().isCarlinkEnabled();
    }

    /**
     * Only Galdera has a paused state; every other connection reports false.
     */
    public boolean isPaused() {
        if (ConnectTypeUtil.isGaldera()) {
            return CallStateManager.getInstance().isMixingCar();
        }
        return false;
    }

    // 87 / 88: media next / media previous key codes
    public boolean isMediaKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    }

    /**
     * Writes to exactly one backing config, chosen by the same AlraRen-then-Galdera order as
     * the getters.
     */
    public void setMode(boolean enabled) {
        if (ConnectTypeUtil.isAlraRen()) {
            AlraRenAudioConfig.getInstance().setUsePhoneMic(enabled);
        } else if (ConnectTypeUtil.isGaldera()) {
            CallStateManager.getInstance().setUsePhoneMic(enabled);
        } else {
            CarlinkAudioConfig.getInstance().setCarlinkEnabled(enabled);
        }
    }
}

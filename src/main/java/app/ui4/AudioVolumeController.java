/*
 * Connects an IosColumnAudioView to plus and minus buttons. A button click steps the volume by the
 * view's offset, clamps it to the range 0 to max, pushes it to the view and updates which buttons
 * are enabled. The view's volume-change callback then sends the value to CallStateManager,
 * choosing setters by volume type and by isLinked. The constructor sets the volume type and then
 * attaches the listeners; release detaches them.
 */
package app.ui4;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.galdera.CallStateManager;

import com.jalririx.common.view.IosColumnAudioView;

/**
 * 音量控制器
 * 通过组合的方式将 IosColumnAudioView 和音量加/减按钮连接在一起
 */
public class AudioVolumeController implements View.OnClickListener, IosColumnAudioView.OnVolumeChangedListener {

    public final IosColumnAudioView volumeView;
    public final ImageView plusButton;
    public final ImageView minusButton;
    /**
     * Chooses between the Bluetooth setters (true) and the plain setters (false) for media and
     * assistant volume in onVolumeChanged.
     */
    public final boolean isLinked;

    /**
     * 构造函数
     * 
     * @param volumeView 音量控制视图
     * @param plusButton 音量增加按钮
     * @param minusButton 音量减小按钮
     * @param volumeType 音量类型
     * @param isLinked 是否联动（媒体和助手音频联动）
     */
    public AudioVolumeController(@NonNull IosColumnAudioView volumeView,
                                 @NonNull ImageView plusButton,
                                 @NonNull ImageView minusButton,
                                 IosColumnAudioView.AudioVolumeType volumeType,
                                 boolean isLinked) {
        this.volumeView = volumeView;
        this.plusButton = plusButton;
        this.minusButton = minusButton;
        this.isLinked = isLinked;
        
        // 设置音量类型
        volumeView.setVolumeType(volumeType, isLinked);
        
        // 设置 listener
        setupListeners();
    }

    /**
     * 处理音量加减按钮点击
     */
    @Override
    public void onClick(View view) {
        // A click from any view other than the two buttons yields 0 from getVolumeForView, which
        // sets the volume to zero.
        int volume = getVolumeForView(view);
        volumeView.setAudioVolume(volume);
        
        // 更新按钮状态
        if (volume == 0) {
            minusButton.setEnabled(false);
            plusButton.setEnabled(true);
        } else if (volume == volumeView.getVolumeMax()) {
            plusButton.setEnabled(false);
            minusButton.setEnabled(true);
        } else {
            plusButton.setEnabled(true);
            minusButton.setEnabled(true);
        }
    }

    /**
     * 处理音量值变化回调
     */
    @Override
    public void onVolumeChanged(IosColumnAudioView.AudioVolumeType volumeType, int volumeValue) {
        // Types not listed in this switch send no volume to CallStateManager.
        switch (volumeType) {
            case MediaVolume:
                if (isLinked) {
                    // 联动模式
                    CallStateManager.getInstance().setBluetoothMediaVolume(volumeValue);
                } else {
                    // 非联动模式
                    CallStateManager.getInstance().setMediaVolume(volumeValue);
                }
                break;
            case NavigationVolume:
                CallStateManager.getInstance().setNavigationVolume(volumeValue);
                break;
            case SelteToVolume:
                if (isLinked) {
                    // 联动模式
                    CallStateManager.getInstance().setBluetoothVrVolume(volumeValue);
                } else {
                    // 非联动模式
                    CallStateManager.getInstance().setSeltetoVolume(volumeValue);
                }
                break;
            // Total volume fans one value out to three setters: assistant and media (through the
            // Bluetooth or plain setters depending on isLinked), then navigation.
            case AllVolume:
                if (isLinked) {
                    // 联动模式：设置助手和媒体音量
                    CallStateManager.getInstance().setBluetoothVrVolume(volumeValue);
                    CallStateManager.getInstance().setBluetoothMediaVolume(volumeValue);
                } else {
                    // 非联动模式：分别设置
                    CallStateManager.getInstance().setSeltetoVolume(volumeValue);
                    CallStateManager.getInstance().setMediaVolume(volumeValue);
                }
                // 总音量也要同步导航音量
                CallStateManager.getInstance().setNavigationVolume(volumeValue);
                break;
        }
    }

    /**
     * 获取指定控件对应的音量值
     */
    public final int getVolumeForView(View view) {
        // Plus is capped at the view's max, and the final Math.max keeps minus from going below
        // zero. Example with offset 5 and max 15: plus at 12 gives 15, minus at 2 gives -3 and
        // then 0.
        int currentVolume = volumeView.getCurrentVolume();
        int targetVolume = 0;
        
        if (view == plusButton) {
            targetVolume = Math.min(currentVolume + volumeView.getAddOffsetSize(), volumeView.getVolumeMax());
        } else if (view == minusButton) {
            targetVolume = currentVolume - volumeView.getAddOffsetSize();
        }
        
        return Math.max(targetVolume, 0);
    }

    /**
     * 设置圆角半径
     */
    public void setRadius(float xyRadius) {
        if (volumeView != null) {
            volumeView.setXYRadius(xyRadius);
        }
    }

    /** Detaches the listeners that setupListeners set. */
    public void release() {
        // After this, clicks and volume callbacks no longer reach this controller. The volume type
        // set in the constructor stays on the view.
        plusButton.setOnClickListener(null);
        minusButton.setOnClickListener(null);
        volumeView.setOnVolumeChangedListener(null);
    }

    /**
     * 配置监听器和标签
     */
    public final void setupListeners() {
        // Called from the constructor after the fields are assigned, so onClick and
        // onVolumeChanged always see the buttons and isLinked set.
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        volumeView.setOnVolumeChangedListener(this);
        volumeView.setEnabled(false);
        
        // 设置焦点标签
        plusButton.setTag("setting_focus");
        minusButton.setTag("setting_focus");
    }
}

/*
 * Shows a Bluetooth toggle. Each change is reported to RemoteSearchManager and then confirmed on a
 * background thread. Turning the toggle on waits up to 6000 ms for the adapter's LE advertiser to
 * appear. The result is posted to the main thread, which re-enables the button and, if the wait
 * ran out, reverts it to off and shows a toast. When the worker finishes and the button reads as
 * checked, message 3 goes to the handler passed in at construction. viewHolder and lastEnableTime
 * are shared between the main thread and the worker.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ThreadUtil;
import app.interaction.InteractionHolder;
import app.voice.assistant.AppRegistry;
import card.BaseCard;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import com.xiaomi.voiceassistant.utils.RemoteSearchManager;

import miuix.slidingwidget.widget.SlidingButton;

public class SwitchBluetoothCard extends BaseCard {
    /**
     * Set on the main thread when the switch turns on. The worker and updateSwitch both compare it
     * against the 6000 ms limit.
     */
    public long lastEnableTime;
    /**
     * Assigned on bind; until then updateSwitch only logs a warning.
     */
    public TextViewHolder viewHolder;
    public ToggleListener toggleListener = new ToggleListener();
    public Handler handler;

    public SwitchBluetoothCard(int cardType, Handler handler) {
        super(cardType);
        this.handler = handler;
    }

    public class ToggleListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Runs off the main thread; waits in 100 ms steps until the LE advertiser exists, used as
         * a sign that enabling has finished, for at most 6000 ms after lastEnableTime.
         */
        private void applyChange(boolean isChecked) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeAdvertiser advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
            if (isChecked) {
                // 等待蓝牙 LE 广播器可用
                while (advertiser == null && System.currentTimeMillis() - lastEnableTime <= 6000) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        LogUtils.error("SwitchBluetoothCard", "thread sleep fail: " + e.getLocalizedMessage());
                    }
                    advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
                }
                switchState(isChecked);
            } else {
                switchState(isChecked);
            }
            if (TextViewHolder.getSwitchButton(viewHolder).isChecked()) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The button stays disabled until updateSwitch re-enables it, so the user cannot
            // toggle again while a worker runs. The status 1 or 0 is reported before the wait.
            buttonView.setChecked(isChecked);
            buttonView.setEnabled(false);
            int enabled = 0;
            if (isChecked) {
                enabled = 1;
                lastEnableTime = System.currentTimeMillis();
            }
            RemoteSearchManager.getInstance().setStatus("Bluetooth", enabled);
            new Thread(() -> applyChange(isChecked)).start();
        }
    }

    public static class TextViewHolder extends BaseCardViewHolder {
        public TextViewHolder(View itemView) {
            super(itemView);
        }

        public static TextView getTitleView(TextViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public static SlidingButton getSwitchButton(TextViewHolder viewHolder) {
            return viewHolder.switchButton;
        }

        public TextView titleView;
        public SlidingButton switchButton;
    }

    /**
     * Runs on the main thread. If the switch is on and more than 6000 ms have passed since
     * lastEnableTime, the worker gave up waiting. Setting the switch back to false then fires
     * toggleListener again with false, which starts a disable pass.
     */
    private void updateSwitch(boolean checked) {
        TextViewHolder holder = viewHolder;
        if (null != holder) {
            TextViewHolder.getSwitchButton(holder).setEnabled(true);
            TextViewHolder.getSwitchButton(holder).setChecked(checked);
            // 蓝牙开关未开关成功时特殊优化
            if (checked && System.currentTimeMillis() - lastEnableTime > 6000) {
                Toast.makeText(AppRegistry.getAppContext(),
                        "\u84dd\u7259\u5f00\u542f\u5931\u8d25\u4e86\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                        Toast.LENGTH_SHORT).show();
                TextViewHolder.getSwitchButton(holder).setChecked(false);
            }
            //更新互动卡片的暗语播报文字
            InteractionHolder.get(TextViewHolder.getSwitchButton(holder)).clearTexts().addAction(InteractionHolder.ACTION_CLICK).addText(
                    0, TextViewHolder.getSwitchButton(holder).isChecked() ? AppRegistry.getAppContext()
                            .getString(R.string.card_speak_to_do_off) : AppRegistry.getAppContext().
                            getString(R.string.card_speak_to_do_on));
        } else {
            LogUtils.warn("SwitchBluetoothCard", "onSwitchStateChanged failed to notify setEnabled false");
        }

    }

    public final void switchState(boolean checked) {
        ThreadUtil.postToMain(() -> updateSwitch(checked));
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
        // Stored so that later worker results can update this holder. The same listener instance
        // is attached on every bind.
        viewHolder = (TextViewHolder) holder;
        TextViewHolder.getTitleView(viewHolder).setText(R.string.mobilecontrol_bluetooth);
        TextViewHolder.getSwitchButton(viewHolder).setOnCheckedChangeListener(toggleListener);
        //init the interaction holder
        InteractionHolder.get(TextViewHolder.getSwitchButton(viewHolder)).clearTexts().addAction(InteractionHolder.ACTION_CLICK).addText(
                0, TextViewHolder.getSwitchButton(viewHolder).isChecked() ? AppRegistry.getAppContext()
                        .getString(R.string.card_speak_to_do_off) : AppRegistry.getAppContext().
                        getString(R.string.card_speak_to_do_on));
    }
}

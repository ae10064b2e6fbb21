/*
 * Two-valued on/off state for a lucky-money button.
 */
package com.xiaomi.voiceassistant.luckymoney;

public enum LuckyMoneyManager$LuckyMoneyBtnState {
            ON, OFF
        }

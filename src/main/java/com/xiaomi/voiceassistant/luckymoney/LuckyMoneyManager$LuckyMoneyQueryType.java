/*
 * Names the six statistics about grabbed red packets that a lucky-money query can ask for.
 */
package com.xiaomi.voiceassistant.luckymoney;

public enum LuckyMoneyManager$LuckyMoneyQueryType {
        TOTAL_REMINDING_BONUS_SIZE, //一共抢过多少个红包
        TOTAL_MONEY, //一共抢过多少钱
        WECHAT_TOTAL_MONEY, //微信一共抢过多少钱
        QQ_TOTAL_MONEY, //QQ一共抢过多少钱
        MOST_BONUSES_IN_SENT_PERSON, //抢得最多的是谁发的红包
        MOST_BONUSES_IN_GROUPS //抢得最多的是哪个群发的红包
    }

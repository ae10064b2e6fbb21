package com.xiaomi.ai.android.state;

/**
 * 技能处理时各状态位
 */
public enum SkillStatus {

    /**
     * 等待NLP处理结果
     */
    WAITING_NLP,
    /**
     * 技能正在处理中
     */
    SKILL_PROCESSING,
    /**
     * 技能处理被取消
     */
    SKILL_CANCELED,
    /**
     * 技能处理结束
     */
    SKILL_FINISHED
}

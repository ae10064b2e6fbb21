/*
 * Holds one extracted slot value with its prefix, suffix, rewrite flag, name type and offline-ASR
 * flag. The name type is derived from the slot text by NameTypeUtils. offlineAsr is true exactly
 * when that type is NORMAL, unless a constructor is given it explicitly.
 */
package com.xiaomi.ai.domain.phonecall.common;

import com.xiaomi.ai.domain.phonecall.util.NameTypeUtils;

public class SlotRet {
    private String slot;
    private String prefix;
    private String suffix;
    private Boolean isQrw; //是否改写
    private NameType nameType;
    private boolean offlineAsr;

    /**
     * Leaves every reference field null and offlineAsr false.
     */
    public SlotRet() {

    }

    public SlotRet(String slot, String prefix, String suffix, Boolean isQrw) {
        this.slot = slot;
        this.prefix = prefix;
        this.suffix = suffix;
        this.isQrw = isQrw;
        this.nameType = NameTypeUtils.getNameType(slot);
        this.offlineAsr = isOfflineAsr(nameType);

    }

    /**
     * Takes offlineAsr from the caller instead of deriving it from the name type; the name type is
     * still derived.
     */
    public SlotRet(String slot, String prefix, String suffix, Boolean isQrw, Boolean offlineAsr) {
        this.slot = slot;
        this.prefix = prefix;
        this.suffix = suffix;
        this.isQrw = isQrw;
        this.nameType = NameTypeUtils.getNameType(slot);
        this.offlineAsr = offlineAsr;
    }

    /**
     * Copies every field as is, including an explicit offlineAsr that may differ from what the
     * name type alone would give.
     */
    public SlotRet(SlotRet slotRet) {
        this.slot = slotRet.slot;
        this.prefix = slotRet.prefix;
        this.suffix = slotRet.suffix;
        this.isQrw = slotRet.isQrw;
        this.nameType = slotRet.nameType;
        this.offlineAsr = slotRet.offlineAsr;
    }

    private boolean isOfflineAsr(NameType nameType) {
        return nameType.equals(NameType.NORMAL) ? true : false;
    }

    public NameType getNameType() {
        return nameType;
    }

    public boolean getOfflineAsr() {
        return offlineAsr;
    }

    public String getPrefix() {
        return prefix;
    }

    public Boolean getQrw() {
        return isQrw;
    }

    public String getSlot() {
        return slot;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setNameType(NameType nameType) {
        this.nameType = nameType;
    }

    public void setOfflineAsr(boolean offlineAsr) {
        this.offlineAsr = offlineAsr;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setQrw(Boolean qrw) {
        isQrw = qrw;
    }

    /**
     * Re-derives nameType and offlineAsr so that they stay in step with the new slot text.
     */
    public void setSlot(String slot) {
        this.slot = slot;
        this.nameType = NameTypeUtils.getNameType(slot);
        this.offlineAsr = isOfflineAsr(nameType);
    }

    /**
     * Replaces only the slot text and returns this for chaining; nameType and offlineAsr still
     * reflect the previous slot.
     */
    public SlotRet setSlot2(String slot) {
        this.slot = slot;
        return this;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}

/*
 * One position of a rule pattern. Trie matching is decided by the token and the referenced slot.
 * The element also carries a required slot value, a slot type check, start/end flags, a gap limit,
 * and the trie index that RuleTrie assigns on insert. Equality and the cached hash cover only
 * token and refSlot, so elements that differ only in refValue, maxWindow or flags land on the same
 * trie child. setToken and setRefSlot clear the cache so the hash follows those two fields.
 */
package valbetec;

import org.apache.commons.lang3.StringUtils;

import com.xiaomi.ai.nlp.lattice.rule.RefSlotType;

public class RuleElement {

    public String token;
    public String alias;
    public String refSlot;
    public String refValue;
    /**
     * Cached hash of token + "/" + refSlot; 0 means not yet computed.
     */
    public int hashCache = 0;

    public RefSlotType slotType;

    public boolean isStart = false;
    public boolean isEnd = false;

    /**
     * 最大 gap 的长度，-1 表示不限制
     */
    public int maxWindow = -1;

    /**
     * 在 trie 中的 index
     */
    public int index;

    public int getIndex() {
        return index;
    }

    public int getMaxWindow() {
        return maxWindow;
    }

    public String getAlias() {
        return alias;
    }

    public RuleElement() {
        this.slotType = RefSlotType.STRING;
    }

    /**
     * Copies every field except hashCache, which starts at 0. That is why the constructors below,
     * which replace token or refSlot directly, still hash on the new values.
     */
    public RuleElement(RuleElement copy) {
        this.token = copy.getToken();
        this.alias = copy.getAlias();
        this.refSlot = copy.getRefSlot();
        this.refValue = copy.getRefValue();
        this.slotType = copy.slotType;

        this.isStart = copy.isStart();
        this.isEnd = copy.isEnd();

        this.maxWindow = copy.maxWindow;
        this.index = copy.index;
    }

    public RuleElement(RuleElement copy, String token) {
        this(copy);
        this.token = token;
    }

    public RuleElement(String t, String s, String v) {
        this.token = t;
        this.refSlot = s;
        this.refValue = v;
        this.slotType = RefSlotType.STRING;
    }

    public RuleElement(RuleElement copy, String newToken, String newSlot) {
        this(copy);
        this.token = newToken;
        this.refSlot = newSlot;
    }

    public RefSlotType getSlotType() {
        return slotType;
    }

    public String getRefSlot() {
        return refSlot;
    }

    public String getRefValue() {
        return refValue;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only token and refSlot, so a lookup with token "<any>" reaches a trie child
        // keyed by an "<any>" element for the same slot.
        return (obj instanceof RuleElement) && (token.equals(((RuleElement) obj).token)) && refSlot.equals(((RuleElement) obj).refSlot);
    }

    public String getToken() {
        return token;
    }

    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public int hashCode() {
        // Same polynomial as String.hashCode over the joined text; for example, token "a" and
        // refSlot "b" hash the text "a/b". A result of 0 is recomputed on every call.
        final String s = token + "/" + refSlot;
        int h = hashCache;
        if (h == 0 && s.length() > 0) {
            char[] val = s.toCharArray();

            for (int i = 0; i < val.length; i++) {
                h = 31 * h + val[i];
            }
            hashCache = h;
        }
        return h;
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * Example: token "a", refSlot "s", refValue "v", isStart true and maxWindow 2 give
     * "a/s=v,is_start:true,max_wind:2". A blank refValue and default flags are left out.
     */
    public String toKeyString() {
        StringBuilder sb = new StringBuilder();
        sb.append(token).append("/").append(refSlot);
        if (StringUtils.isNotBlank(refValue)) {
            sb.append("=").append(refValue);
        }
        if (isStart) {
            sb.append(",is_start:").append(isStart);
        }

        if (isEnd) {
            sb.append(",is_end:").append(isEnd);
        }

        if (maxWindow != -1) {
            sb.append(",max_wind:").append(maxWindow);
        }
        return sb.toString();
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMaxWindow(int maxWindow) {
        this.maxWindow = maxWindow;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSlotType(RefSlotType slotType) {
        this.slotType = slotType;
    }

    public void setRefSlot(String refSlot) {
        // token/refSlot 变化后 clear hash cache.
        this.hashCache = 0;
        this.refSlot = refSlot;
    }

    public void setRefValue(String refValue) {
        this.refValue = refValue;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setToken(String token) {
        // token/refSlot 变化后 clear hash cache.
        this.hashCache = 0;
        this.token = token;
    }

    public String toString() {
        return "RuleElem{" +
                "token='" + token + '\'' +
                ", refSlot='" + refSlot + '\'' +
                ", hash=" + hashCache +
                ", maxWind=" + maxWindow +
                ", isStart=" + isStart +
                ", isEnd=" + isEnd +
                '}';
    }
}

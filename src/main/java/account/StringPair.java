/*
 * Immutable pair of strings with value-based equality and a comma-separated text form: encode
 * joins the two parts and parse splits such text back.
 */
package account;

import android.text.TextUtils;

public final class StringPair {

    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public static StringPair of(String first, String second) {
        return new StringPair(first, second);
    }

    /**
     * Returns null unless the text splits on commas into exactly two non-empty parts. Example:
     * "a,b" gives (a, b), but "a,b,c" has three parts, "a," becomes one part because split drops
     * trailing empty strings, and ",b" has an empty first part.
     */
    public static StringPair parse(String sign) {
        StringPair pair = null;
        if (TextUtils.isEmpty(sign)) {
            return pair;
        }
        String[] split = sign.split(",");
        if (split.length == 2 && !TextUtils.isEmpty(split[0])) {
            if (!TextUtils.isEmpty(split[1])) {
                pair = new StringPair(split[0], split[1]);
            }
        }

        return pair;
    }

    /**
     * A null part is written as the text null, and a part containing a comma will not parse back
     * into the same pair.
     */
    public String encode() {
        return String.format("%s,%s", first, second);
    }

    @Override
    public boolean equals(Object target) {
        if (this == target) {
            return true;
        }
        if (target != null && StringPair.class == target.getClass()) {
            StringPair other = (StringPair) target;
            if (this.first != null) {
                if (!this.first.equals(other.first)) {
                    return false;
                }
            } else if (other.first != null) {
                return false;
            }

            if (this.second != null) {
                return this.second.equals(other.second);
            } else return other.second == null;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Computes 31 times the first hash plus the second, counting null as 0, which matches the
        // null-tolerant equals.
        int result = this.first != null ? this.first.hashCode() : 0;
        result = 31 * result + (this.second != null ? this.second.hashCode() : 0);
        return result;
    }

}

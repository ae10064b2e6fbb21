/*
 * Immutable name/value pair for one HTTP header. equals compares both strings through
 * TextUtils.equals, which accepts nulls, and needs the exact Header class. hashCode combines both
 * strings as name * 31 + value.
 */
package app.network;

import android.text.TextUtils;

public final class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && Header.class == o.getClass()) {
            Header header = (Header) o;
            return TextUtils.equals(name, header.name) && TextUtils.equals(value, header.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = this.name.hashCode();
        int hashCode2 = this.value.hashCode();
        return (hashCode * 31) + hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Header[name=");
        stringBuilder.append(this.name);
        stringBuilder.append(",value=");
        stringBuilder.append(this.value);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}

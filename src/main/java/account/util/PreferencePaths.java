/*
 * Holds one constant: c_2.b joined with the "/pass/preference" suffix.
 */
package account.util;

import com.xiaomi.accountsdk.account.c_2;

public class PreferencePaths {
    public static final String preferencePath = c_2.b + "/pass/preference";
}

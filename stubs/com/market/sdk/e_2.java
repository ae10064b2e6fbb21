// Stand-in for the app store's client SDK (com.market.sdk, obfuscated): the store client. The store app is a
// host that is not here: its user agreement counts as not accepted, and downloads go to the store by intent.
package com.market.sdk;

public class e_2 {
    /** The store app's package. */
    public static final String f = "com.xiaomi.market";
    private static final e_2 instance = new e_2();
    private final c_2 control = new c_2(f);

    public static e_2 e() {
        return instance;
    }

    /** Whether the store's user agreement was accepted; without the store app it never was. */
    public boolean a() {
        return false;
    }

    /** The download control of the store. */
    public c_2 d() {
        return control;
    }
}

// Stand-in for the maker's account-manager SDK entry (sign-in service, not served anywhere): only
// the members the launcher calls. It reads the phone's own account list; with no account of the
// maker's type signed in, there is no account.
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class h_2 {
    public static final String ACCOUNT_TYPE = "com.xiaomi";
    private static h_2 instance;
    private static boolean useSystemAccount;
    private final Context context;

    private h_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Picks whether the system account list is used. */
    public static void v(Context context, boolean useSystem) {
        useSystemAccount = useSystem;
    }

    public static synchronized h_2 s(Context context) {
        if (instance == null) {
            instance = new h_2(context);
        }
        return instance;
    }

    /** The signed-in account, or null. */
    public Account e() {
        if (!useSystemAccount) {
            return null;
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }
}

// Stand-in for the maker's account-manager SDK entry (sign-in service, not served anywhere): only
// the members the launcher calls. With the system account chosen, the account is the one the account
// session (app.common.AccountSession) finds in the phone's account list; else there is none.
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.content.Context;

import app.common.AccountSession;

public class h_2 {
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
        return AccountSession.getAccount(context);
    }
}

// Stands in for the signed-in account session of the maker's account SDK (sign-in is a service of the
// maker's account app, not here): the user's account of type com.xiaomi as the system AccountManager
// holds it; signed out unless such an account is there.
package app.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import app.voice.assistant.AppContextHolder;

public class AccountSession {
    public static final String ACCOUNT_TYPE = "com.xiaomi";

    public static Account getAccount() {
        return getAccount(AppContextHolder.getContext());
    }

    public static Account getAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    public static Account getXiaomiAccount() {
        return getAccount();
    }

    public static boolean isLoggedIn() {
        return getAccount() != null;
    }

    public static String getAccountId() {
        Account account = getAccount();
        return account != null ? account.name : null;
    }
}

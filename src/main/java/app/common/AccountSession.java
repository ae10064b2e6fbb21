package app.common;

import android.accounts.Account;
import android.accounts.AccountManager;

import app.voice.assistant.AppContextHolder;

/**
 * The user's account on the device (account type com.xiaomi), as the system's AccountManager
 * holds it.
 */
public class AccountSession {
    public static final String ACCOUNT_TYPE = "com.xiaomi";

    public static Account getAccount() {
        Account[] accounts = AccountManager.get(AppContextHolder.getContext()).getAccountsByType(ACCOUNT_TYPE);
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

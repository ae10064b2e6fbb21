/*
 * Holds the int id of one XML resource, passport_provider_file_paths.
 */
package com.xiaomi.account.passportsdk.account_sso;

public final class R$xml {
    public static final int passport_provider_file_paths = 2132017161;

    private R$xml() {
    }
}

/*
 * Function object that builds an AIManager from a Context; it is passed to AIManager's companion
 * SingleArgHolder.
 */
package com.xiaomi.taiyi.sdk.core.connect

import android.content.Context

internal object ConnectManagerFactory : (Context) -> AIManager {
    override fun invoke(context: Context): AIManager {
        return AIManager(context)
    }
}

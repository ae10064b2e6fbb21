/*
 * Function object that builds a ContextComponent from a Context, for places expecting a (Context)
 * -> ContextComponent factory.
 */
package com.xiaomi.taiyi.sdk.core

import android.content.Context
import app.ability.ContextComponent

private object AbilityCtorRef : (Context) -> ContextComponent {
    override fun invoke(context: Context): ContextComponent {
        return ContextComponent(context)
    }
}

/*
 * Cancelled-login throwable whose message is a localized string fetched from the context on each
 * read.
 */
package com.selteto.socialize.exceptions

import android.content.Context
import com.selteto.socialize.R

class AuthCancelException(
    private val context: Context
) : Throwable() {

    override val message: String?
        get() = context.getString(R.string.socialize_login_cancel)

}

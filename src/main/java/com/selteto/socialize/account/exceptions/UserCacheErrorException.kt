/*
 * Exception signalling a user cache error, carrying a fixed message.
 */
package com.selteto.socialize.account.exceptions

class UserCacheErrorException : UserAccountException("User cache error！")

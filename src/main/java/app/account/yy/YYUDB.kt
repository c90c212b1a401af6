/*
 * Holds an app id and app key pair as a value type.
 */
package app.account.yy

data class YYUDB(val appId: String, val appKey: String)

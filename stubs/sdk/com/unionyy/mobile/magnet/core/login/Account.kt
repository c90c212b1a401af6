/* Stand-in for the YY login SDK (com.unionyy.mobile.magnet), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when YY login is not available. */
package com.unionyy.mobile.magnet.core.login

/** The signed-in YY account. */
class Account(val uid: Long, val nickname: String?)

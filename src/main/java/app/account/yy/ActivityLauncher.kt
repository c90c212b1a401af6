/*
 * Declares a LoginOption subclass taking an error callback and an activity, adding no members.
 */
package app.account.yy

import android.app.Activity

class ActivityLauncher(callback: ErrorCallback?, activity: Activity?) : LoginOption()

/*
 * On any input, closes every activity in the app's activity stack.
 */
package app.ui.permission

import app.dialog.listener.InputCallback

class DefaultPermissionCallback : InputCallback {
    override fun onInput(input: String?) {
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities()
    }
}

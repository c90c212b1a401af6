package app.ui.permission

import app.dialog.listener.InputCallback

class DefaultPermissionCallback : InputCallback {
    override fun onInput(input: String?) {
        // The input text is ignored; every call runs the same action.
        i.g.a.a.a.a()
    }
}

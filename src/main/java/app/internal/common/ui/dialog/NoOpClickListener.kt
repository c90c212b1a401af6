package app.internal.common.ui.dialog

import android.view.View

/** For a button that only has to close its dialog, which the dialog does by itself. */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}

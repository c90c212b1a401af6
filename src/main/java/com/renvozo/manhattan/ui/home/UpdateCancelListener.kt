package com.renvozo.manhattan.ui.home

import android.view.View

/**
 * Update prompt, cancel: the dialog dismisses itself, nothing else happens.
 */
object UpdateCancelListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}

package com.renvozo.manhattan.ui.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * Update prompt, confirm: opens the program's page in the app market.
 */
class UpdateConfirmListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}

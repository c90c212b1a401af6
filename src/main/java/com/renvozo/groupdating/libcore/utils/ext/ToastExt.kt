package com.renvozo.groupdating.libcore.utils.ext

import android.widget.Toast
import com.renvozo.groupdating.ManhattanApp

/**
 * Shows the string resource this Int names; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1).
 */
fun Int.toast(duration: Int) {
    Toast.makeText(ManhattanApp.getAppContext(), this, duration).show()
}

/*
 * Shows each non-empty string it observes as a toast; null and empty strings are ignored.
 */
package com.renvozo.manhattan.ui.xtool

import androidx.lifecycle.Observer
import com.blankj.utilcode.util.StringUtils
import app.clipboard.ToastUtils as ToastUtil

object ToastMessageObserver : Observer<String?> {
    override fun onChanged(message: String?) {
        if (!StringUtils.isEmpty(message)) ToastUtil.toastText(message)
    }
}

/*
 * Shows each string emitted by an observed live data as a toast, skipping null and empty values.
 */
package com.renvozo.manhattan.ui.vip

import androidx.lifecycle.Observer
import com.blankj.utilcode.util.StringUtils
import app.clipboard.ToastUtils as ToastUtils

object ToastObserver : Observer<String?> {
    override fun onChanged(toast: String?) {
        if (!StringUtils.isEmpty(toast)) {
            ToastUtils.show(toast)
        }
    }

}

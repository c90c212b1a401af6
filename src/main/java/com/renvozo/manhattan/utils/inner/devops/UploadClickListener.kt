/*
 * Empties the module_upload disk cache whenever the clear-upload-cache button is clicked.
 */
package com.renvozo.manhattan.utils.inner.devops

import android.view.View
import com.blankj.utilcode.util.CacheDiskUtils

object UploadClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        CacheDiskUtils.getInstance("module_upload").clear()
    }
}

package app.base.common.ui.dialog

import android.view.View
import com.renvozo.manhattan.ui.vip.VipInputDialogFragment

/** The reply box's send button: hands the text to the listener; once it is taken, the box empties and closes. */
class VipClickListener(private val fragment: VipInputDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val content = fragment.binding.etContent.text.toString()
        if (fragment.listener?.isSubmittable(content) == true) {
            fragment.binding.etContent.setText("")
            fragment.dismiss()
        }
    }
}

/*
 * Click handler that asks the card adapter to show the bean's previous image by passing
 * imageShowIndex minus one, together with the image view and both navigation views.
 */
package com.renvozo.groupdating.widget

import android.view.View
import android.widget.ImageView
import app.hangout.view.UserCardListAdapter
import com.renvozo.groupdating.model.bean.UserBean

class PreImageClick(
    private val adapter: UserCardListAdapter,
    private val imageView: ImageView,
    private val preButton: View,
    private val nextButton: View,
    private val bean: UserBean
) : (View) -> Unit {

    override fun invoke(it: View) {
        // At imageShowIndex 0 this passes -1, and any range handling is left to updateImage.
        adapter.updateImage(
            imageView,
            preButton,
            nextButton,
            bean,
            bean.imageShowIndex.minus(1)
        )
    }
}

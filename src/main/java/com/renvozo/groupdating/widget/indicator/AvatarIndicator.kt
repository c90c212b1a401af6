/*
 * Frame layout that inflates the avatar indicator layout into itself when constructed.
 * @JvmOverloads gives the usual view constructors, so it can be made from code or from XML.
 */
package com.renvozo.groupdating.widget.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ViewAvatarIndicatorBinding

class AvatarIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        // attachToRoot true adds the inflated views directly as children of this layout.
        val binding = DataBindingUtil.inflate<ViewAvatarIndicatorBinding>(
            LayoutInflater.from(getContext()),
            R.layout.view_avatar_indicator,
            this,
            true
        )
    }

    fun setCurrentPosition(currentPosition: Int) {

    }

    fun setOnSelectPositionistener(listener: OnSelectPositionListener?) {

    }

    interface OnSelectPositionListener

}

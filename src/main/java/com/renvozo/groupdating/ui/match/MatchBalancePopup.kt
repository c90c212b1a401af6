package com.renvozo.groupdating.ui.match

import android.content.Context
import android.view.View
import androidx.databinding.DataBindingUtil
import app.match.callback.MatchBalanceClickListener
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.PopMatchBalanceBinding
import razerdp.basepopup.BasePopupWindow

/**
 * Match-balance bubble under the home title bar; a click on it opens the balance screen through
 * its listener (MatchBalanceClickListener).
 */
class MatchBalancePopup(context: Context) : BasePopupWindow(context) {

    @JvmField
    var listener: BalanceListener? = null

    init {
        setContentView(R.layout.pop_match_balance)
    }

    override fun onViewCreated(contentView: View) {
        val binding = DataBindingUtil.bind<PopMatchBalanceBinding>(contentView)!!
        binding.bgView.setOnClickListener(MatchBalanceClickListener(this))
    }

    /**
     * Marker of the popup's owner; MatchBalanceListener carries the home activity.
     */
    interface BalanceListener
}

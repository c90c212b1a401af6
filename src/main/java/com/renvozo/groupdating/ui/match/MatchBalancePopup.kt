package com.renvozo.groupdating.ui.match

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.match.callback.MatchBalanceClickListener
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.PopMatchBalanceBinding
import razerdp.basepopup.BasePopupWindow

/**
 * Match-balance bubble under the home title bar: the balance it is given; a click on it opens the
 * balance screen through its listener (MatchBalanceClickListener).
 */
class MatchBalancePopup(context: Context, private val balance: Int) : BasePopupWindow(context) {

    @JvmField
    var listener: BalanceListener? = null

    init {
        setContentView(R.layout.pop_match_balance)
    }

    override fun onViewCreated(contentView: View) {
        val binding = DataBindingUtil.bind<PopMatchBalanceBinding>(contentView)!!
        binding.bgView.setOnClickListener(MatchBalanceClickListener(this))
        contentView.findViewById<TextView>(R.id.tv_match_balance_desc).setText(R.string.gd_match_balance_desc)
        contentView.findViewById<TextView>(R.id.tv_match_balance).text = balance.toString()
        contentView.findViewById<TextView>(R.id.tv_match_balance_suffix).setText(R.string.gd_match_balance_suffix)
        contentView.findViewById<TextView>(R.id.tv_add_balance).setText(R.string.gd_match_balance_add)
    }

    /**
     * Marker of the popup's owner; MatchBalanceListener carries the home activity.
     */
    interface BalanceListener
}

/*
 * Gives a Fragment typed properties for the views of one ranking layout. Each read looks the view
 * up again by id in the fragment's root view, so nothing is cached and every access runs
 * findViewById.
 */
package kotlinx.android.synthetic.main.fragment_ranking_user_pager_daily

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.manhattan.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/* The view accessors of fragment_ranking_user_pager_daily that the Kotlin Android extensions generated. */

private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

/**
 * requireView() throws IllegalStateException when the fragment has no view, so these properties
 * work only while its view exists. A view of another class under the same id fails with
 * ClassCastException where the property is read.
 */
val Fragment.recyclerview: RecyclerView
    get() = find(R.id.recyclerview)

val Fragment.smart_refresh_view: SmartRefreshLayout
    get() = find(R.id.smart_refresh_view)

val Fragment.iv_ranking_rule: ImageView
    get() = find(R.id.iv_ranking_rule)

val Fragment.layout_self: LinearLayout
    get() = find(R.id.layout_self)

val Fragment.layout_data_selector: RelativeLayout
    get() = find(R.id.layout_data_selector)

val Fragment.tv_daily_date: TextView
    get() = find(R.id.tv_daily_date)

val Fragment.tv_achieve_daily: TextView
    get() = find(R.id.tv_achieve_daily)

val Fragment.tv_user_ranking_daily_des: TextView
    get() = find(R.id.tv_user_ranking_daily_des)

val Fragment.tv_data_selector: TextView
    get() = find(R.id.tv_data_selector)

val Fragment.tv_self_rank: TextView
    get() = find(R.id.tv_self_rank)

val Fragment.tv_self_nick: TextView
    get() = find(R.id.tv_self_nick)

val Fragment.tv_self_des: TextView
    get() = find(R.id.tv_self_des)

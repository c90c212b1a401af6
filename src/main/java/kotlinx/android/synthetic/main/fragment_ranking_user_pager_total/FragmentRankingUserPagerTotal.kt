/*
 * Typed extension properties giving any Fragment the views of the ranking total layout. Each
 * getter looks its id up under requireView() on every read, nothing is cached, and a read before
 * the fragment's view exists or after it is destroyed throws.
 */
package kotlinx.android.synthetic.main.fragment_ranking_user_pager_total

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.manhattan.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/* The view accessors of fragment_ranking_user_pager_total that the Kotlin Android extensions generated. */

private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

val Fragment.recyclerview: RecyclerView
    get() = find(R.id.recyclerview)

val Fragment.smart_refresh_view: SmartRefreshLayout
    get() = find(R.id.smart_refresh_view)

val Fragment.iv_ranking_rule: ImageView
    get() = find(R.id.iv_ranking_rule)

val Fragment.tv_achieve_total: TextView
    get() = find(R.id.tv_achieve_total)

val Fragment.view_when_total_rv_top_radius: View
    get() = find(R.id.view_when_total_rv_top_radius)

/*
 * Hosts the user search-result list in a child container and shows that container only while the
 * shared UserPickViewModel holds a non-empty search word. initView either reuses a result fragment
 * already restored in the child fragment manager or adds a new one with follow buttons off and
 * select-only mode on. In both cases it reattaches the result fragment's callback, so that a
 * picked user reaches this fragment's own callback.
 */
package com.renvozo.manhattan.ui.user.userpick

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentUserPickSearchBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.model.bean.UserBean
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class UserPickSearchFragment : BaseVMFragment<FragmentUserPickSearchBinding>(R.layout.fragment_user_pick_search) {

    companion object

    /**
     * Left null, any user picked in the result list is dropped silently, because the forwarding
     * call uses a safe call.
     */
    var callback: UserPickCallback? = null
    lateinit var searchResultFragment: UserPickSearchResultFragment

    private val viewModel by sharedViewModel<UserPickViewModel>()

    override fun initData() {
        // Both a null and an empty word hide the results, so clearing the search field removes the
        // list from view without touching its contents.
        viewModel.wordLiveData.observe(this) { word ->
            if (TextUtils.isEmpty(word)) {
                binding.flResultContainer.visibility = View.GONE
            } else {
                binding.flResultContainer.visibility = View.VISIBLE
            }
        }
    }

    override fun initView() {
        // result
        val bundle = UserPickSearchResultFragment.resultBundle(
            false,
            true
        )
        // After recreation, the child fragment manager may already hold the restored result
        // fragment, so it is looked up first and a second copy is not stacked on the container.
        val existing = childFragmentManager.findFragmentById(R.id.fl_result_container) as? UserPickSearchResultFragment
        searchResultFragment = (existing ?: UserPickSearchResultFragment()).apply {
            // A restored instance keeps its own saved arguments, so only a newly created one
            // receives the bundle.
            if (existing == null) arguments = bundle
            // The callback is a plain field that is not saved with fragment state, so it has to be
            // reattached on every initView, whether the fragment is reused or new.
            callback = object : UserPickCallback {
                override fun onUserPicked(user: UserBean) {
                    // The outer callback is read when the click happens, so a callback assigned
                    // after initView still receives picks.
                    this@UserPickSearchFragment.callback?.onUserPicked(user)
                }
            }
        }
        if (existing == null) {
            val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
            transaction
                .add(R.id.fl_result_container, searchResultFragment)
                .show(searchResultFragment)
                .commitAllowingStateLoss()
        }
    }

    override fun initListener() {

    }
}

/*
 * Shows a full-height bottom-sheet user picker that holds two child lists in one container, a main
 * list and a search list, and switches between them with hide and show transactions. The field
 * currentFragment records which list is visible. A pick in either child goes through its own
 * callback, which passes the user on to the callback given to setCallback and then closes the
 * sheet. Text typed into the search box is debounced and sent to a view model obtained through
 * sharedViewModel, so that view model is scoped to the host activity and not to this fragment.
 */
package com.renvozo.manhattan.ui.user.userpick

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.FragmentUserPickerBinding
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.manhattan.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import app.statusbar.StatusBarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class UserPickFragment : BaseBottomSheetDialogFragment<FragmentUserPickerBinding>(R.layout.fragment_user_picker) {
    private val viewModel by sharedViewModel<UserPickViewModel>()
    private lateinit var mainFragment: UserPickMainFragment
    private lateinit var searchFragment: UserPickSearchFragment
    /**
     * Null until the first showMainFragment call in initView. Both show methods compare against
     * it, so a second tap on the same mode runs no transaction.
     */
    private var currentFragment: Fragment? = null
    private var callback: UserPickCallback? = null
    /**
     * Holds the pending delayed search. It is replaced on each new keyword or search action and
     * cancelled in onDestroy.
     */
    private var job: Job? = null

    /**
     * Returns this so the call can be chained after newInstance. The stored callback is read only
     * when a child reports a pick, so a pick made while it is null is dropped.
     */
    fun setCallback(callback: UserPickCallback): UserPickFragment {
        this.callback = callback
        return this
    }

    override fun setListeners() {
    }

    override fun loadData() = Unit

    override fun initView() {
        dialog?.window?.run {
            // Keeps the window from resizing or panning when the keyboard opens.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        binding.topActionBar.setOnClickListenerBack(View.OnClickListener {
            dismissAllowingStateLoss()
        })
        // Each child's callback forwards the pick and then dismisses the whole picker, so a pick
        // from either list ends the sheet.
        mainFragment = UserPickMainFragment().apply {
            this.callback = object : UserPickCallback {
                override fun onUserPicked(userBean: UserBean) {
                    this@UserPickFragment.callback?.onUserPicked(userBean)
                    this@UserPickFragment.dismissAllowingStateLoss()
                }
            }
        }
        searchFragment = UserPickSearchFragment().apply {
            this.callback = object : UserPickCallback {
                override fun onUserPicked(userBean: UserBean) {
                    this@UserPickFragment.callback?.onUserPicked(userBean)
                    this@UserPickFragment.dismissAllowingStateLoss()
                }
            }
        }
        // Both children are added up front to the same container, so later switches only hide and
        // show them and neither is recreated.
        childFragmentManager.beginTransaction().apply {
            add(R.id.fl_user_pick_container, mainFragment)
            add(R.id.fl_user_pick_container, searchFragment)
            commitAllowingStateLoss()
        }
        // currentFragment is still null at this point, so the check passes: the search list is
        // hidden and the default title is set.
        showMainFragment()
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            // Last trimmed keyword seen. It starts empty, so clearing a box that is already empty
            // schedules no search.
            private var lastKeyword = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // The text is trimmed, so " bob " and "bob" count as the same keyword and do not
                // restart the delay.
                val wordString = if (s?.isNotEmpty() == true) {
                    s.toString().trim()
                } else ""
                if (wordString != lastKeyword) {
                    lastKeyword = wordString
                    job?.cancel()
                    // search only if the keyword is still the latest one after 200 ms
                    job = CoroutineScope(Dispatchers.Main).launch {
                        delay(200L)
                        if (wordString == lastKeyword) {
                            viewModel.requestSearchUsers(true, wordString)
                        }
                    }
                }
                // The clear button shows for any non-empty raw text, even text that is only
                // whitespace, while the keyword itself is trimmed.
                binding.rlDelete.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.GONE
                // Published on every text change, even when the keyword did not change.
                viewModel.wordLiveData.value = wordString
            }
        })
        binding.searchEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only when coming from the main list does the search key schedule its own search.
                // When the search list is already showing, the text watcher is relied on instead.
                if (currentFragment != searchFragment) {
                    job?.cancel()
                    // The text is read now, and unlike the watcher's job this search is not
                    // checked against lastKeyword after the delay.
                    val keyword = v.text.trim().toString()
                    job = CoroutineScope(Dispatchers.Main).launch {
                        delay(200L)
                        viewModel.requestSearchUsers(true, keyword)
                    }
                }
                showSearchFragment()
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }
        binding.searchEditText.setOnTouchListener { v, event ->
            showSearchFragment()
            // Not consumed, so the EditText still takes focus and places the cursor after
            // switching to search.
            false
        }
        binding.tvCancel.setOnClickListener {
            showMainFragment()
        }
        binding.rlDelete.setOnClickListener {
            // Setting empty text goes through the watcher, which hides this button and schedules a
            // search for "" if the last keyword was not already empty.
            binding.searchEditText.setText("")
            currentFragment?.let {
                if (it == searchFragment) {
                    focusSearchInput()
                }
            }
        }
        // Touches on the cover view drop the keyboard and the search focus, but stay unconsumed.
        binding.coverView.setOnTouchListener { _, _ ->
            focusSearchInput()
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a search still waiting out its delay, so it does not run after the fragment is
        // destroyed.
        job?.cancel()
    }

    /**
     * Takes focus away from the search box rather than giving it: the keyboard is hidden and focus
     * moves to the enclosing layout. Nothing happens if the dialog has no window.
     */
    private fun focusSearchInput() {
        dialog?.window?.run {
            KeyboardUtils.hideSoftInput(this)
            binding.searchEditText.clearFocus()
            //让父布局拿到焦点
            binding.llUserPickSearch.isFocusable = true
            binding.llUserPickSearch.isFocusableInTouchMode = true
            binding.llUserPickSearch.requestFocus()
        }
    }

    /**
     * Does nothing when search is already shown. Otherwise it swaps visibility, switches to the
     * search title and reveals the cancel button.
     */
    private fun showSearchFragment() {
        if (currentFragment != searchFragment) {
            childFragmentManager.beginTransaction().apply {
                hide(mainFragment)
                show(searchFragment)
                commitAllowingStateLoss()
            }
            currentFragment = searchFragment
            updateTitle(true)
            binding.tvCancel.visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors showSearchFragment, and also hides the keyboard on the way back to the main list.
     */
    private fun showMainFragment() {
        if (currentFragment != mainFragment) {
            childFragmentManager.beginTransaction().apply {
                hide(searchFragment)
                show(mainFragment)
                commitAllowingStateLoss()
            }
            currentFragment = mainFragment
            updateTitle(false)
            binding.tvCancel.visibility = View.GONE
            focusSearchInput()
        }
    }

    private fun updateTitle(isSearch: Boolean) {
        if (isSearch) {
            binding.topActionBar.setTitleText(StringUtils.getString(R.string.xtool_user_picker_search))
        } else {
            // Uses the title passed to newInstance, and falls back to the default picker title
            // when none was given.
            binding.topActionBar.setTitleText(arguments?.getString("intent_title") ?: StringUtils.getString(R.string.xtool_user_picker))
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because by then the dialog has created its sheet view.
        val dialog = dialog as BottomSheetDialog?
        val bottomSheet = dialog?.delegate?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (null != bottomSheet) {
            // A transparent sheet background lets the layout's own background show through.
            bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
            val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            // Match-parent height, a maximum height of the screen height and the expanded state
            // together make the sheet open at full height instead of peeking.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = layoutParams
            val mBottomSheetBehavior = MBottomSheetBehavior.from(bottomSheet)
            mBottomSheetBehavior.setMaxHeight(ScreenUtils.getScreenHeight())
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        dialog?.window?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtils.setTranslucentStatusBar(this, 0f)
            } else {
                StatusBarUtils.setTranslucentStatusBar(this, 0.2f)
            }
            StatusBarUtils.setLightStatusBar(this)
        }
    }

    companion object {
        /**
         * title may be null. A null title is still stored under intent_title, and updateTitle then
         * falls back to the default string.
         */
        fun newInstance(
            title: String? = null
        ): UserPickFragment {
            val fragment = UserPickFragment()
            val args = Bundle()
            args.run {
                putString("intent_title", title)
            }
            fragment.arguments = args
            return fragment
        }
    }
}

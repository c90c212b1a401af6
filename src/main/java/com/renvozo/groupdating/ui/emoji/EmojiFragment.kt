/*
 * Hosts emoji browsing in a full-height bottom sheet with two child fragments, a main page and a
 * search page, in one container. It swaps between them with hide and show, tracking the visible
 * one in currentFragment. Text typed in the search box is debounced and written into the shared
 * EmojiViewModel's categoryLiveData. Selections arrive through selectedEmojiLiveData. initView
 * must create and add both children before showMainFragment runs, because the swap methods read
 * the lateinit fields.
 */
package com.renvozo.groupdating.ui.emoji

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import app.emoji.ui.EmojiClearClickListener
import app.emoji.ui.EmojiDismissClickListener
import app.emoji.ui.EmojiEditorActionListener
import app.emoji.ui.EmojiHideKeyboardTouchListener
import app.emoji.ui.EmojiSearchClickListener
import app.emoji.ui.EmojiSelectObserver
import app.emoji.ui.EmojiTouchListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.DialogEmojiBinding
import com.renvozo.groupdating.model.bean.EmojiBean
import com.renvozo.groupdating.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.groupdating.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * @description : 表情包入口
 */
class EmojiFragment : BaseBottomSheetDialogFragment<DialogEmojiBinding>(R.layout.dialog_emoji) {

    companion object

    /**
     * Lets a host receive the chosen EmojiBean; the host sets emojiSelectedListener to a callback
     * object.
     */
    interface OnEmojiSelectedListener {
        fun onEmojiSelected(bean: EmojiBean)
    }

    private lateinit var emojiMainFragment: EmojiMainFragment

    private lateinit var emojiSearchFragment: EmojiSearchFragment

    /**
     * Null until the first swap, so the first call to showMainFragment from initView always
     * commits its transaction.
     */
    private var currentFragment: Fragment? = null

    /**
     * Holds the pending debounced search; each new keyword replaces it, and onDestroy cancels it.
     */
    private var searchJob: Job? = null

    /**
     * Scoped to the activity, so this fragment and its main and search children all share one
     * EmojiViewModel instance.
     */
    val viewModel by sharedViewModel<EmojiViewModel>()

    var emojiSelectedListener: OnEmojiSelectedListener? = null


    /**
     * Making searchLayout focusable and giving it focus moves focus off searchInput, so the input
     * does not take it back after being cleared.
     */
    fun hideKeyboard() {
        if (dialog != null && dialog!!.window != null) {
            KeyboardUtils.hideSoftInput(dialog!!.window!!)
            binding.searchInput.clearFocus()
            binding.searchLayout.isFocusable = true
            binding.searchLayout.isFocusableInTouchMode = true
            binding.searchLayout.requestFocus()
        }
    }

    fun showMainFragment() {
        // Returning early avoids a redundant transaction and a redundant keyboard hide when the
        // main page is already shown.
        if (currentFragment == emojiMainFragment) {
            return
        }
        childFragmentManager.beginTransaction()
            .hide(emojiSearchFragment)
            .show(emojiMainFragment)
            .commitAllowingStateLoss()

        currentFragment = emojiMainFragment

        // The cancel text exists only to leave search, so it shows only on the search page.
        binding.cancelText.visibility = View.GONE

        hideKeyboard()
    }

    fun showSearchFragment() {
        if (currentFragment == emojiSearchFragment) {
            return
        }
        childFragmentManager.beginTransaction()
            .hide(emojiMainFragment)
            .show(emojiSearchFragment)
            .commitAllowingStateLoss()

        currentFragment = emojiSearchFragment

        binding.cancelText.visibility = View.VISIBLE
    }

    override fun initView() {
        // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        emojiMainFragment = EmojiMainFragment()
        emojiSearchFragment = EmojiSearchFragment()

        // Both children are added to the same container and stay visible until showMainFragment
        // hides the search page.
        childFragmentManager.beginTransaction()
            .add(R.id.fl_emoji_container, emojiMainFragment)
            .add(R.id.fl_emoji_container, emojiSearchFragment)
            .commitAllowingStateLoss()

        showMainFragment()

        binding.touchOutsideView.setOnClickListener(EmojiDismissClickListener(this))

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            // Starts empty, so clearing the box or typing only spaces sets no new search.
            private var lastKeyword = ""
            override fun afterTextChanged(s: Editable?) {
                var keyword = ""
                val hasContent = s != null && s.isNotEmpty()
                if (hasContent) {
                    keyword = s.toString().trim()
                }

                // Example: typing "ca" and then "cat" within 200ms cancels the first job, and only
                // "cat" is published, after 200ms. Changing "cat" to "cat " trims to the same
                // keyword and starts nothing.
                if (keyword != lastKeyword) {
                    lastKeyword = keyword

                    searchJob?.cancel()

                    // debounce: only search when the keyword is unchanged after 200ms
                    searchJob = CoroutineScope(Dispatchers.Main).launch {
                        delay(200)
                        if (keyword == lastKeyword) {
                            viewModel.categoryLiveData.value = keyword
                        }
                    }

                }
                // Uses the untrimmed text, so a box holding only spaces still shows the delete
                // button.
                binding.deleteLayout.visibility = if (hasContent) View.VISIBLE else View.GONE

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        binding.searchInput.setOnEditorActionListener(EmojiEditorActionListener(this))
        binding.searchInput.setOnTouchListener(EmojiTouchListener(this))
        binding.cancelText.setOnClickListener(EmojiSearchClickListener(this))
        binding.deleteLayout.setOnClickListener(EmojiClearClickListener(this))
        binding.coverView.setOnTouchListener(EmojiHideKeyboardTouchListener(this))


    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onCleared()
        // Cancelling the pending search keeps a delayed job from writing to the ViewModel after
        // this fragment is gone.
        searchJob?.cancel()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog?
        if (dialog != null) {
            // design_bottom_sheet is the container BottomSheetDialog creates for the content; it
            // is restyled here because it is only laid out once the dialog starts.
            val bottomSheet = dialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
                // Casting to CoordinatorLayout.LayoutParams assumes the sheet's parent is a
                // CoordinatorLayout, as in BottomSheetDialog's layout.
                val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet.layoutParams = layoutParams
                val behavior = MBottomSheetBehavior.from(bottomSheet)
                // A peek height equal to the screen height, together with the expanded state,
                // opens the sheet at full height.
                behavior.setPeekHeight(ScreenUtils.getScreenHeight())
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    override fun initListener() {
        arguments?.let {
            // Defaults to true when the argument key is missing; with null arguments, isFirstPage
            // is left unchanged.
            viewModel.isFirstPage = it.getBoolean("intent_use_inner_confirm_dialog", true)
        }
    }

    override fun initData() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, even
        // if the fragment stays alive.
        viewModel.selectedEmojiLiveData.observe(viewLifecycleOwner, EmojiSelectObserver(this))
    }
}

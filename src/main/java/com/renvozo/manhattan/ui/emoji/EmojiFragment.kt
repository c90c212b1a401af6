/*
 * Bottom-sheet emoji keyboard that switches between a main page and a search page, both child
 * fragments in one container. Typed text is trimmed and debounced by 200 ms before it is written
 * to viewModel.messageLiveData, while the IME search action writes the raw text at once. Touching
 * the input opens the search page, and Cancel returns to the main page and drops the keyboard.
 * When the view model publishes a non-null selected emoji, the listener is told and the dialog
 * closes. onStart stretches the sheet to full height and expands it.
 */
package com.renvozo.manhattan.ui.emoji

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogEmojiBinding
import com.renvozo.manhattan.model.bean.EmojiBean
import com.renvozo.manhattan.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.manhattan.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * description ：表情键盘
 */
class EmojiFragment :
    BaseBottomSheetDialogFragment<DialogEmojiBinding>(R.layout.dialog_emoji) {

    /**
     * Scoped to the host activity through Koin rather than to this dialog, so onDestroy calls
     * onCleared on it directly.
     */
    private val viewModel: EmojiViewModel by sharedViewModel()

    private lateinit var emojiMainFragment: EmojiMainFragment

    private lateinit var emojiSearchFragment: EmojiSearchFragment

    /**
     * Null until the first showMainFragment call; the show methods compare against it to skip
     * transactions for the page already shown.
     */
    private var currentFragment: Fragment? = null

    /**
     * Pending debounced search; it is cancelled by a newer keyword, by the IME search action and
     * in onDestroy.
     */
    private var searchJob: Job? = null

    var listener: OnEmojiSelectedListener? = null

    override fun setListeners() {
        // A missing key yields true, and with no arguments at all isEnabled keeps its current
        // value.
        arguments?.let {
            viewModel.isEnabled = it.getBoolean("intent_use_inner_confirm_dialog", true)
        }
    }

    override fun loadData() {
        // Null selections are ignored; a non-null one is passed on before the dialog is dismissed.
        viewModel.selectedEmojiLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                listener?.onEmojiSelected(it)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onCleared()
        searchJob?.cancel()
    }

    override fun initView() {
        // ADJUST_NOTHING keeps the window from resizing when the keyboard opens, so the
        // full-height sheet keeps its layout.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        emojiMainFragment = EmojiMainFragment()
        emojiSearchFragment = EmojiSearchFragment()
        // Both pages are added to the same container; showMainFragment then hides the search page,
        // and its guard passes because currentFragment is still null.
        childFragmentManager.beginTransaction()
            .add(R.id.fl_emoji_container, emojiMainFragment)
            .add(R.id.fl_emoji_container, emojiSearchFragment)
            .commitAllowingStateLoss()
        showMainFragment()

        binding.overlayView.setOnClickListener {
            dismiss()
        }

        binding.emojiInput.addTextChangedListener(object : TextWatcher {
            // Last trimmed keyword. Since the comparison is on trimmed text, going from "cat" to
            // "cat " starts no new search.
            private var keyword: String = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text still counts as visible, so the delete button shows while
                // the keyword trims to "".
                val visible = s != null && s.isNotEmpty()
                val newKeyword = if (visible) {
                    s.toString().trim()
                } else {
                    ""
                }
                if (newKeyword != keyword) {
                    keyword = newKeyword
                    searchJob?.cancel()
                    // Typing "c", "ca", "cat" within 200 ms cancels the first two jobs, so only
                    // "cat" is published.
                    searchJob = CoroutineScope(Dispatchers.Main).launch {
                        delay(200)
                        // 关键字没变再搜索
                        if (newKeyword == keyword) {
                            viewModel.messageLiveData.value = newKeyword
                        }
                    }
                }
                binding.rlDelete.visibility = if (visible) View.VISIBLE else View.GONE
            }
        })

        // Publishes the untrimmed text at once, bypassing the debounce, and hides the keyboard.
        binding.emojiInput.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                focusSearchInput()
                val keyword = binding.emojiInput.text.toString()
                searchJob?.cancel()
                viewModel.messageLiveData.value = keyword
                true
            } else false
        }

        // Returns false so the EditText still handles the touch itself, placing the cursor and
        // taking focus.
        binding.emojiInput.setOnTouchListener { v, _ ->
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            if (currentFragment == emojiMainFragment) {
                showSearchFragment()
            }
            false
        }

        binding.tvCancel.setOnClickListener {
            showMainFragment()
        }

        binding.rlDelete.setOnClickListener {
            binding.emojiInput.setText("")
        }

        // Down and move events on the divider are consumed and go no further; other actions return
        // false.
        binding.dividerView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Hides the search page, shows the main page, hides Cancel, then clears input focus and the
     * keyboard.
     */
    private fun showMainFragment() {
        if (currentFragment == emojiMainFragment) return
        childFragmentManager.beginTransaction()
            .hide(emojiSearchFragment)
            .show(emojiMainFragment)
            .commitAllowingStateLoss()
        currentFragment = emojiMainFragment
        binding.tvCancel.visibility = View.GONE

        // 清除输入框焦点并收起键盘
        focusSearchInput()
    }

    /**
     * Leaves focus and keyboard alone, since this runs from a touch on the input.
     */
    private fun showSearchFragment() {
        if (currentFragment == emojiSearchFragment) return
        childFragmentManager.beginTransaction()
            .hide(emojiMainFragment)
            .show(emojiSearchFragment)
            .commitAllowingStateLoss()
        currentFragment = emojiSearchFragment
        binding.tvCancel.visibility = View.VISIBLE
    }

    /**
     * Hides the keyboard and hands focus to the search bar container so the input does not take it
     * back; without a window nothing happens.
     */
    private fun focusSearchInput() {
        val window = dialog?.window
        if (window != null) {
            KeyboardUtils.hideSoftInput(window)
            // 清空input的焦点
            binding.emojiInput.clearFocus()
            // 将焦点移到搜索栏容器上
            binding.llEmojiSearch.isFocusable = true
            binding.llEmojiSearch.isFocusableInTouchMode = true
            binding.llEmojiSearch.requestFocus()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs once the sheet exists: transparent background, MATCH_PARENT height, and a peek
        // height of the full screen in expanded state so it opens fully.
        val bottomSheetDialog = dialog as BottomSheetDialog?
        bottomSheetDialog?.delegate?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            it.background = ColorDrawable(Color.TRANSPARENT)
            val layoutParams = it.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams = layoutParams
            MBottomSheetBehavior.from(it).apply {
                peekHeight = ScreenUtils.getScreenHeight()
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    companion object

    /**
     * Implemented by the caller and assigned to listener to receive the chosen emoji.
     */
    interface OnEmojiSelectedListener {
        fun onEmojiSelected(emojiBean: EmojiBean)
    }
}

/*
 * Runs the search screen by stacking three fragments in one container and showing one at a time.
 * The hot list shows while the input is empty, the associate list while typing, and the result
 * list once a search runs. Typed text and started searches are written to the view model's
 * searchKeyword, which the associate fragment also observes. A keyword passed in the intent is
 * searched once, in the first onStart, and then dropped. The hint comes from the intent or,
 * failing that, from the view model's hintWord.
 */
package com.renvozo.manhattan.ui.search

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivitySearchBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.renvozo.manhattan.libcore.base.PageInfo
import app.hangout.view.EmptyViewHelper
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils

class SearchAcitivty : BaseVMActivity<ActivitySearchBinding>(R.layout.activity_search) {

    companion object {

        /**
         * Both extras are read in initView. A non-empty EXTRA_DIRECT_SEARCH keyword is searched at
         * once and also stops the soft keyboard from popping up.
         */
        const val EXTRA_HINT = "intent_extra_hint"
        const val EXTRA_DIRECT_SEARCH = "intent_extra_direct_search"

        /** Opens the search page with no hint and no search run yet. */
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchAcitivty::class.java))
        }
    }

    override fun getPageInfo(): PageInfo? {
        return PageInfo("search_page", null)
    }

    private val viewModel by viewModel<SearchViewModel>()

    private var hintText: String? = null
    /**
     * Set to null after it is used in onStart, so a later onStart, such as after returning from
     * another screen, does not run the search again.
     */
    private var directSearchKeyword: String? = null

    lateinit var searchAssociateFragment: SearchAssociateFragment
    lateinit var searchHotFragment: SearchHotsFragment
    lateinit var searchResultFragment: SearchResultFragment


    override fun initView() {
        hintText = intent.getStringExtra(EXTRA_HINT)
        directSearchKeyword = intent.getStringExtra(EXTRA_DIRECT_SEARCH)

        // Fragments that the fragment manager restored after recreation are reused, so a second
        // copy is not added on top of the first; new ones are made only when none is found.
        searchAssociateFragment = supportFragmentManager.fragments.filterIsInstance<SearchAssociateFragment>().firstOrNull() ?: SearchAssociateFragment()
        searchHotFragment = supportFragmentManager.fragments.filterIsInstance<SearchHotsFragment>().firstOrNull() ?: SearchHotsFragment()
        searchResultFragment = supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().firstOrNull() ?: SearchResultFragment()

        // All three share fr_context, and the hide and show calls decide which is visible. The
        // isAdded checks keep a reused fragment from being added twice.
        supportFragmentManager.beginTransaction().run {
            if (!searchAssociateFragment.isAdded) add(R.id.fr_context, searchAssociateFragment)
            if (!searchHotFragment.isAdded) add(R.id.fr_context, searchHotFragment)
            if (!searchResultFragment.isAdded) add(R.id.fr_context, searchResultFragment)
            commitAllowingStateLoss()
        }

        // Works like back: with text present it only clears the input, and the screen closes only
        // when the input is already empty.
        binding.tvCancel.setOnClickListener {
            if (!StringUtils.isEmpty(binding.edInput.text)) {
                binding.ivDelete.performClick()
            } else {
                finish()
            }
        }

        // 清除搜索词按钮
        binding.ivDelete.setOnClickListener {
            // Setting the text to null fires afterTextChanged with empty text, which shows the hot
            // fragment and hides this icon.
            binding.edInput.text = null
        }

        // 输入框输入事件
        binding.edInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Also fires from setText in startContextSearch. The transaction that
            // startContextSearch commits after this one leaves the result fragment shown.
            override fun afterTextChanged(s: Editable) {
                if (StringUtils.isEmpty(s)) {
                    showHotsFragment()
                    binding.ivDelete.gone()
                } else {
                    viewModel.searchKeyword.value = s.toString()
                    // The check avoids committing a new transaction on every keystroke while the
                    // associate list is already visible.
                    if (searchAssociateFragment.isHidden) {
                        supportFragmentManager.beginTransaction().run {
                            hide(searchHotFragment)
                            hide(searchResultFragment)
                            show(searchAssociateFragment)
                            commitAllowingStateLoss()
                        }
                    }
                    binding.ivDelete.visible()
                }
            }

        })

        // Only a key event with SEARCH or ENTER on ACTION_DOWN starts a search. An editor action
        // that comes with a null event returns false and is left to the default handling.
        binding.edInput.setOnEditorActionListener { v, actionId, event ->
            if (event != null
                && (event.keyCode == KeyEvent.KEYCODE_SEARCH || event.keyCode == KeyEvent.KEYCODE_ENTER)
                && event.action == KeyEvent.ACTION_DOWN) {
                startContextSearch(v.text.toString())
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }

        showHotsFragment()

        // The 500 ms delay lets the screen finish laying out before the keyboard is requested.
        if (StringUtils.isEmpty(directSearchKeyword)) {
            handler.postDelayed(Runnable {
                KeyboardUtils.showSoftInput(binding.edInput)
            }, 500L)
        }
    }

    override fun initData() {
        // A hint from the intent wins. Otherwise the hint is requested, and it arrives through
        // hintWord, which initListener observes.
        if (StringUtils.isEmpty(hintText)) {
            viewModel.requestSearchHint()
        } else {
            binding.edInput.hint = hintText
        }
    }

    override fun initListener() {
        viewModel.hintWord.observe(this) {
            if (it != null) {
                binding.edInput.hint = it
            }
        }
    }

    override fun onBackPressed() {
        if (!StringUtils.isEmpty(binding.edInput.text)) {
            binding.ivDelete.performClick()
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()

        // Copied to a local val so the nullable var is read once for both the check and the call.
        val direct = directSearchKeyword
        if (!StringUtils.isEmpty(direct)) {
            startContextSearch(direct)
            directSearchKeyword = null
        }
    }

    fun showHotsFragment() {
        supportFragmentManager.beginTransaction().run {
            hide(searchAssociateFragment)
            hide(searchResultFragment)
            show(searchHotFragment)
            commitAllowingStateLoss()
        }
    }

    /**
     * Null or empty keys are ignored. For a key such as "cat", the input shows "cat" with the
     * cursor at 3, the keyboard is hidden, the keyword is published and stored in history, and the
     * result fragment is shown.
     */
    fun startContextSearch(key: String?) {
        if (StringUtils.isEmpty(key)) {
            return
        }

        binding.edInput.setText(key)
        binding.edInput.setSelection(key!!.length)
        binding.edInput.clearFocus()
        KeyboardUtils.hideSoftInput(binding.edInput)
        // This also triggers the associate fragment's observer, which requests associate words for
        // the same key.
        viewModel.searchKeyword.value = key
        viewModel.searchHistoryInsert(key)
        supportFragmentManager.beginTransaction().run {
            hide(searchHotFragment)
            hide(searchAssociateFragment)
            show(searchResultFragment)
            commitAllowingStateLoss()
        }

        // Clear the result pages so the previous results are not shown
        if (this::searchResultFragment.isInitialized) {
            searchResultFragment.run {
                // A pager whose view (and so its adapter) is not made yet is skipped.
                searchResultPagerConversationFragment.takeIf { it.view != null }?.run pager@{
                    // The adapter may not exist yet. setNewInstance(null) empties its list, so the
                    // empty view made for that pager's recyclerview is what shows.
                    adapter?.run {
                        setNewInstance(null)
                        setEmptyView(EmptyViewHelper.createEmptyView(this@pager.context, binding.recyclerview))
                    }
                }

                searchResultPagerTopicsFragment.takeIf { it.view != null }?.run pager@{
                    adapter?.run {
                        setNewInstance(null)
                        setEmptyView(EmptyViewHelper.createEmptyView(this@pager.context, binding.recyclerview))
                    }
                }

                searchResultPagerUsersFragment.takeIf { it.view != null }?.run pager@{
                    adapter?.run {
                        setNewInstance(null)
                        setEmptyView(EmptyViewHelper.createEmptyView(this@pager.context, binding.recyclerview))
                    }
                }
            }
        }
    }

}

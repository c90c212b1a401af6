/*
 * Runs a search screen that keeps three fragments in one container and shows one at a time: hot
 * words, suggestions or results. Empty input shows hot words. Typed text goes into the shared
 * SearchViewModel's searchWord and shows suggestions. A search or enter key press, a tapped
 * suggestion, or a word passed in the launching intent goes through startContextSearch. That
 * method records history, asks the view model for conversations and users, and switches to
 * results. Cancel and back both clear non-empty input first and only leave the screen once the
 * input is already empty.
 */
package com.renvozo.manhattan.kt.ui.search

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.core.stat.page.bean.PageInfo
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import com.blankj.utilcode.util.KeyboardUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchAcitivty : BaseVMActivity() {

    /**
     * Assigned in initView, where an instance already held by the fragment manager is reused, so a
     * recreated activity does not stack duplicate fragments in fr_context.
     */
    private lateinit var searchAssociateFragment: SearchAssociateFragment
    private lateinit var searchHotFragment: SearchHotsFragment
    private lateinit var searchResultFragment: SearchResultFragment

    /**
     * Word from the launching intent; onStart searches it once and then sets it to null so later
     * onStart calls do not repeat the search.
     */
    private var directSearchWord: String? = null

    private val viewModel: SearchViewModel by viewModel()

    companion object {
        const val INTENT_EXTRA_HINT = "intent_extra_hint"
        const val INTENT_EXTRA_DIRECT_SEARCH = "intent_extra_direct_search"
    }

    override fun initView() {
        setContentView(R.layout.activity_search)

        // After recreation the fragment manager restores these fragments itself, so a new instance
        // is created only when no existing one is found.
        searchAssociateFragment = supportFragmentManager.fragments.filterIsInstance<SearchAssociateFragment>().firstOrNull() ?: SearchAssociateFragment()
        searchHotFragment = supportFragmentManager.fragments.filterIsInstance<SearchHotsFragment>().firstOrNull() ?: SearchHotsFragment()
        searchResultFragment = supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().firstOrNull() ?: SearchResultFragment()
        // All three fragments share fr_context and are switched with hide/show rather than
        // replace, so each keeps its state; the isAdded checks stop a restored fragment from being
        // added twice.
        supportFragmentManager.beginTransaction().apply {
            if (!searchAssociateFragment.isAdded) add(R.id.fr_context, searchAssociateFragment)
            if (!searchHotFragment.isAdded) add(R.id.fr_context, searchHotFragment)
            if (!searchResultFragment.isAdded) add(R.id.fr_context, searchResultFragment)
            commitAllowingStateLoss()
        }

        // With text present, the click is routed to the delete icon, which clears the input; the
        // screen only closes when the input is already empty.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            if (!findViewById<EditText>(R.id.ed_input).text.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.iv_delete).performClick()
            } else {
                finish()
            }
        }

        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            // Setting null text fires afterTextChanged with empty content, which shows hot words
            // and hides this icon.
            findViewById<EditText>(R.id.ed_input).setText(null)
        }

        findViewById<EditText>(R.id.ed_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNullOrEmpty()) {
                    // 搜索热词
                    showHotsFragment()
                    findViewById<ImageView>(R.id.iv_delete).apply {
                        visibility = View.GONE
                    }
                } else {
                    // 搜索联想词
                    viewModel.searchWord.value = s.toString()
                    if (searchAssociateFragment.isHidden) {
                        supportFragmentManager.beginTransaction().apply {
                            hide(searchHotFragment)
                            hide(searchResultFragment)
                            show(searchAssociateFragment)
                            commitAllowingStateLoss()
                        }
                    }

                    findViewById<ImageView>(R.id.iv_delete).apply {
                        visibility = View.VISIBLE
                    }
                }
            }
        })
        // Only a SEARCH or ENTER key on ACTION_DOWN starts a search and consumes the event;
        // callbacks without a KeyEvent, and the ACTION_UP of the same key, return false and are
        // left to default handling.
        findViewById<EditText>(R.id.ed_input).setOnEditorActionListener { v, actionId, event ->
            if (event != null) {
                if (event.keyCode == KeyEvent.KEYCODE_SEARCH || event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        startContextSearch(v.text.toString())
                        return@setOnEditorActionListener true
                    }
                }
            }
            false
        }

        // 默认显示热词
        showHotsFragment()
    }

    /**
     * Used at startup and whenever the input becomes empty.
     */
    private fun showHotsFragment() {
        supportFragmentManager.beginTransaction().apply {
            hide(searchAssociateFragment)
            hide(searchResultFragment)
            show(searchHotFragment)
            commitAllowingStateLoss()
        }
    }

    /**
     * Same rule as the cancel button: the first back press clears the text, and a back press on
     * empty input closes the screen.
     */
    override fun onBackPressed() {
        if (!findViewById<EditText>(R.id.ed_input).text.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_delete).performClick()
        } else {
            super.onBackPressed()
        }
    }

    override fun initData() {
    }


    override fun onStart() {
        super.onStart()
        // Null or empty extras are skipped, so a normal launch just shows hot words.
        if (!directSearchWord.isNullOrEmpty()) {
            startContextSearch(directSearchWord)
            directSearchWord = null
        }
    }

    override fun getPageInfo(): PageInfo? = PageInfo("search_page", null)

    override fun readIntentExtras() {
        val inputHint = intent.getStringExtra(INTENT_EXTRA_HINT)
        if (!inputHint.isNullOrEmpty()) {
            findViewById<EditText>(R.id.ed_input).hint = inputHint
        }
        directSearchWord = intent.getStringExtra(INTENT_EXTRA_DIRECT_SEARCH)
    }

    /**
     * Public so SearchAssociateFragment can start a search when a suggestion row is tapped; null
     * or empty words are ignored.
     */
    fun startContextSearch(searchWord: String?) {
        if (searchWord.isNullOrEmpty()) {
            return
        }
        // setText fires afterTextChanged, which also sets searchWord and switches to the
        // suggestion fragment; the result switch further down must therefore come after this line.
        // The selection puts the cursor at the end, for example position 3 for "cat".
        findViewById<EditText>(R.id.ed_input).setText(searchWord)
        findViewById<EditText>(R.id.ed_input).setSelection(searchWord.length)
        findViewById<EditText>(R.id.ed_input).clearFocus()
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.ed_input))

        viewModel.apply {
            this.searchWord.value = searchWord

            searchHistoryInsert(searchWord)

            searchConversations(true, searchWord)
            searchUsers(true, searchWord)
        }
        // Done after setText's switch to suggestions, so the result fragment is the one left
        // visible.
        supportFragmentManager.beginTransaction().apply {
            hide(searchHotFragment)
            hide(searchAssociateFragment)
            show(searchResultFragment)
            commitAllowingStateLoss()
        }
        // 清空上次的搜索结果
        if (::searchResultFragment.isInitialized) {
            searchResultFragment.apply {
                // Each child list is emptied and given a fresh search empty view built against its
                // own recyclerview; a child fragment or adapter that is still null is simply
                // skipped.
                conversationFragment?.let { fragment ->
                    fragment.adapter?.apply {
                        setNewInstance(null)
                        setEmptyView(
                            EmptyViewFactory.getSearchEmptyView(
                                fragment.context,
                                fragment.view?.findViewById<RecyclerView>(R.id.recyclerview)
                            )
                        )
                    }
                }
                usersFragment?.let { fragment ->
                    fragment.adapter?.apply {
                        setNewInstance(null)
                        setEmptyView(
                            EmptyViewFactory.getSearchEmptyView(
                                fragment.context,
                                fragment.view?.findViewById<RecyclerView>(R.id.recyclerview)
                            )
                        )
                    }
                }
            }
        }
    }
}

/*
 * Hosts a search page: a MusicListPagerFragment for category 200 fills the container, and typed or
 * submitted text is sent to MusicViewModel as a first-page request for that category. The fragment
 * observes the results. Koin's viewModel here and the fragment's sharedViewModel both resolve the
 * activity-scoped MusicViewModel, so the query requests and the list work on the same state.
 * Playback of the current track is stopped in onStop, started again in onStart and stopped through
 * the view model in onDestroy.
 */
package com.renvozo.manhattan.ui.music

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.renvozo.manhattan.AppApplication
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityMusicListSearchBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.KeyboardUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class MusicListSearchActivity : BaseVMActivity<ActivityMusicListSearchBinding>(R.layout.activity_music_list_search) {

    companion object

    private val viewModel: MusicViewModel by viewModel()

    private lateinit var fragment: MusicListPagerFragment

    override fun initListener() {

    }

    override fun initData() {
    }

    override fun initView() {
        //category 200 is the search page
        fragment = MusicListPagerFragment.newInstance(200L)
        // commitAllowingStateLoss lets the add go through even after the state has been saved, at
        // the cost of possibly losing it on restore.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, fragment)
            .show(fragment)
            .commitAllowingStateLoss()

        binding.tvCancel.setOnClickListener {
            // While the input is not empty, cancel acts as the delete button; once it is
            // empty, cancel closes the screen.
            if (!StringUtils.isEmpty(binding.edInput.text)) {
                binding.ivDelete.performClick()
            } else {
                finish()
            }
        }

        // Clearing the text fires afterTextChanged with empty text, which hides this button and
        // sends no request.
        binding.ivDelete.setOnClickListener {
            binding.edInput.setText(null)
        }

        binding.edInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Each non-empty change issues a new first-page search for the current text, so every
            // keystroke sends a request.
            override fun afterTextChanged(s: Editable) {
                if (StringUtils.isEmpty(s)) {
                    binding.ivDelete.visibility = View.GONE
                } else {
                    binding.ivDelete.visibility = View.VISIBLE
                    viewModel.requestMusicList(true, 200L, s.toString())
                }
            }
        })

        binding.edInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only a search or enter key event on ACTION_DOWN is handled. Callbacks with a
                // null event, as IME action buttons can send, return false and fall back to
                // default handling.
                if (event != null && (event.keyCode == KeyEvent.KEYCODE_SEARCH || event.keyCode == KeyEvent.KEYCODE_ENTER) && event.action == KeyEvent.ACTION_DOWN) {
                    binding.ivDelete.visibility = View.VISIBLE
                    viewModel.requestMusicList(true, 200L, v.text.toString())
                    KeyboardUtils.hideSoftInput(binding.edInput)
                    return true
                }
                return false
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.stop()
    }

    override fun onStart() {
        super.onStart()

        // Restarts the current track, passing the application context rather than this activity.
        val musicBean = viewModel.currentMusic
        if (musicBean != null) {
            viewModel.play(AppApplication.instance(), musicBean)
        }
    }

    override fun onStop() {
        super.onStop()

        // Stops only the player object rather than calling viewModel.stop; onStart then reads
        // currentMusic again to restart it.
        val musicBean = viewModel.currentMusic
        if (musicBean != null) {
            viewModel.player.stop()
        }
    }

}

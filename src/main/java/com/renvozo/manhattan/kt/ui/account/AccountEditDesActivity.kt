/*
 * Edits the user's self-introduction. The screen is prefilled from an intent extra, with a live
 * character counter against 140. Pressing the complete button writes the text into the cached self
 * user and asks the view model to save it. initData loads that user first. The outcome arrives on
 * updateErrorLiveData, where the screen either posts an update event and closes, or shows the
 * string as a toast.
 */
package com.renvozo.manhattan.kt.ui.account

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.renvozo.manhattan.R
import app.clipboard.ToastUtils as ToastUtils
import com.renvozo.manhattan.kt.event.EventProfileDesUpdate
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import f.j.a.a.x
import kotlinx.android.synthetic.main.activity_profile_edit_des.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import t.c.a.c

/**
 * 编辑自我介绍
 */
class AccountEditDesActivity : BaseVMActivity() {
  companion object {
    val TAG = AccountEditDesActivity::class.java.simpleName
    const val EXTRA_USER_DES = "intent_user_des"
    /**
     * Used only in the counter text, e.g. "12/140"; the input itself is not limited to it here.
     */
    private const val MAX_LENGTH = 140
  }

  private val viewModel by viewModel<AccountEditViewModel>()
  private var des: String? = null
  override fun initView() {
    setContentView(R.layout.activity_profile_edit_des)
    des = intent.getStringExtra(EXTRA_USER_DES)
    top_action_bar.titleText = x.a(R.string.profile_edit_des_self)
    top_action_bar.tvRight = x.a(R.string.base_complete)
    top_action_bar.setOnClickListenerBack {
      finish()
    }
    top_action_bar.setOnClickListenerRight {
      //修改自我介绍
      viewModel.selfUserLiveData?.value?.des = ed_input.text.toString()
      viewModel.selfUserLiveData?.value?.let {
        viewModel.requestUserUpdate(it, false)
      }
    }
    // The text is set before the watcher is attached, so the counter is filled from the
    // prefilled text here.
    ed_input.setText(des)
    tv_input_counts.text = "${ed_input.text.length}/$MAX_LENGTH"
    ed_input.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {
        // Recomputed after every edit, e.g. five characters show "5/140".
        tv_input_counts.text = "${s.length}/$MAX_LENGTH"
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      }

    })
  }

  override fun initData() {
    // Fills selfUserLiveData, which the complete button needs before it can send anything.
    viewModel.requestUserSelf()
  }

  override fun initObserve() {
    // The observer is empty; the value is read directly in the complete handler.
    viewModel.selfUserLiveData.observe(this, Observer {
    })
    viewModel.updateErrorLiveData.observe(this, Observer {
      // When x.a accepts the string, an EventProfileDesUpdate carrying the current text is posted
      // through c.b() and the screen closes. Otherwise the string itself is toasted.
      if (x.a(it)) {
        c.b()
            .a(EventProfileDesUpdate(ed_input.text.toString()))
        finish()
      } else {
        ToastUtils.showShort(it)
      }
    })
  }
}

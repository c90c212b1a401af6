/*
 * Runs a screen for editing the user's nickname. The current nickname arrives as an intent extra
 * and is filled into the input. A text watcher keeps a character counter and the delete icon in
 * step with the input. The save button writes the typed text into the user model already held by
 * the view model and asks it to update. The screen then waits on the update-result LiveData to
 * either broadcast the new nickname and close or pass the error to b.a.
 */
package com.renvozo.manhattan.kt.ui.account

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.event.EventProfileNickUpdate
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import f.a.e.f.b.b.b
import f.j.a.a.x
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.activity_profile_edit_nick.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AccountEditNickActivity : BaseVMActivity() {
    companion object {
        const val EXTRA_USER_NICK = "intent_user_nick"
        /**
         * Used only for the counter display in this code; input length is not capped here.
         */
        const val MAX_NICK_LENGTH = 14
    }

    /**
     * The starting nickname; save compares against it to skip unchanged submissions.
     */
    var nick: String?=null

    val viewModel: AccountEditViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<AccountEditViewModel>()
    }

    override fun initView() {
        setContentView(R.layout.activity_profile_edit_nick)
        nick = intent.getStringExtra(EXTRA_USER_NICK)

        top_action_bar.apply {
            setTitleText(f.j.a.a.x.a(R.string.profile_edit_modify_nick))
            setTvRight(f.j.a.a.x.a(R.string.base_complete))
            setOnClickListenerBack(View.OnClickListener { finish() })
            setOnClickListenerRight(ButtonClickListener(1, this@AccountEditNickActivity))
        }
        // The watcher is registered before the prefill below, so prefilling "Tom" rewrites this to
        // "3/14".
        tv_input_counts.text = "0/${MAX_NICK_LENGTH}"
        iv_delete.setOnClickListener(ButtonClickListener(2, this@AccountEditNickActivity))
        ed_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                tv_input_counts.text = "${s.length}/$MAX_NICK_LENGTH"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                iv_delete.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
            }
        })
        nick?.let {
            if (!x.a(it)) {
                ed_input.setText(it)
                ed_input.setSelection(it.length)
                // Hides the icon when nick is null or empty, otherwise shows it.
                iv_delete.visibility = if (nick?.isEmpty() != false) View.GONE else View.VISIBLE
            }
        }
    }

    override fun requestUserInfo() {
        viewModel.requestUserSelf()
    }


    override fun initObserve() {
        viewModel.selfUserLiveData.observe(this, Observer { onObserverUser(it) })
        viewModel.updateErrorLiveData.observe(this, Observer { onObserverUpdateResult(it) })
    }

    private fun onObserverUser(userModel: UserModel?) {
    }

    private fun onObserverUpdateResult(error: String?) {
        // If x.a accepts the result, the typed nickname is posted and the screen closes; otherwise
        // the error goes to b.a.
        if (x.a(error)) {
            EventBus.getDefault().post(EventProfileNickUpdate(ed_input.text.toString()))
            finish()
        } else {
            b.a(error)
        }
    }

    // action 0 closes the page, 1 saves the changed nickname, 2 clears the input
    class ButtonClickListener(private val action: Int, private val activity: Any) : View.OnClickListener {


        override fun onClick(v: View?) {
            // Any code other than 0, 1 or 2 throws.
            when (action) {
                0 -> (activity as AccountEditNickActivity).finish()
                1 -> {
                    val target = activity as AccountEditNickActivity
                    // With nick "Tom", typing "Tom" or clearing the field sends nothing.
                    if (!TextUtils.isEmpty(target.ed_input.text.toString())
                        && target.ed_input.text.toString() != target.nick
                    ) {
                        // Nothing happens until requestUserInfo has filled selfUserLiveData.
                        target.viewModel.selfUserLiveData.value?.let {
                            // Mutates the model inside the LiveData in place before sending it.
                            it.nickname = target.ed_input.text.toString()
                            target.viewModel.requestUserUpdate(it, true)
                        }
                    }

                }
                // Clearing fires the watcher, giving "0/14" and hiding the delete icon.
                2 ->  (activity as AccountEditNickActivity).ed_input.setText(null)
                else -> throw NullPointerException()
            }

        }
    }

}

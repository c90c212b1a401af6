/*
 * Lets the user edit their nickname. initData prefills an input from the user passed in the
 * intent, and initView wires the action bar, the delete icon and a live "n/14" counter. The submit
 * action sends a changed nickname through the view model. The screen closes from the back action,
 * or when the view model's message LiveData reports data, with any message text shown as a toast.
 */
package com.renvozo.manhattan.ui.account

import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityProfileEditNickBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.UserBean
import app.clipboard.ToastUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountEditNickActivity :
    BaseVMActivity<ActivityProfileEditNickBinding>(R.layout.activity_profile_edit_nick) {
    companion object {}

    val viewModel: AccountEditViewModel by viewModel()

    /**
     * Nickname shown on entry, cut to 14 characters. Submit compares the input against it, so
     * unchanged text is never sent.
     */
    var nickname: String? = null

    override fun initListener() {
        viewModel.message.observe(this) {
            // Any message text is toasted, whether or not data is also present.
            it.message?.let { errorMsg ->
                ToastUtils.showText(errorMsg)
            }
            val nick = it.data
            // Non-null data is treated as a finished update, so the screen closes.
            if (nick != null) finish()
        }
    }

    override fun initData() {
        // Filled from the intent extra before getCurrentUser is called just below.
        viewModel.user.value =
            this@AccountEditNickActivity.intent.getSerializableExtra("intent_user_bean") as UserBean?

        viewModel.getCurrentUser()?.let { bean ->
            nickname = bean.nickname
        }
        // A 20-character nickname becomes its first 14 characters. Null or empty values are left
        // as they are.
        if (!TextUtils.isEmpty(nickname) && nickname!!.length > 14) nickname =
            nickname?.substring(0, 14)
        nickname?.let { str ->
            binding.edInput.setText(str)
            // Puts the cursor after the last character.
            binding.edInput.setSelection(str.length)

            binding.ivDelete.visibility = if (str.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun initView() {
        binding.topActionBar.setTitleText(
            StringUtils.getString(R.string.profile_edit_modify_nick)
        )
        binding.topActionBar.setTextRight(StringUtils.getString(R.string.base_complete))
        binding.topActionBar.setOnClickListenerBack(ActionClickListener(0, this))
        binding.topActionBar.setOnClickListenerRight(ActionClickListener(1, this))
        // Starting text only; afterTextChanged overwrites it on every edit.
        binding.tvInputCounts.text = "0/14"
        binding.ivDelete.setOnClickListener(ActionClickListener(2, this))

        binding.edInput.addTextChangedListener(object : android.text.TextWatcher {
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
                binding.ivDelete.visibility =
                    if (s.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable) {
                binding.tvInputCounts.text = "${s.length}/14"
            }
        })
    }

    // action 0: back, 1: submit the new nickname, 2: clear the input
    internal class ActionClickListener(private val action: Int, private val target: Any) :
        View.OnClickListener {
        /**
         * Casts target back to the activity; initView creates every instance with the activity as
         * target.
         */
        override fun onClick(v: View) {
            val t = target as AccountEditNickActivity
            when (action) {
                0 -> {
                    t.finish()
                }
                2 -> {
                    // Clearing fires the text watcher, which hides the delete icon and sets the
                    // counter to 0/14.
                    t.binding.edInput.setText(null)
                }
                1 -> {
                    // Submits only non-empty text that differs from the prefilled nickname. The
                    // current user is changed in place and handed to the view model, whose message
                    // observer later closes the screen.
                    if (!TextUtils.isEmpty(t.binding.edInput.text.toString()) && t.binding.edInput.text.toString() != t.nickname) {
                        val user = t.viewModel.getCurrentUser()
                        user?.let {
                            it.nickname = t.binding.edInput.text.toString()
                            t.viewModel.requestUserUpdate(it, true)
                        }
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }
}

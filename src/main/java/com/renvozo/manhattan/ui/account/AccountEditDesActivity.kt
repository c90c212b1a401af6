/*
 * Edits the user's self-description, which is capped at DES_MAX_NUMBERS characters. initData puts
 * the UserBean from the intent into the view model, trims its description to the cap, and shows it
 * with the cursor at the end. A text watcher keeps the count label in step with the input. Tapping
 * complete writes the text back into the current user and requests an update. The message observer
 * shows any message as a toast and closes the screen once data arrives.
 */
package com.renvozo.manhattan.ui.account

import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import app.clipboard.ToastUtils as ToastHelper
import com.renvozo.manhattan.databinding.ActivityProfileEditDesBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.UserBean
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountEditDesActivity :
    BaseVMActivity<ActivityProfileEditDesBinding>(R.layout.activity_profile_edit_des) {

    companion object {
        const val DES_MAX_NUMBERS = 140
    }

    //viewModel
    private val viewModel: AccountEditViewModel by viewModel()

    //数据
    private var des: String? = null

    override fun initView() {
        binding.topActionBar.setTitleText(StringUtils.getString(R.string.profile_edit_des_self))
        binding.topActionBar.setTextRight(StringUtils.getString(R.string.base_complete))
        binding.topActionBar.setOnClickListenerBack {
            finish()
        }
        binding.topActionBar.setOnClickListenerRight {
            // If the view model holds no current user, the tap does nothing.
            viewModel.getCurrentUser()?.let {
                it.des = binding.etDes.text.toString()
                viewModel.requestUserUpdate(it, false)
            }
        }

        //显示简介的数字
        binding.tvDes.text = "0/$DES_MAX_NUMBERS"
        binding.etDes.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                //更新输入库内容统计
                binding.tvDes.text = "${s.length}/$DES_MAX_NUMBERS"
            }
        })
    }

    override fun initListener() {
        viewModel.message.observe(this) {
            it.message?.let { tip -> ToastHelper.show(tip) }
            // A result with a message but null data only shows a toast and leaves the screen open.
            it.data?.let { finish() }
        }
    }

    override fun initData() {
        viewModel.user.value = intent.getSerializableExtra("intent_user_bean") as UserBean?

        viewModel.getCurrentUser()?.let {
            des = it.des
        }

        if (!StringUtils.isEmpty(des)) {
            if (des!!.length > DES_MAX_NUMBERS) {
                // A 200-character description is cut to its first 140 characters; shorter text is
                // kept whole.
                des = des!!.subSequence(0, DES_MAX_NUMBERS).toString()
            }
        }

        des?.let {
            binding.etDes.setText(it)
            binding.etDes.setSelection(it.length)
        }
    }
}

/*
 * Lets the user edit a conversation's name and whether its source app icon is shown, then returns
 * the changed conversation to the caller as the result. initView reads the passed bean into the
 * lateinit field, and initData then uses it to fill the name field and the switch, so initView
 * must run first. Both the system back key and the top bar's left button go through
 * saveConversation, which always finishes with RESULT_OK.
 */
package com.renvozo.manhattan.ui.xtool

import android.app.Activity
import android.content.Intent
import android.view.View
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityZitiaoEditAttributeBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.widget.message.MessageTitleView
import com.blankj.utilcode.util.StringUtils

class ZitiaoEditAttributeActivity :
    BaseVMActivity<ActivityZitiaoEditAttributeBinding>(R.layout.activity_zitiao_edit_attribute) {

    companion object {
        // Intent
        const val INTENT_EXTRA_CONVERSATION = "intent_extra_conversation"

        /** The edit screen reads the result under request code 200. */
        fun startForResult(activity: Activity, conversation: ConversationBean) {
            val intent = Intent(activity, ZitiaoEditAttributeActivity::class.java)
            intent.putExtra(INTENT_EXTRA_CONVERSATION, conversation)
            activity.startActivityForResult(intent, 200)
        }
    }

    /**
     * Set in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var intentParamConversation: ConversationBean

    override fun initListener() {
    }

    /**
     * super is not called; saveConversation sets the result and finishes instead.
     */
    override fun onBackPressed() {
        // 回退键的按下会保存，同顶部返回键
        saveConversation()
    }

    /**
     * Writes the switch state and the text back into the received bean itself and returns that
     * bean; a cleared name field yields an empty string.
     */
    private fun saveConversation() {
        val intent = Intent()
        intentParamConversation.apply {
            uiFlagShowSceneFrom = binding.sbOcrSource.isChecked // 是否展示来源
            name = binding.edName.text.toString() // 名称
        }
        intent.putExtra(INTENT_EXTRA_CONVERSATION, intentParamConversation)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initData() {
        // StringUtils.isEmpty is true for null or empty, so the name is prefilled only when
        // present, which the !! below depends on.
        if (!StringUtils.isEmpty(intentParamConversation.name)) {
            binding.edName.setText(intentParamConversation.name)
            binding.edName.setSelection(intentParamConversation.name!!.length)// 光标定位到文字尾部
            binding.edName.requestFocus()
        }
        binding.sbOcrSource.setCheckedImmediately(intentParamConversation.uiFlagShowSceneFrom)// 展示来源
        MessageTitleView.bindAppIcon(intentParamConversation.chatApp, binding.ivChatFrom)
        binding.ivChatFrom.visibility = if (intentParamConversation.uiFlagShowSceneFrom) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun initView() {
        // A missing extra makes this cast throw, since null cannot be cast to the non-null
        // ConversationBean.
        intentParamConversation = intent.getSerializableExtra(INTENT_EXTRA_CONVERSATION) as ConversationBean

        binding.topActionBar.setTitleText(StringUtils.getString(R.string.xtool_edit_attribute))
        binding.topActionBar.setImageLeft(R.drawable.ic_basic_tick) // 左侧按钮图标为保存
        binding.topActionBar.setOnClickListenerBack { // 顶部的返回键即为保存
            saveConversation()
        }
        binding.sbOcrSource.setOnCheckedChangeListener { _, isChecked ->
            binding.ivChatFrom.visibility = if (isChecked) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        binding.ivDelete.setOnClickListener {
            binding.edName.setText(null)
        }
    }
}

/*
 * Screen for viewing and binding the user's referrer and for listing the people the user has
 * invited. initData requests the invite info. Its observer switches between the referrer input
 * form and the referrer list, and shows the invitee section with a count. Submitting a code goes
 * to the view model, whose message LiveData reports the result. A success message triggers a fresh
 * invite-info request, so the screen redraws itself. Back and clear taps share one listener class
 * that picks its action by index.
 */
package com.renvozo.manhattan.ui.invitation

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import app.clipboard.ToastUtils
import com.kit.extension.view.clickWithDebounce
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.InviteUserInfoAdapter
import com.renvozo.manhattan.databinding.ActivityInvitationUserBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * @Description 添加邀请人
 */
class InvitationUserActivity : BaseVMActivity<ActivityInvitationUserBinding>(
    R.layout.activity_invitation_user) {

    /**
     * Created on first use without synchronization, through the Koin getViewModel lookup.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<InvitationViewModel>()
    }

    override fun initListener() {
        // Non-empty text is shown as is. An empty string counts as a successful bind, and null
        // shows nothing. For example, "" shows the success toast and reloads the invite info, so
        // the input form gives way to the referrer list.
        viewModel.message.observe(this, {
            if (!TextUtils.isEmpty(it)) {
                ToastUtils.showText(it)
            } else if (it != null) {
                ToastUtils.showRes(R.string.invitation_bind_success)
                viewModel.getUserInviteInfo()
            }
        })
        // Every emission creates a fresh adapter and layout manager for each list rather than
        // updating the existing ones.
        viewModel.inviteUserInfo.observe(this, { inviteUserInfo ->
            if (inviteUserInfo.inviteUser != null) {
                binding.clInputReferrer.visibility = View.GONE
                binding.clMyReferrer.visibility = View.VISIBLE
                val inviteUserInfoAdapter = InviteUserInfoAdapter()
                binding.rvMyReferrer.layoutManager = LinearLayoutManager(this)
                binding.rvMyReferrer.adapter = inviteUserInfoAdapter
                inviteUserInfoAdapter.setNewInstance(mutableListOf(inviteUserInfo.inviteUser))
            } else {
                binding.clInputReferrer.visibility = View.VISIBLE
                binding.clMyReferrer.visibility = View.GONE
            }

            // A null list hides the section, but an empty list still shows it, with a count of 0.
            if (inviteUserInfo.inviteUseList != null) {
                binding.clMyInvite.visibility = View.VISIBLE
                binding.tvMyInvite.text = StringUtils.getString(R.string.invitation_my_invite, inviteUserInfo.inviteUseList.size)
                val inviteUserInfoAdapter = InviteUserInfoAdapter()
                binding.rvMyInvite.layoutManager = LinearLayoutManager(this)
                binding.rvMyInvite.adapter = inviteUserInfoAdapter
                inviteUserInfoAdapter.setNewInstance(inviteUserInfo.inviteUseList)
            } else {
                binding.clMyInvite.visibility = View.GONE
            }
        })
    }

    override fun initData() {
        viewModel.getUserInviteInfo()
    }

    override fun initView() {
        binding.topActionBar.setTitleText(StringUtils.getString(R.string.setting_referrer_user))
        // Back uses index 0, which finishes the screen. The delete icon uses index 1, which clears
        // the input.
        binding.topActionBar.setOnClickListenerBack(ActionClickListener(0, this))
        binding.ivDelete.setOnClickListener(ActionClickListener(1, this))
        binding.etInputReferrer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The delete icon is visible only while the field has text. Clearing the field
                // with setText(null) fires this again and hides the icon.
                binding.ivDelete.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        binding.tvCommit.clickWithDebounce {
            // Empty input returns without any feedback. Otherwise the untrimmed text is submitted
            // and the result arrives later through the message observer.
            if (TextUtils.isEmpty(binding.etInputReferrer.text.toString())) {
                return@clickWithDebounce
            }
            viewModel.commitInvitationUser(binding.etInputReferrer.text.toString())
            KeyboardUtils.hideSoftInput(this)
        }
    }

    /**
     * Holds the activity and dispatches by index. Any index other than 0 or 1 throws.
     */
    private class ActionClickListener(private val index: Int, private val target: InvitationUserActivity) :
        View.OnClickListener {
            override fun onClick(v: View) {
                when (index) {
                    0 -> {
                        target.finish()
                    }
                    1 -> {
                        target.binding.etInputReferrer.setText(null)
                    }
                    else -> throw NullPointerException()
                }
            }
        }

    companion object
}

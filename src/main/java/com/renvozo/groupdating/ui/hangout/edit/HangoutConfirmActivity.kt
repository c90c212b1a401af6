/*
 * Final confirmation step before a hangout is published. It shows the creator's team card for the
 * hangout passed in the intent, and the issue button submits that hangout through
 * HangoutViewModel. Intent extras are read lazily on first use. On success it opens MineActivity
 * and closes this screen; on an error it only shows a toast, so the user can retry or go back.
 */
package com.renvozo.groupdating.ui.hangout.edit

import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityHangoutConfirmBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as onClick
import com.renvozo.groupdating.model.bean.HangoutDTO
import com.renvozo.groupdating.model.bean.TeamInfoBean
import com.renvozo.groupdating.ui.hangout.HangoutViewModel
import com.renvozo.groupdating.ui.hangout.preview.HangoutEditPreviewActivity
import com.renvozo.groupdating.ui.mine.MineActivity
import com.renvozo.groupdating.ui.profile.ProfileActivity

import app.clipboard.ToastUtils

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

class HangoutConfirmActivity : BaseVMActivity<ActivityHangoutConfirmBinding>(R.layout.activity_hangout_confirm) {
    private val viewModel: HangoutViewModel by viewModel()

    /**
     * Defaults to 0 when the CREATE_UID extra is absent.
     */
    private val uid by lazy {
        intent.getLongExtra(CREATE_UID, 0)
    }

    /**
     * CREATE_TEAM_INFO must be present and hold a TeamInfoBean; otherwise the cast throws the
     * first time initData reads it.
     */
    private val teamInfo by lazy {
        intent.getSerializableExtra(CREATE_TEAM_INFO) as TeamInfoBean
    }

    /**
     * May be null; the same value goes to createOrUpdateHangout and to the team card.
     */
    private val hangoutDTO by lazy {
        intent.getParcelableExtra<HangoutDTO>(HANGOUT_DTO)
    }

    override fun initView() {
        setHeightAndPadding(binding.titleBar)

        binding.backButton.onClick {
            finish()
        }
        binding.issueButton.onClick {
            // The request runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // before the result arrives.
            lifecycleScope.launch {
                when (val result = viewModel.createOrUpdateHangout(hangoutDTO)) {
                    is CommonResult.Success -> {
                        ToastUtils.showRes(R.string.hangout_issue_success, 1)
                        startActivity(Intent(this@HangoutConfirmActivity, MineActivity::class.java))
                        this@HangoutConfirmActivity.finish()
                    }
                    is CommonResult.Error -> {
                        // a missing message is shown as "null"
                        ToastUtils.show(
                            result.exception.message ?: "null",
                            1
                        )
                    }
                }
            }
        }
    }

    override fun initData() {
        // Clicking a member opens their profile by the creator uid. The details callback's own
        // teamInfo and hangout shadow the activity's, and both are forwarded to the edit preview;
        // because of the !!, a null hangout throws before the preview opens.
        binding.teamCardView.bind(
            teamInfo,
            onUserCardClick = {
                ProfileActivity.start(this, uid)
            }, onDetailsClick = { teamInfo, _, hangout ->
                val intent = Intent(this, HangoutEditPreviewActivity::class.java)
                intent.putExtra(HANGOUT_DTO, hangout!!)
                intent.putExtra(CREATE_UID, uid)
                intent.putExtra(TEAM_DATA, teamInfo)
                startActivity(intent)
            }, hangoutDTO = hangoutDTO
        )
    }

    override fun initListener() {

    }

    companion object {
        /** 创建者 UID */
        const val CREATE_UID = "create_uid"
        /** 创建者队伍信息 */
        const val CREATE_TEAM_INFO = "create_team_info"
        /** 预览 Hangout 信息 */
        const val HANGOUT_DTO = "hangout_data"
        /** 队伍信息 */
        const val TEAM_DATA = "team_data"
    }
}

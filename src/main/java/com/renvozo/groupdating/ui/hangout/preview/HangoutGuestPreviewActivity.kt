/*
 * Shows a guest another team's hangout post and optionally lets them accept or refuse it. Callers
 * build the launch intent with newIntent and launch it through Contract. When the guest has a
 * team, initView shows the accept/refuse area and the issue button. Their callbacks set an OK
 * result carrying an "accept" flag, which Contract reads back. onCreate fills the page with a
 * HangoutPreviewFragment built from the other team's activityVO.
 */
package com.renvozo.groupdating.ui.hangout.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.commit
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityHangoutGuestPreviewBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.TeamInfoBean
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateActivity
import app.clipboard.ToastUtils.show as toast
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as singleClick
import app.logging.core.Logger

/**
 * 邀约帖子预览
 */
class HangoutGuestPreviewActivity: BaseVMActivity<ActivityHangoutGuestPreviewBinding>(R.layout.activity_hangout_guest_preview) {

    /**
     * Passes the caller's intent through unchanged and turns the result into a nullable flag.
     * RESULT_OK with "accept"=true gives true. Backing out without choosing leaves the default
     * RESULT_CANCELED, which gives null.
     */
    class Contract : ActivityResultContract<Intent, Boolean?>() {

        override fun createIntent(context: Context, input: Intent): Intent {
            return input
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean? {
            return if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getBooleanExtra("accept", false)
            } else
                null
        }
    }

    private val selfUserInfo: UserBean by lazy {
        intent.getSerializableExtra("self_user_info") as UserBean
    }
    /**
     * Nullable. A null here hides the accept/refuse area and the issue button in initView.
     */
    private val selfTeamInfo: TeamInfoBean? by lazy {
        intent.getSerializableExtra("self_team_info") as TeamInfoBean?
    }
    private val otherTeamInfo: TeamInfoBean by lazy {
        intent.getSerializableExtra("other_team_info") as TeamInfoBean
    }

    override fun initData() {
    }

    override fun initView() {
        Logger.info(String.format("Preview team info with: other = %s, self = %s", otherTeamInfo, selfTeamInfo))

        if (selfTeamInfo == null) {
            //单身用户，不需要邀约组队操作区
            binding.floatingView.visibility = View.GONE
            binding.issueButton.visibility = View.GONE
        } else {
            binding.floatingView.visibility = View.VISIBLE
            binding.issueButton.visibility = View.VISIBLE

            // Requires the other team's userList, activityVO and its buyer to be non-null, or the
            // assertions throw.
            binding.floatingView.setData(otherTeamInfo.userList!!, otherTeamInfo.activityVO!!.buyer!!)

            // Accepting hides the area and stores the result. The activity stays open until the
            // user closes it, and the stored result is delivered then.
            binding.floatingView.onAcceptHangout = {
                toast(R.string.hangout_accept, 1)
                binding.floatingView.visibility = View.GONE
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("accept", true)
                })
            }
            binding.floatingView.onRefuseHangout = {
                toast(R.string.hangout_refuse, 1)
                binding.floatingView.visibility = View.GONE
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("accept", false)
                })
            }

            binding.issueButton.singleClick {
                // A team that already has an activity only gets a toast, and the template screen
                // is not opened.
                if (selfTeamInfo?.activityVO != null) {
                    toast(R.string.hangout_exists, 1)
                    return@singleClick
                }
                HangoutTemplateActivity.start(this@HangoutGuestPreviewActivity, selfUserInfo)
            }
        }

        //聚合标题，滚动控制
        binding.titleBar.run {
            // activityVO must be non-null here and again in onCreate.
            setTitle(otherTeamInfo.activityVO!!.name)
            setScrollView(binding.scrollView)
            onCloseButtonClick = { finish() }
        }
    }

    override fun initListener() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation so the restored fragment is not added a second time.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(
                    R.id.preview_fragment,
                    HangoutPreviewFragment.fromHangout(otherTeamInfo.activityVO!!, otherTeamInfo, otherTeamInfo.activityVO!!.createUid!!)
                )
            }
        }
    }

    companion object {
        /**
         * selfTeam may be null. It is stored as a null extra, which selfTeamInfo reads back as
         * null.
         */
        fun newIntent(context: Context, selfUser: UserBean, otherTeam: TeamInfoBean, selfTeam: TeamInfoBean?): Intent {
            return Intent(context, HangoutGuestPreviewActivity::class.java)
                .putExtra("self_user_info", selfUser)
                .putExtra("other_team_info", otherTeam)
                .putExtra("self_team_info", selfTeam)
        }
    }
}

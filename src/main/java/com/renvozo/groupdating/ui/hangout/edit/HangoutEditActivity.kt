/*
 * Opens the hangout editor in one of three modes, chosen by intent extras: from a template, from
 * an existing hangout, or blank. The Launcher overloads write the extras, lazy properties read
 * them back, and initData copies them into a HangoutViewModel from Koin. The back and preview
 * buttons get listeners built with this activity. showConfirm fetches team info for the extras'
 * team and user, then starts HangoutConfirmActivity with the finished DTO.
 */
package com.renvozo.groupdating.ui.hangout.edit

import android.content.Context
import android.content.Intent
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityHangoutEditBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.HangoutBean
import com.renvozo.groupdating.model.bean.HangoutDTO
import com.renvozo.groupdating.model.bean.HangoutTemplateBean
import com.renvozo.groupdating.ui.hangout.HangoutViewModel
import app.hangout.edit.HangoutDiscardClickListener
import app.hangout.edit.HangoutPublishClickListener
import app.logging.core.Logger
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HangoutEditActivity : BaseVMActivity<ActivityHangoutEditBinding>(
        R.layout.activity_hangout_edit) {

    companion object Launcher {
        /**
         * Template entry point; bean may be null, and then initData takes the blank branch. The
         * key strings here must match the ones the lazy properties read.
         */
        fun start(context: Context, uid: Long, teamId: Long, bean: HangoutTemplateBean?) {
            val intent = Intent(context, HangoutEditActivity::class.java)
            intent.putExtra("template_data", bean)
            intent.putExtra("uid", uid)
            intent.putExtra("team_id", teamId)
            context.startActivity(intent)
        }

        /** Opens the editor on a hangout the team already has (the owner preview's edit button). */
        fun start(context: Context, uid: Long, teamId: Long, hangout: HangoutBean) {
            val intent = Intent(context, HangoutEditActivity::class.java)
            intent.putExtra("hangout_data", hangout)
            intent.putExtra("uid", uid)
            intent.putExtra("team_id", teamId)
            context.startActivity(intent)
        }
    }

    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so the first access must come from one
     * thread, such as the main thread in lifecycle callbacks.
     */
    val viewModel: HangoutViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = HangoutViewModel::class)
    }

    /**
     * getParcelableExtra gives null when the key is absent, which makes initData skip the template
     * branch.
     */
    private val templateData by lazy {
        intent.getParcelableExtra<HangoutTemplateBean>("template_data")
    }

    private val hangoutData by lazy {
        // Null unless opened through start(..., hangout); any other Serializable stored under this
        // key throws ClassCastException.
        intent.getSerializableExtra("hangout_data") as HangoutBean?
    }

    /**
     * A missing extra becomes 0L, and initData passes that 0 into the view model unchanged.
     */
    private val uid by lazy {
        intent.getLongExtra("uid", 0L)
    }

    private val teamId by lazy {
        intent.getLongExtra("team_id", 0L)
    }

    override fun initView() {
        setHeightAndPadding(binding.titleBar)
        binding.backButton.setOnClickListener(HangoutDiscardClickListener(this))
        binding.previewButton.setOnClickListener(HangoutPublishClickListener(this))

    }

    override fun initListener() {
    }

    /**
     * The template is checked first, so it wins if both extras are present. The local copies of
     * the lazy properties let the null checks smart-cast inside each branch.
     */
    override fun initData() {
        val hangoutData = hangoutData
        val templateData = templateData
        if (templateData != null) {
            Logger.info("Init [HangoutViewModel] with: templateData = $templateData, uid = $uid, teamId = $teamId")
            viewModel.teamId.value = templateData.id
            viewModel.name.value = templateData.name
            viewModel.templateName.value = templateData.explain
            viewModel.description.value = templateData.place
            viewModel.address.value = templateData.address
            viewModel.cityCode.value = templateData.longitude
            viewModel.cityName.value = templateData.latitudes
            viewModel.buyerCount.value = templateData.type
            viewModel.coverImage.value = templateData.cityCode
            viewModel.coverUrl.value = templateData.cityName
            viewModel.setImageUrls(templateData.pic)
            viewModel.aid.value = uid
            viewModel.templateId.value = teamId
        } else if (hangoutData != null) {
            Logger.info("Init [HangoutViewModel] with: hangoutData = $hangoutData, uid = $uid")
            viewModel.aid.value = uid
            viewModel.updateTime.value = hangoutData.aid
            viewModel.buyerCount.value = hangoutData.type
            viewModel.name.value = hangoutData.name
            viewModel.description.value = hangoutData.place
            viewModel.address.value = hangoutData.address
            viewModel.cityCode.value = hangoutData.longitude
            viewModel.cityName.value = hangoutData.latitudes
            viewModel.coverUrl.value = hangoutData.cityName
            viewModel.coverImage.value = hangoutData.cityCode
            viewModel.buyer.value = hangoutData.buyer
            viewModel.uid.value = hangoutData.createUid
            viewModel.startTime.value = hangoutData.startTime
            viewModel.createTime.value = hangoutData.endTime
            viewModel.templateName.value = hangoutData.explain
            viewModel.templateId.value = hangoutData.teamId
            viewModel.teamId.value = hangoutData.templateId
            viewModel.setImageUrls(hangoutData.pic)
        } else {
            Logger.info("Init [HangoutViewModel] with: uid = $uid, teamId = $teamId")
            viewModel.aid.value = uid
            viewModel.templateId.value = teamId
        }
    }

    /**
     * Forwards the activity's result to the fragment added with the tag "HangoutEditFragment". If
     * no fragment has that tag, findFragmentByTag returns null and the result is dropped, so the
     * tag must match the one used when the fragment was added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val tag = "HangoutEditFragment"
        supportFragmentManager.findFragmentByTag(tag)?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * This must run in a coroutine. If getTeamInfo returns null, the confirm screen is not
     * opened.
     */
    suspend fun showConfirm(hangoutDTO: HangoutDTO) {
        // getTeamInfo suspends, and run { return } leaves showConfirm early on null. In that case
        // no intent is built and no screen starts.
        val teamInfo = viewModel.getTeamInfo(teamId, uid) ?: run {
            Logger.info("No team info for teamId = $teamId, uid = $uid; confirm screen not opened")
            return
        }
        // HangoutConfirmActivity must read these same three keys. create_uid and the team lookup
        // both use the uid and team_id extras this activity was started with.
        val intent = Intent(this, HangoutConfirmActivity::class.java)
        intent.putExtra("hangout_data", hangoutDTO)
        intent.putExtra("create_uid", uid)
        intent.putExtra("create_team_info", teamInfo)
        startActivity(intent)
    }

    /**
     * Opens the confirm screen for [hangoutDTO] in this activity's lifecycle scope (the publish
     * button's listener).
     */
    fun launchConfirm(hangoutDTO: HangoutDTO) = lifecycleScope.launch { showConfirm(hangoutDTO) }
}

/*
 * Shows a hangout to its owner, with an embedded preview fragment, a title bar offering close and
 * edit, and a delete button. The launcher passes the hangout, user id and team as intent extras,
 * and lazy properties read them back on first use. Deleting asks for confirmation, then calls the
 * view model in a lifecycle coroutine. Success closes the screen and an error shows a toast.
 */
package com.renvozo.groupdating.ui.hangout.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.clipboard.ToastUtils
import app.dialog.listener.ConfirmCallback
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as throttleClick
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityHangoutOwnerPreviewBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.model.bean.HangoutBean
import com.renvozo.groupdating.model.bean.TeamInfoBean
import com.renvozo.groupdating.ui.hangout.HangoutViewModel
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditActivity
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class HangoutOwnerPreviewActivity : BaseVMActivity<ActivityHangoutOwnerPreviewBinding>(R.layout.activity_hangout_owner_preview) {

    companion object {
        /**
         * Extras use the keys "hangout_data", "uid" and "team_info". The lazy properties below
         * read the same keys, so renaming one side breaks the other.
         */
        fun start(context: Context, uid: Long, teamInfo: TeamInfoBean, hangoutData: HangoutBean) {
            val intent = Intent(context, HangoutOwnerPreviewActivity::class.java)
            intent.putExtra("hangout_data", hangoutData)
            intent.putExtra("uid", uid)
            intent.putExtra("team_info", teamInfo)
            context.startActivity(intent)
        }
    }

    private val viewModel by viewModel<HangoutViewModel>()
    val hangoutData by lazy { intent.getSerializableExtra("hangout_data") as HangoutBean }

    /**
     * The force unwrap throws on first access if the hangout has no creator id, which first
     * happens in onCreate when the fragment is built.
     */
    private val createUid by lazy { hangoutData.createUid!! }

    /**
     * This falls back to 0 when the extra is missing.
     */
    private val uid by lazy { intent.getLongExtra("uid", 0) }

    private val teamInfo by lazy { intent.getSerializableExtra("team_info") as TeamInfoBean }

    override fun initView() {
        binding.deleteButton.throttleClick(block = {
            // create delete dialog
            val title = resources.getString(R.string.hangout_delete_dialog_title)
            val ok = resources.getString(R.string.hangout_delete_dialog_ok)
            val cancel = resources.getString(R.string.hangout_discard_edit_cancel)
            val deleteDialog = CommonCenterDialog.create(title, null, ok, cancel)
            deleteDialog.listener = object : ConfirmCallback {
                override fun onConfirm(value: String?) {
                    // The coroutine is bound to the activity lifecycle, so it is cancelled if the
                    // activity is destroyed before deleteHangout returns.
                    lifecycleScope.launch {
                        val result = viewModel.deleteHangout(hangoutData, uid)

                        if (result is CommonResult.Success) {
                            finish()
                        } else if (result is CommonResult.Error) {
                            // This shows the literal "null" when the exception has no message.
                            // Results that are neither Success nor Error are silently ignored.
                            ToastUtils.showLong(result.exception.message ?: "null")
                        }
                    }
                }
            }
            deleteDialog.show(supportFragmentManager, "DeleteHangoutDialog")
        })

        binding.titleBar.setScrollView(binding.scrollView)
        binding.titleBar.setTitle(hangoutData.name)
        binding.titleBar.onCloseButtonClick = {
            finish()
        }
        // The editor opens on top and this screen stays open. teamId!! throws if the team carries
        // no id.
        binding.titleBar.onEditButtonClick = {
            HangoutEditActivity.start(
                this,
                this@HangoutOwnerPreviewActivity.uid,
                teamInfo.teamId!!,
                hangoutData)
        }
    }

    override fun initListener() {

    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the one already added, and adding again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(
                    R.id.preview_fragment,
                    HangoutPreviewFragment.fromHangout(hangoutData, teamInfo, createUid)
                )
            }
        }
    }

}

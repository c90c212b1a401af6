/*
 * Previews a hangout template. `start()` packs the template, a uid and a team id into the Intent,
 * and the lazy properties read them back. `onCreate` embeds a `HangoutPreviewFragment` built only
 * from the template's name, place, address, explain, pictures and coordinates. Because time,
 * buyer, team and creator stay at their -1 or null defaults, the fragment hides its title,
 * subtitle, calendar and team sections.
 */
package com.renvozo.groupdating.ui.hangout.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityHangoutTemplatePreviewBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.HangoutTemplateBean
import ui.hangout.preview.listeners.EditTemplatePreviewClickListener

/**
 * 显示出游模版详情的预览页面。
 */
class HangoutTemplatePreviewActivity :
    BaseVMActivity<ActivityHangoutTemplatePreviewBinding>(R.layout.activity_hangout_template_preview) {

    override fun initView() {
        binding.titleBar.onCloseButtonClick = { finish() }
        binding.useButton.setOnClickListener(EditTemplatePreviewClickListener(this))
        binding.titleBar.setScrollView(binding.scrollView)
        // The title bar shows the template's name.
        binding.titleBar.setTitle(template.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation; after recreation the `FragmentManager`
        // restores it itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(
                    R.id.details_fragment,
                    HangoutPreviewFragment.newInstance(
                        template.name,
                        template.place,
                        template.address,
                        template.explain,
                        template.pic?.toTypedArray(),
                        longitude = template.longitude,
                        latitude = template.latitudes
                    )
                )
                .commit()
        }
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    companion object {
        fun start(context: Context, template: HangoutTemplateBean, uid: Long, teamId: Long) {
            val intent = Intent(context, HangoutTemplatePreviewActivity::class.java)
            intent.putExtra(KEY_TEMPLATE, template)
            intent.putExtra(KEY_UID, uid)
            intent.putExtra(KEY_TEAM_ID, teamId)
            context.startActivity(intent)
        }

        private const val KEY_UID = "uid"
        private const val KEY_TEAM_ID = "team_id"
        private const val KEY_TEMPLATE = "template"
    }

    val uid by lazy {
        // Falls back to 0 when the extra is missing; `teamId` below behaves the same.
        intent.getLongExtra(KEY_UID, 0L)
    }

    val teamId by lazy {
        intent.getLongExtra(KEY_TEAM_ID, 0L)
    }

    val template: HangoutTemplateBean by lazy {
        // Must have been put by `start()`. Because the property is non-null, reading it when the
        // extra is absent throws `NullPointerException`.
        intent.getParcelableExtra<HangoutTemplateBean>(KEY_TEMPLATE)
    }
}

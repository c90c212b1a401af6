/*
 * Shows a screen of hangout templates for the user passed in the launch intent, grouped by
 * category. initData asks the view model for categories, and HangoutTemplateObserver is registered
 * on that category list. Picking a category calls fetchTemplates, and the templateList observer
 * puts the results into the adapter. Tapping a template opens its preview. "Use" or the create
 * button opens the editor with the user's uid and teamId, passing the chosen template or null.
 */
package com.renvozo.groupdating.ui.hangout.template

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.hangout.template.observer.HangoutTemplateObserver
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityHangoutTemplateBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.ui.hangout.HangoutViewModel
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditActivity
import com.renvozo.groupdating.ui.hangout.preview.HangoutTemplatePreviewActivity
import com.renvozo.groupdating.widget.MarginItemDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel

class HangoutTemplateActivity : BaseVMActivity<ActivityHangoutTemplateBinding>(
    R.layout.activity_hangout_template
) {

    companion object Launcher {
        /**
         * The extra key "user" must match the key the lazy user property reads back.
         */
        fun start(context: Context, user: UserBean) {
            val intent = Intent(context, HangoutTemplateActivity::class.java).apply {
                putExtra("user", user)
            }
            context.startActivity(intent)
        }
    }

    private val viewModel: HangoutViewModel by viewModel()
    private val adapter by lazy { HangoutTemplateAdapter() }

    /**
     * Read on first access; the cast throws if the intent has no "user" extra.
     */
    private val user by lazy { intent.getSerializableExtra("user") as UserBean }

    override fun initListener() {
        viewModel.categoryList.observe(this, HangoutTemplateObserver(this)::onChanged)

        // Replaces the whole list, with null turned into an empty list, then redraws every row.
        viewModel.templateList.observe(this) {
            adapter.templates = it.orEmpty()
            adapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
        viewModel.fetchCategories()
    }

    override fun initView() {
        setHeightAndPadding(binding.titleBar)
        binding.templateList.layoutManager = LinearLayoutManager(this)
        binding.templateList.addItemDecoration(
            MarginItemDecoration(
                top = resources.getDimensionPixelOffset(R.dimen.dp_10),
                firstTop = resources.getDimensionPixelOffset(R.dimen.dp_20),
                lastBottom = resources.getDimensionPixelOffset(R.dimen.dp_120)
            )
        )
        // With no item animator, the full-list refresh redraws without change animations.
        binding.templateList.itemAnimator = null
        binding.templateList.adapter = adapter
        // Each category selection fetches that category's templates, which then arrive through the
        // templateList observer.
        binding.categoryList.onCategorySelected = {
            viewModel.fetchTemplates(it.type)
        }

        // These click handlers require a non-null teamId, because the !! throws otherwise.
        adapter.onTemplateClick = {
            HangoutTemplatePreviewActivity.start(
                this,
                it,
                user.uid,
                user.teamId!!
            )
        }
        adapter.onUseClick = {
            HangoutEditActivity.start(
                this,
                user.uid,
                user.teamId!!,
                it
            )
        }

        binding.backButton.setOnClickListener { finish() }
        binding.createButton.setOnClickListener {
            HangoutEditActivity.start(
                this,
                user.uid,
                user.teamId!!,
                null
            )
        }

        // Posting defers the read until after layout, so titleBar.height is measured and the
        // collapsing layout cannot shrink below the title bar.
        binding.collapsingLayout.post {
            binding.collapsingLayout.minimumHeight = binding.titleBar.height
        }
    }
}

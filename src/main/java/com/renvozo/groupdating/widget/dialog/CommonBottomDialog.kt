/*
 * Shows a bottom sheet whose rows are the strings passed to setOptions, in a vertical
 * RecyclerView. setOptions only stores the list. initView reads that list once to build
 * OptionAdapter, so options must be set before the view is created. Row clicks and the cancel text
 * are handed to listener objects that receive this dialog.
 */
package com.renvozo.groupdating.widget.dialog

import app.dialog.listener.CommonBottomDismissListener
import app.dialog.listener.CommonBottomItemClickListener
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R
import com.renvozo.groupdating.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.groupdating.databinding.DialogCommonBottomBinding

class CommonBottomDialog : BaseBottomSheetDialogFragment<DialogCommonBottomBinding>(R.layout.dialog_common_bottom) {

    companion object

    fun interface OnItemClickListener2 {
        fun onItemClick(position: Int)
    }

    /**
     * Stays null until setOptions is called. If it is still null in initView, the adapter gets
     * null as its data list.
     */
    private var options: MutableList<String>? = null

    var listener: OnItemClickListener2? = null

    class OptionAdapter(textList: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.adapter_base_option_bottom_sheet,
        textList
    ) {

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_content, item)
        }

    }

    /**
     * Each call replaces any earlier list: setOptions("A", "B") gives row 0 "A" and row 1 "B".
     * Calls made after initView do not reach the adapter already built.
     */
    fun setOptions(vararg textList: String): CommonBottomDialog {
        options = textList.toMutableList()
        return this
    }

    override fun initView() {
        binding.cancelText.setOnClickListener(CommonBottomDismissListener(this))

        val adapter = OptionAdapter(options)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        adapter.setOnItemClickListener(CommonBottomItemClickListener(this))
    }

    override fun initListener() {

    }

    override fun initData() {

    }
}

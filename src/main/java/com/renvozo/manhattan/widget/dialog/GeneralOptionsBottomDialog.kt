/*
 * Bottom sheet that lists caller-supplied strings with a cancel button and reports which row was
 * tapped. The caller chains setTextList and sets itemClickListener before the sheet is shown,
 * because initView builds the adapter from the list held at that moment.
 */
package com.renvozo.manhattan.widget.dialog

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogGeneralOptionBottomSheetBinding
import com.renvozo.manhattan.widget.dialog.base.BaseBottomSheetDialogFragment

/**
 * 底部通用选项弹窗
 */
class GeneralOptionsBottomDialog :
    BaseBottomSheetDialogFragment<DialogGeneralOptionBottomSheetBinding>(R.layout.dialog_general_option_bottom_sheet) {

    companion object {

    }

    var itemClickListener: ItemClickListener? = null
    private var textList: List<String>? = null

    /**
     * This returns the same dialog so it can be chained. It must run before the view is created,
     * since initView reads the list only once.
     */
    fun setTextList(vararg textList: String): GeneralOptionsBottomDialog {
        this.textList = textList.toList()
        return this
    }

    override fun initView() {
        binding.tvCancel.setOnClickListener { dismiss() }
        val adapter = OptionsAdapter(textList)
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = adapter
        // The listener gets the index in the list order, e.g. after setTextList("Save", "Delete"),
        // tapping "Delete" gives 1. The sheet is dismissed after the callback runs.
        adapter.setOnItemClickListener { _, _, position ->
            itemClickListener?.onItemClick(position)
            dismiss()
        }
    }

    override fun setListeners() {

    }

    override fun loadData() {

    }

    /**
     * This copies the list into a mutable list for BaseQuickAdapter and binds each string to
     * tv_content in its row.
     */
    class OptionsAdapter(textList: List<String>?) :
        BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.adapter_base_option_bottom_sheet,
            textList?.toMutableList()
        ) {

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_content, item)
        }

    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }
}

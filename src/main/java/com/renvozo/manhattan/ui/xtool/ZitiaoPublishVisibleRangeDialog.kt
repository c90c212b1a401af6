/*
 * Bottom sheet that lets the user choose who can see a publication and writes the choice as an
 * (open, original) pair into a ZitiaoPublishViewModel shared with the host activity. initView
 * hides the with-original option when existOriginal is false, wires each row to an
 * OptionClickListener with a fixed option index, and highlights the row that matches the pair
 * already in visibleRangeLiveData. Picking a row updates the view model and dismisses the sheet,
 * while cancel only dismisses it.
 */
package com.renvozo.manhattan.ui.xtool

import android.view.View
import com.blankj.utilcode.util.ColorUtils
import app.utils.ResUtils as ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogZitiaoPublishVisibleRangeBinding
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoPublishViewModel
import com.renvozo.manhattan.widget.dialog.base.BaseBottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The constructor value of existOriginal is only a default: initView replaces it with the
 * ARGU_EXIST_ORIGINAL argument whenever arguments are set, and reads false if that key is absent.
 */
class ZitiaoPublishVisibleRangeDialog(private var existOriginal: Boolean = false) :
    BaseBottomSheetDialogFragment<DialogZitiaoPublishVisibleRangeBinding>(R.layout.dialog_zitiao_publish_visible_range) {

    /**
     * Koin scopes this view model to the host activity, so the chosen range is visible to other
     * code that uses the activity's instance.
     */
    private val viewModel: ZitiaoPublishViewModel by sharedViewModel()

    override fun initView() {
        arguments?.let {
            existOriginal = it.getBoolean(ARGU_EXIST_ORIGINAL)
        }
        binding.apply {
            // Without original content, the with-original row and its divider are hidden, and the
            // remaining open row gets the no-original label.
            if (!existOriginal) {
                tvPublicWithOriginal.visibility = View.GONE
                viewLineTvPublicWithOriginal.visibility = View.GONE
                tvPublicWithoutOriginal.text = StringUtils.getString(R.string.xtool_visible_range_open_no_original)
            }
            // Indices 0 to 3 are the option codes that OptionClickListener switches on.
            tvPublicWithOriginal.setOnClickListener(OptionClickListener(0, this@ZitiaoPublishVisibleRangeDialog))
            tvPublicWithoutOriginal.setOnClickListener(OptionClickListener(1, this@ZitiaoPublishVisibleRangeDialog))
            tvPrivacy.setOnClickListener(OptionClickListener(2, this@ZitiaoPublishVisibleRangeDialog))
            tvCancel.setOnClickListener(OptionClickListener(3, this@ZitiaoPublishVisibleRangeDialog))
        }

        //处理已选项
        viewModel.visibleRangeLiveData.value?.let { visibleRange ->
            val isOpen = visibleRange.first
            val isOriginal = visibleRange.second

            binding.apply {
                // Only three of the four pairs have a row: (false, true) highlights nothing, and
                // when there is no value yet, no row is highlighted either.
                if(isOpen && isOriginal){
                    tvPublicWithOriginal.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_publish_range_open_with_original_selected),null,null,null)
                    tvPublicWithOriginal.setTextColor(ColorUtils.getColor(R.color.basic_violet))
                }else if(isOpen && !isOriginal){
                    tvPublicWithoutOriginal.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_publish_range_open_without_original_selected),null,null,null)
                    tvPublicWithoutOriginal.setTextColor(ColorUtils.getColor(R.color.basic_violet))
                }else if(!isOpen && !isOriginal){
                    tvPrivacy.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_publish_range_private_selected),null,null,null)
                    tvPrivacy.setTextColor(ColorUtils.getColor(R.color.basic_violet))
                }
            }
        }
    }

    /**
     * Holds the dialog explicitly and maps its option code to an updateVisibleRange call: 0 gives
     * (true, true), 1 gives (true, false) and 2 gives (false, false).
     */
    private class OptionClickListener constructor(
        private val option: Int,
        private val target: ZitiaoPublishVisibleRangeDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (option) {
                0 -> {//开放 有原创
                    target.viewModel.updateVisibleRange(true,true)
                    // dismissAllowingStateLoss lets the sheet close even after the fragment's
                    // state has been saved.
                    target.dismissAllowingStateLoss()
                }
                1 -> {//开放 无原创
                    target.viewModel.updateVisibleRange(true,false)
                    target.dismissAllowingStateLoss()
                }
                2 -> {//私有
                    target.viewModel.updateVisibleRange(false,false)
                    target.dismissAllowingStateLoss()
                }
                3 -> {//取消
                    // Cancel leaves the stored range unchanged.
                    target.dismissAllowingStateLoss()
                }
                else -> {
                    throw NullPointerException()
                }
            }

        }
    }

    override fun setListeners() {

    }

    override fun loadData() {

    }

    companion object {
        /**
         * Bundle key read in initView to set existOriginal.
         */
        const val ARGU_EXIST_ORIGINAL = "argu_exist_Original"
    }
}

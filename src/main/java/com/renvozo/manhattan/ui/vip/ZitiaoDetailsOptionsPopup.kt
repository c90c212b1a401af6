/*
 * Shows a popup holding a horizontal row of icon-and-text options and reports which one was
 * tapped. Either constructor stores the colour and context, then calls setContentView, which hands
 * the inflated layout to the base class so that onViewCreated can build the adapter. Options can
 * only be supplied through setOptions once that has happened. A tap closes the popup and passes
 * the option's cursor value, not its position, to the registered ItemClickListener.
 */
package com.renvozo.manhattan.ui.vip

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.blankj.utilcode.util.ColorUtils
import razerdp.basepopup.BasePopupWindow

class ZitiaoDetailsOptionsPopup : BasePopupWindow {

    private var backgroundColor =
            ColorUtils.getColor(R.color.black0)
    lateinit var adapter: OptionAdapter
    var itemClickListener: ItemClickListener? = null
    /**
     * Kept for building the layout manager in onViewCreated.
     */
    private var context: Context

    constructor(
            fragment: Fragment, context: Context,
            @ColorInt backgroundColor: Int =
                    ColorUtils.getColor(R.color.black0)
    ) : super(fragment, 0, 0) {
        // Both fields must be assigned before setContentView, because onViewCreated reads
        // backgroundColor and context.
        this.backgroundColor = backgroundColor
        this.context = context
        setContentView(onCreateContentView())
    }

    constructor(
            context: Context,
            @ColorInt backgroundColor: Int =
                    ColorUtils.getColor(R.color.black0)
    ) : super(context, 0, 0) {
        this.backgroundColor = backgroundColor
        this.context = context
        setContentView(onCreateContentView())
    }

    /**
     * adapter is assigned in onViewCreated; calling this before then throws
     * UninitializedPropertyAccessException.
     */
    fun setOptions(vararg popupOptionsBean: PopupOptionBean) {
        adapter.setNewInstance(popupOptionsBean.toMutableList())
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.pop_zitiao_details_options)
    }

    fun setOnItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    override fun onViewCreated(contentView: View) {
        setBackgroundColor(backgroundColor)
        adapter = OptionAdapter()
        val recyclerview = contentView.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerview.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The popup is dismissed before the listener runs, so the listener can open other
                // UI without this popup still showing.
                dismiss(true)
                // The qualified this is needed because the callback parameter named adapter
                // shadows the field; the popup's own adapter supplies the clicked bean.
                itemClickListener?.onItemClick(this@ZitiaoDetailsOptionsPopup.adapter.data[position].cursor)
            }
        })
    }

    /**
     * cursor is an arbitrary caller-chosen value handed back on click, so options can be
     * identified independently of their order.
     */
    data class PopupOptionBean(
            @DrawableRes val iconId: Int,
            val text: String,
            val cursor: Int
    )

    class OptionAdapter :
            BaseQuickAdapter<PopupOptionBean, BaseViewHolder>
            (R.layout.adapter_popup_base_option) {

        override fun convert(holder: BaseViewHolder, item: PopupOptionBean) {
            holder.setText(R.id.tv_text, item.text)
            // The icon is applied as the view's background resource rather than as an image
            // source.
            holder.setBackgroundResource(R.id.iv_icon, item.iconId)
        }
    }

    interface ItemClickListener {
        fun onItemClick(cursor: Int)
    }
}

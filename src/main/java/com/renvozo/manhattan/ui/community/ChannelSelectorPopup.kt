/*
 * Shows a popup with two four-column grids of channels that the user picks from, plus a
 * tap-outside area that dismisses it. onViewCreated builds both adapters and grids. setChannels
 * then fills them from the first two groups of a channel map and appends an apply entry to each. A
 * tap on a channel marks it in both grids and reports it to the listener after a delay. A tap on
 * the final apply entry of either grid reports onAddClicked instead.
 */
package com.renvozo.manhattan.ui.community

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.ChannelSelectAdapter
import com.renvozo.manhattan.model.bean.ChannelBean
import com.renvozo.manhattan.widget.recyclerview.decoration.RvSpacesItemDecoration
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper

class ChannelSelectorPopup(private val context: Context) : BasePopupWindow(context, 0, 0) {

    /**
     * When this is null, taps in either grid do nothing at all, and the selection mark does not
     * move either.
     */
    var listener: ChannelSelectionListener? = null
    private lateinit var selectAdapterSayWhat: ChannelSelectAdapter
    private lateinit var selectAdapterWithWhom: ChannelSelectAdapter
    private lateinit var channelMap: Map<String, List<ChannelBean>>

    init {
        setOverlayNavigationBarMode(0x30000000)
        // The adapters are only assigned in onViewCreated, so setChannels must run after the
        // content view has been created.
        setContentView(onCreateContentView())
    }

    override fun onCreateShowAnimation(): Animation = AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN).toShow()

    override fun onCreateDismissAnimation(): Animation = AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT).toShow()

    fun onCreateContentView(): View = createPopupById(R.layout.pop_channel_selector)

    override fun onViewCreated(contentView: View) {
        setBackgroundColor(ColorUtils.getColor(R.color.black0))
        contentView.findViewById<View>(R.id.layout_empty).setOnClickListener { dismiss(true) }

        selectAdapterSayWhat = ChannelSelectAdapter()
        // The last position always holds the apply entry that setChannels appends. With a group of
        // 5 channels, the list has 6 items, and a tap on position 5 calls onAddClicked rather than
        // selecting a channel.
        selectAdapterSayWhat.setOnItemClickListener { _, _, position ->
            if (listener != null) {
                // The last item is the "apply for a new channel" entry
                if (position == selectAdapterSayWhat.data.size - 1) {
                    listener?.onAddClicked()
                } else {
                    selectChannel(selectAdapterSayWhat.getItem(position))
                }
            }
        }

        selectAdapterWithWhom = ChannelSelectAdapter()
        // The rule matches the first grid. For a second group of 2 channels, position 2 is the
        // apply entry.
        selectAdapterWithWhom.setOnItemClickListener { _, _, position ->
            if (listener != null) {
                if (position == selectAdapterWithWhom.data.size - 1) {
                    listener?.onAddClicked()
                } else {
                    selectChannel(selectAdapterWithWhom.getItem(position))
                }
            }
        }

        contentView.run {
            findViewById<RecyclerView>(R.id.recyclerview_say_what).apply {
                // Both grids use four columns and the same spacing decoration, so their cells line
                // up.
                layoutManager = GridLayoutManager(this@ChannelSelectorPopup.context, 4)
                addItemDecoration(RvSpacesItemDecoration(SizeUtils.dp2px(5f), SizeUtils.dp2px(8f), SizeUtils.dp2px(5f), SizeUtils.dp2px(8f)))
                adapter = selectAdapterSayWhat
            }

            findViewById<RecyclerView>(R.id.recyclerview_whit_whom).apply {
                layoutManager = GridLayoutManager(this@ChannelSelectorPopup.context, 4)
                addItemDecoration(RvSpacesItemDecoration(SizeUtils.dp2px(5f), SizeUtils.dp2px(8f), SizeUtils.dp2px(5f), SizeUtils.dp2px(8f)))
                adapter = selectAdapterWithWhom
            }
        }
    }

    private fun selectChannel(it: ChannelBean) {
        // Both adapters receive the same channel, so only one cell is marked across the two grids,
        // whichever grid was tapped.
        selectAdapterSayWhat.selectedChannel = it
        selectAdapterWithWhom.selectedChannel = it
        selectAdapterSayWhat.notifyDataSetChanged()
        selectAdapterWithWhom.notifyDataSetChanged()
        listener?.let { listen ->
            Handler().postDelayed({ listen.onChannelSelected(it) }, 500)
        }
    }


    /**
     * The first two groups of the channel config fill the two grids, each closed by the entry that applies for a new
     * channel (a missing second group leaves the second grid empty); the given channel is marked in both.
     */
    fun setChannels(channels: Map<String, List<ChannelBean>>?, selected: ChannelBean?) {
        channelMap = channels ?: emptyMap()
        // Groups are taken in the map's iteration order, and the map's keys are ignored. A null
        // map is treated as empty.
        val groups = channelMap.values.toList()
        // A new apply entry is built on each call. Its text comes from a string read once, when
        // the companion object is initialised.
        val applyEntry = ChannelBean("", applyAddText, "")
        selectAdapterSayWhat.selectedChannel = selected
        selectAdapterWithWhom.selectedChannel = selected
        // With groups [A, B], the first grid gets A plus the apply entry. With no groups, it still
        // shows just the apply entry.
        selectAdapterSayWhat.setList(groups.getOrElse(0) { emptyList() } + applyEntry)
        // If a second group is missing, this grid stays empty and gets no apply entry, so it has
        // no position that triggers onAddClicked.
        selectAdapterWithWhom.setList(groups.getOrNull(1)?.plus(applyEntry).orEmpty())
    }

    interface ChannelSelectionListener {
        fun onChannelSelected(channel: ChannelBean)
        fun onAddClicked()
    }

    companion object {
        private val TAG = ChannelSelectorPopup::class.simpleName
        private var applyAddText: String = StringUtils.getString(R.string.recommend_channel_apply_add)
    }
}

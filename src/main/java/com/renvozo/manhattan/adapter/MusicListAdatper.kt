/*
 * Binds each MusicBean row of a load-more list: cover, title, singer, a favor icon, a play or
 * pause icon and a selected style. The row's look comes only from the bean's favor,
 * uiStatusPlaying and uiStatusSelected flags, so whatever owns the list changes those flags and
 * then has the adapter rebind the row. Taps on the favor icon and the apply label reach the
 * adapter's item-child-click listener, not its item-click listener.
 */
package com.renvozo.manhattan.adapter

import android.view.View
import app.download.permission.ImageLoader
import com.blankj.utilcode.util.ColorUtils
import app.utils.ResUtils as ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterMusicRowBinding
import com.renvozo.manhattan.model.bean.MusicBean

/**
 * @description  music 的adatper
 */
class MusicListAdatper : BaseQuickAdapter<Any, BaseDataBindingHolder<AdapterMusicRowBinding>>(R.layout.adapter_music_row),
    LoadMoreModule {
    /**
     * The registered ids are read when row views are created, so registering them here covers
     * every row.
     */
    init {
        addChildClickViewIds(R.id.iv_favor)
        addChildClickViewIds(R.id.tv_apply)
    }

    override fun convert(holder: BaseDataBindingHolder<AdapterMusicRowBinding>, item: Any) {
        // Every item must be a MusicBean, or this cast throws ClassCastException.
        val bindingHolder = holder as BaseDataBindingHolder<*>
        val bean = item as MusicBean
        // When the holder has no binding, the whole block is skipped and the row is not updated.
        val dataBinding = bindingHolder.dataBinding as AdapterMusicRowBinding?
        dataBinding?.run {
            ImageLoader.loadRoundImage(
                context, bean.coverPic,
                SizeUtils.dp2px(8f), ivCover, R.drawable.gy_logo
            )
            tvName.text = bean.name
            tvSinger.text = bean.singer
            // Each flag sets its icon in both states, so a recycled row never keeps the previous
            // item's icon.
            ivFavor.setImageDrawable(
                ResourceUtils.getDrawable(
                    if (bean.favor) R.drawable.ic_music_favor
                    else R.drawable.ic_music_unfavor
                )
            )
            ivPlay.setImageDrawable(
                ResourceUtils.getDrawable(
                    if (bean.uiStatusPlaying) R.drawable.ic_music_pause
                    else R.drawable.ic_music_play
                )
            )
            // When selected, name and singer turn basic_violet and the apply label shows.
            // Otherwise the name uses text_black, the singer text_black_40, and the label is GONE,
            // so it takes no space.
            if (bean.uiStatusSelected) {
                tvName.setTextColor(ColorUtils.getColor(R.color.basic_violet))
                tvSinger.setTextColor(ColorUtils.getColor(R.color.basic_violet))
                tvApply.visibility = View.VISIBLE
            } else {
                tvName.setTextColor(ColorUtils.getColor(R.color.text_black))
                tvSinger.setTextColor(ColorUtils.getColor(R.color.text_black_40))
                tvApply.visibility = View.GONE
            }
        }
    }
}

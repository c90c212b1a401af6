/*
 * Shows an indexed, single-level list of the cities passed in through the intent and routes item
 * clicks to GeoCityPickListener. initView must run before initData: it creates selectorAdapter and
 * attaches it to the list, and initData then fills it from EXTRA_ARRAY_CITY and stores the
 * PROVINCE extra. The companion keys are shared with GeoActivity, which checks REQUEST_CODE in
 * onActivityResult and reads the chosen GeoBean under RESULT.
 */
package com.renvozo.groupdating.ui.geo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.geo.location.GeoCityPickListener

import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityGeoBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.GeoSubCityBean
import com.renvozo.groupdating.widget.CommonTitleBar

import com.blankj.utilcode.util.StringUtils
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict

import me.yokeyword.indexablerv.IndexableAdapter

class GeoSecondCityActivity :
    BaseVMActivity<ActivityGeoBinding>(R.layout.activity_geo) {
    /**
     * Read from the PROVINCE extra in initData, null if that extra is absent; a public field with
     * no accessor.
     */
    @JvmField
    var provinceName: String? = null
    /**
     * Lateinit, so any use before initView assigns it throws.
     */
    lateinit var selectorAdapter: GeoSecondCityAdapter

    override fun initListener() {
    }

    override fun initData() {
        provinceName = intent.getStringExtra(PROVINCE)
        val cities =
            intent.getSerializableExtra(EXTRA_ARRAY_CITY) as List<GeoSubCityBean>
        // The data arrives after the adapter was attached in initView, so notifyDataSetChanged is
        // what makes the list redraw with it.
        selectorAdapter.setDatas(cities)
        selectorAdapter.notifyDataSetChanged()
    }

    override fun initView() {
        // Pinyin is set up with the city lexicon here, before initData hands the adapter its data.
        val options = Pinyin.newConfig()
        options.with(CnCityDict.getInstance(this))
        Pinyin.init(options)
        binding.titleBar.setMiddleText(StringUtils.getString(R.string.profile_edit_city))
        binding.titleBar.setOnTitleBarListener(object : CommonTitleBar.TitleBarListener() {
            override fun onLeftClick() {
                finish()
            }
        })
        selectorAdapter = GeoSecondCityAdapter(this@GeoSecondCityActivity)
        // The listener is built with this activity, so it can reach public members such as
        // provinceName.
        selectorAdapter.setOnItemContentClickListener(GeoCityPickListener(this))
        binding.indexableData.setLayoutManager(LinearLayoutManager(this))
        binding.indexableData.setCompareMode(0)
        binding.indexableData.setOverlayStyle_Center()
        binding.indexableData.setAdapter(selectorAdapter)
    }

    inner class GeoSecondCityAdapter(context: Context?) :
        IndexableAdapter<GeoSubCityBean>() {
        override fun onCreateContentViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return GeoSecondCityHolder(
                inflater!!.inflate(
                    R.layout.adapter_indexable_layout_country,
                    viewGroup,
                    false
                )
            )
        }

        /**
         * City rows bind only their name; unlike the province list there is no location icon or
         * arrow toggle here.
         */
        override fun onBindContentViewHolder(
            viewHolder: RecyclerView.ViewHolder,
            info: GeoSubCityBean
        ) {
            val holder = viewHolder as GeoSecondCityHolder
            holder.tvName.text = info.name
        }

        inner class GeoSecondCityHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvName: TextView = view.findViewById(R.id.tv_name)
            val ivArrow: ImageView = view.findViewById(R.id.iv_arrow)
        }

        override fun onCreateTitleViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return GeoSecondCityTitleHolder(
                inflater!!.inflate(
                    R.layout.adapter_indexable_layout_sidebar,
                    viewGroup,
                    false
                )
            )
        }

        override fun onBindTitleViewHolder(
            viewHolder: RecyclerView.ViewHolder,
            indexTitle: String
        ) {
            val holder = viewHolder as GeoSecondCityTitleHolder
            holder.tvTitle.text = indexTitle
        }

        inner class GeoSecondCityTitleHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            val tvTitle: TextView = view.findViewById(R.id.tv_tittle)
        }

        private var inflater: LayoutInflater? = null

        /**
         * Must stay below the inflater declaration, because initializers run in order and the null
         * initializer would otherwise overwrite this value.
         */
        init {
            inflater = LayoutInflater.from(context)
        }
    }

    companion object {
        /**
         * Intent extra keys read in initData: the province name and the serializable city list.
         */
        const val PROVINCE = "activity_intent_extra_province"
        const val EXTRA_ARRAY_CITY = "activity_intent_extra_array_city"
        /**
         * GeoActivity reads the chosen GeoBean under this key and passes it on to its own caller
         * under the same key.
         */
        const val RESULT = "geo_select_result"
        /**
         * GeoActivity compares against this in onActivityResult, so this screen must be started
         * with it for GeoActivity to pass the result on.
         */
        const val REQUEST_CODE = 1001
    }
}

/*
 * Shows a letter-indexed list of countries and hands the tapped one back to the caller. initView
 * configures Pinyin with the Chinese city dictionary, wires the title bar back button, creates the
 * CountryAdapter and attaches it to the indexable list. initData then fills that adapter with the
 * list that geCountryIndexList parses from a JSON asset. The adapter turns each GeoSubCountryBean
 * into a content row and each index string into a title row.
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

import app.geo.location.GeoCountryPickListener
import com.blankj.utilcode.util.GsonUtils
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict
import com.google.gson.reflect.TypeToken
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityGeoBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.GeoSubCountryBean
import com.renvozo.groupdating.widget.CommonTitleBar

import java.io.BufferedReader
import java.io.InputStreamReader

import me.yokeyword.indexablerv.IndexableAdapter

class GeoSecondCountryActivity : BaseVMActivity<ActivityGeoBinding>(R.layout.activity_geo) {
    /**
     * Created in initView and filled in initData, so initData relies on initView having run first;
     * reading this lateinit property earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mSelectorAdapter: CountryAdapter

    override fun initView() {
        val configBuilder = Pinyin.newConfig()
        configBuilder.with(CnCityDict.getInstance(this))
        Pinyin.init(configBuilder)
        binding.titleBar.setOnTitleBarListener(object : CommonTitleBar.TitleBarListener() {
            override fun onLeftClick() {
                finish()
            }

        })

        mSelectorAdapter = CountryAdapter(this)

        // Tapping a row hands the chosen country back under "geo_select_result" and closes the screen.
        mSelectorAdapter.setOnItemContentClickListener(GeoCountryPickListener(this))

        binding.indexableData.apply {
            setLayoutManager(LinearLayoutManager(this@GeoSecondCountryActivity))
            setCompareMode(0)
            setOverlayStyle_Center()
            setAdapter(mSelectorAdapter)
        }

    }

    override fun initData() {
        // Replaces the adapter's data with the parsed list; an unreadable or malformed asset gives
        // an empty list, so the index simply shows no rows instead of crashing.
        mSelectorAdapter.setDatas(geCountryIndexList())
        mSelectorAdapter.notifyDataSetChanged()
    }

    override fun initListener() {

    }

    /**
     * Reads the whole asset as UTF-8, joins its lines without their line terminators into one
     * string, and parses that with Gson into GeoSubCountryBean items. Any Throwable while opening,
     * reading or parsing is swallowed and an empty list is returned.
     */
    private fun geCountryIndexList(): List<GeoSubCountryBean> {
        val configBuilder = Pinyin.newConfig()
        configBuilder.with(CnCityDict.getInstance(this))
        Pinyin.init(configBuilder)
        return try {
            val inputReader = InputStreamReader(assets.open("selector_country_cn.json"), "UTF-8")
            val bufReader = BufferedReader(inputReader)
            val builder = StringBuilder()
            var lines: String?
            while (bufReader.readLine().also { lines = it } != null) {
                builder.append(lines)
            }
            bufReader.close()
            inputReader.close()
            val addressBeans: List<GeoSubCountryBean> =
                GsonUtils.fromJson(
                    builder.toString(),
                    object : TypeToken<List<GeoSubCountryBean?>?>() {}.getType()
                )
            addressBeans
        } catch (e: Throwable) {
            emptyList()
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Title rows get the index strings that IndexableAdapter passes to onBindTitleViewHolder;
     * content rows show only the country name.
     */
    inner class CountryAdapter(context: Context?) :
        IndexableAdapter<GeoSubCountryBean>() {
        private val mInflater: LayoutInflater = LayoutInflater.from(context)
        override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = mInflater.inflate(R.layout.adapter_indexable_layout_sidebar, parent, false)
            return SidebarViewHolder(view)
        }

        override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = mInflater.inflate(R.layout.adapter_indexable_layout_country, parent, false)
            return CountryViewHolder(view)
        }

        override fun onBindTitleViewHolder(
            holder: RecyclerView.ViewHolder,
            indexTitle: String
        ) {
            // The cast holds because onCreateTitleViewHolder only ever creates SidebarViewHolder
            // instances for title rows.
            val titleVH = holder as SidebarViewHolder
            titleVH.titleView.text = indexTitle
        }

        override fun onBindContentViewHolder(
            viewHolder: RecyclerView.ViewHolder,
            countryModel: GeoSubCountryBean
        ) {
            // Likewise, content rows are only ever created as CountryViewHolder by
            // onCreateContentViewHolder.
            val contentVH: CountryViewHolder = viewHolder as CountryViewHolder
            contentVH.nameView.text = countryModel.name

            // 控制箭头显示
            contentVH.arrowView.visibility = View.GONE
        }

        internal inner class SidebarViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.tv_tittle)
        }

        internal inner class CountryViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val nameView: TextView = itemView.findViewById(R.id.tv_name)
            val arrowView: ImageView = itemView.findViewById(R.id.iv_arrow)
        }
    }


}

/*
 * Lets the user pick a country or region from a list parsed out of the bundled asset
 * selector_country_cn.json and posts the choice on EventBus. initView creates the CountryAdapter,
 * wires its click listener and installs it in the indexable layout. initData then reads the whole
 * asset into one string, parses it with Gson into GeoSubCountryBean entries and hands them to that
 * adapter, so initView must run before initData. A tap sends a GeoBean in which only the country
 * has a name, with fresh province and city beans, and then closes the screen.
 */
package com.renvozo.manhattan.ui.account

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityProfileGeoBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.GeoBean
import com.renvozo.manhattan.model.bean.GeoSubCityBean
import com.renvozo.manhattan.model.bean.GeoSubCountryBean
import com.renvozo.manhattan.model.bean.GeoSubProvinceBean
import com.renvozo.manhattan.model.event.EventLocationGeoSelect
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict
import me.yokeyword.indexablerv.IndexableAdapter
import org.greenrobot.eventbus.EventBus
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList

/**
 * 选择国家和地区
 */
class AccountGeoSecondCountryActivity :
    BaseVMActivity<ActivityProfileGeoBinding>(R.layout.activity_profile_geo) {

    //adapter
    private lateinit var mSelectorAdapter: CountryAdapter

    /**
     * Relies on mSelectorAdapter from initView. Any failure while reading or parsing leaves
     * countrys as the empty list it starts as, so the adapter always receives a list.
     */
    override fun initData() {
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)))

        //解析
        var countrys: ArrayList<GeoSubCountryBean> = ArrayList()
        try {
            // The asset is decoded as UTF-8 and read line by line. Dropping the line breaks is
            // harmless here because JSON allows newlines only as whitespace between tokens.
            val isr = InputStreamReader(assets.open("selector_country_cn.json"), "UTF-8");
            val br = BufferedReader(isr);
            val stb = StringBuilder();
            while (true) {
                val line = br.readLine() ?: break
                stb.append(line)
            }
            br.close();
            isr.close();

            val cotnetn = stb.toString()
            // The anonymous TypeToken keeps the generic element type, so Gson builds
            // GeoSubCountryBean objects rather than plain maps.
            val type = object : TypeToken<ArrayList<GeoSubCountryBean?>?>() {}.type
            countrys = GsonUtils.getGson().fromJson(cotnetn, type)
        } catch (e: IOException) {
            // An asset that is missing or unreadable is logged as a warning and the list stays
            // empty.
            Log.w(className, e)
        } catch (e: Throwable) {
            //其他解析失败时保留空列表
        }
        //设置数据并刷新列表
        mSelectorAdapter.setDatas(countrys)
    }

    override fun initView() {
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)))

        //设置通导
        binding.topActionBar.setTitleText(StringUtils.getString(R.string.profile_edit_country_and_region))
        binding.topActionBar.setOnClickListenerBack(View.OnClickListener {
            finish()
        })

        //创建adapter
        mSelectorAdapter = CountryAdapter(this)
        mSelectorAdapter.setOnItemContentClickListener(object : IndexableAdapter.OnItemContentClickListener<GeoSubCountryBean> {

            override fun onItemClick(
                v: View?,
                originalPosition: Int,
                currentPosition: Int,
                entity: GeoSubCountryBean
            ) {
                // Only the country name is copied from the tapped entry; the province and city
                // beans are new and left unset, so receivers get a country-level selection.
                val country = GeoSubCountryBean().apply { name = entity.name }
                val province = GeoSubProvinceBean()
                val city = GeoSubCityBean()
                val bean = GeoBean().apply {
                    this.country = country
                    this.province = province
                    this.city = city
                }
                EventBus.getDefault().post(EventLocationGeoSelect(bean))
                this@AccountGeoSecondCountryActivity.finish()
            }

        })

        binding.indexableLayout.setLayoutManager(LinearLayoutManager(this))
        binding.indexableLayout.setCompareMode(0)
        binding.indexableLayout.setOverlayStyle_Center()
        binding.indexableLayout.setAdapter(mSelectorAdapter)
    }

    override fun initListener() {
    }

    /**
     * Same two-row-kind structure as the city picker's adapter, but content rows bind
     * GeoSubCountryBean names and hide the arrow.
     */
    inner class CountryAdapter(context: Context?) : IndexableAdapter<GeoSubCountryBean>() {

        private val mInflater: LayoutInflater

        init {
            mInflater = LayoutInflater.from(context)
        }

        override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = mInflater.inflate(R.layout.view_indexable_layout_sidebar, parent, false)
            return TitleViewHolder(view)
        }

        override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = mInflater.inflate(R.layout.view_indexable_layout_country, parent, false)
            return CountryViewHolder(view)
        }

        /**
         * The cast requires a holder created by onCreateTitleViewHolder above, or it throws ClassCastException.
         */
        override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
            (holder as TitleViewHolder).titleView.text = indexTitle
        }

        /**
         * The cast requires a holder from onCreateContentViewHolder. The arrow is hidden on every
         * bind, not once at creation, so a recycled row never shows it.
         */
        override fun onBindContentViewHolder(
            viewHolder: RecyclerView.ViewHolder, countryModel: GeoSubCountryBean
        ) {
            (viewHolder as CountryViewHolder).nameView.text = countryModel.name
            //隐藏右侧箭头
            viewHolder.arrowView.visibility = View.GONE
        }

        internal inner class TitleViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var titleView: TextView

            init {
                titleView = itemView.findViewById(R.id.tv_tittle)
            }
        }


        /**
         * Caches both the name text and the arrow image so that binding can reach them without
         * repeated findViewById calls.
         */
        internal inner class CountryViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var nameView: TextView
            var arrowView: ImageView

            init {
                nameView = itemView.findViewById(R.id.tv_name)
                arrowView = itemView.findViewById(R.id.iv_arrow)
            }
        }

    }

    companion object {
        /**
         * Log tag for the IOException warning in initData.
         */
        private val className = AccountGeoSecondCountryActivity::class.java.simpleName
    }

}

/*
 * Shows the cities of one province in an indexable list and reports the tapped city through
 * EventBus. start packs a province name and a city list into the Intent. initView builds the
 * CityAdapter, attaches its click listener and installs it in the indexable layout; initData then
 * reads the extras back and hands the cities to that adapter, so initView must run first. A tap
 * builds a GeoBean of country, province and city, posts it as EventLocationGeoSelect on the
 * default EventBus and closes the screen. The nested view holders only cache the row views that
 * the adapter binds.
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
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityProfileGeoBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.GeoBean
import com.renvozo.manhattan.model.bean.GeoSubCityBean
import com.renvozo.manhattan.model.bean.GeoSubCountryBean
import com.renvozo.manhattan.model.bean.GeoSubProvinceBean
import com.renvozo.manhattan.model.event.EventLocationGeoSelect
import com.blankj.utilcode.util.StringUtils
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict
import me.yokeyword.indexablerv.IndexableAdapter
import org.greenrobot.eventbus.EventBus

/**
 * 选择省份下的城市
 */
class AccountGeoSecondCityActivity :
    BaseVMActivity<ActivityProfileGeoBinding>(R.layout.activity_profile_geo) {

    /**
     * Set from EXTRA_PROVINCE in initData and copied into the province of every posted GeoBean; it
     * stays null if the extra was absent.
     */
    private var provinceName: String? = null

    //adapter
    private lateinit var mSelectorAdapter: CityAdapter

    /**
     * Uses mSelectorAdapter, which is only assigned in initView, so calling this first throws
     * UninitializedPropertyAccessException.
     */
    override fun initData() {
        provinceName = intent.getStringExtra(EXTRA_PROVINCE)
        // The extra comes back as Serializable and is cast to a non-null list to match the
        // ArrayList that start puts in; a missing extra makes this cast throw.
        val citys = intent.getSerializableExtra(EXTRA_CITY_ARRAY) as List<GeoSubCityBean>
        //设置数据并刷新列表
        mSelectorAdapter.setDatas(citys)
    }

    override fun initView() {
        // Configures Pinyin with the Chinese city dictionary before the adapter is created, so
        // pinyin lookups for city names use that dictionary.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)))

        //设置通导
        binding.topActionBar.setTitleText(StringUtils.getString(R.string.profile_edit_city))
        binding.topActionBar.setOnClickListenerBack(View.OnClickListener {
            finish()
        })

        //创建adapter
        mSelectorAdapter = CityAdapter(this)
        mSelectorAdapter.setOnItemContentClickListener(object : IndexableAdapter.OnItemContentClickListener<GeoSubCityBean> {

            override fun onItemClick(
                v: View?,
                originalPosition: Int,
                currentPosition: Int,
                entity: GeoSubCityBean
            ) {
                Log.d(className, "OnItemContentClickListener : $entity  currentPosition : $currentPosition")
                // The country name is fixed to "中国" because this screen only lists cities under a
                // province. Fresh beans are built, so the posted GeoBean shares no object with the
                // adapter's list; only the tapped entry's name is copied.
                val country = GeoSubCountryBean().apply { name = "中国" }
                val province = GeoSubProvinceBean().apply { name = provinceName }
                val city = GeoSubCityBean().apply { name = entity.name }
                val bean = GeoBean().apply {
                    this.country = country
                    this.province = province
                    this.city = city
                }
                // Posts before finishing, so subscribers receive the choice while this screen is
                // still being closed.
                EventBus.getDefault().post(EventLocationGeoSelect(bean))
                this@AccountGeoSecondCityActivity.finish()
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
     * Gives the indexable layout two row kinds, both inflated with the context passed in: title
     * rows that show an index string and content rows that show a city name.
     */
    inner class CityAdapter(context: Context?) : IndexableAdapter<GeoSubCityBean>() {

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
            return CityViewHolder(view)
        }

        /**
         * The cast requires a holder created by onCreateTitleViewHolder above, or it throws ClassCastException.
         */
        override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
            (holder as TitleViewHolder).titleView.text = indexTitle
        }

        /**
         * The cast requires a holder created by onCreateContentViewHolder above, or it throws ClassCastException.
         */
        override fun onBindContentViewHolder(
            viewHolder: RecyclerView.ViewHolder, geoSubCityModel: GeoSubCityBean
        ) {
            (viewHolder as CityViewHolder).nameView.text = geoSubCityModel.name
        }

        internal inner class TitleViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var titleView: TextView

            init {
                titleView = itemView.findViewById(R.id.tv_tittle)
            }
        }


        internal inner class CityViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var nameView: TextView

            init {
                nameView = itemView.findViewById(R.id.tv_name)
                val arrowView: ImageView = itemView.findViewById(R.id.iv_arrow)
            }
        }

    }


    companion object {
        private val className = AccountGeoSecondCityActivity::class.java.simpleName

        /**
         * The same key is used by start to write and by initData to read, so both sides change
         * together.
         */
        val EXTRA_PROVINCE = "acitivty_intent_extra_povince"
        val EXTRA_CITY_ARRAY = "acitivty_intent_extra_array_citys"

        /**
         * Either argument may be null: a null province leaves provinceName null, while a null
         * cityArray makes the cast in initData throw.
         */
        fun start(context: Context, province: String?, cityArray: ArrayList<GeoSubCityBean>?) {
            context.startActivity(android.content.Intent(context, AccountGeoSecondCityActivity::class.java)
                .putExtra(EXTRA_PROVINCE, province)
                .putExtra(EXTRA_CITY_ARRAY, cityArray))
        }

    }

}

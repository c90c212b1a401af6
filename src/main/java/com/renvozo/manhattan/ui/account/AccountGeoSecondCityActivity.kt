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
import c0.c.a.d
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityProfileGeoBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.GeoBean
import com.renvozo.manhattan.model.bean.GeoSubCityBean
import com.renvozo.manhattan.model.bean.GeoSubCountryBean
import com.renvozo.manhattan.model.bean.GeoSubProvinceBean
import com.renvozo.manhattan.model.event.EventLocationGeoSelect
import n.i.a.a.d0_2

/**
 * 选择省份下的城市
 */
class AccountGeoSecondCityActivity :
    BaseVMActivity<ActivityProfileGeoBinding>(R.layout.activity_profile_geo) {

    /**
     * This stays null if the caller omits EXTRA_PROVINCE. The selected province then carries a
     * null name.
     */
    private var provinceName: String? = null

    //adapter
    private lateinit var mSelectorAdapter: CityAdapter

    /**
     * mSelectorAdapter is lateinit and is only assigned in initView, so this must run after
     * initView or the access throws.
     */
    override fun initData() {
        provinceName = intent.getStringExtra(EXTRA_PROVINCE)
        // This is an unchecked cast: the extra must hold a List of GeoSubCityBean. If the extra is
        // missing, casting null to a non-null List throws.
        val citys = intent.getSerializableExtra(EXTRA_CITY_ARRAY) as List<GeoSubCityBean>
        //设置数据并刷新列表
        mSelectorAdapter.c = null
        mSelectorAdapter.b = citys
        mSelectorAdapter.a.a()
        mSelectorAdapter.a.a()
    }

    override fun initView() {
        val builder = n.n.b.a.c.d()
        builder.a(n.n.b.b.b.a.a.a.d(this))
        n.n.b.a.c.c(builder)

        //设置通导
        binding.topActionBar.setTitleText(d0_2.a(R.string.profile_edit_city))
        binding.topActionBar.setOnClickListenerBack(View.OnClickListener {
            finish()
        })

        //创建adapter
        mSelectorAdapter = CityAdapter(this)
        mSelectorAdapter.setOnItemContentClickListener(object : d.b<GeoSubCityBean> {

            override fun a(
                v: View?,
                originalPosition: Int,
                currentPosition: Int,
                entity: GeoSubCityBean
            ) {
                Log.d(className, "OnItemContentClickListener : $entity  currentPosition : $currentPosition")
                // The country is fixed to 中国 whatever city is picked. Only the province and city
                // names come from this screen.
                val country = GeoSubCountryBean().apply { name = "中国" }
                val province = GeoSubProvinceBean().apply { name = provinceName }
                // Only the name is copied into a fresh bean, so no other field of entity reaches
                // the event.
                val city = GeoSubCityBean().apply { name = entity.name }
                val bean = GeoBean().apply {
                    this.country = country
                    this.province = province
                    this.city = city
                }
                // The event is posted before finish, so one tap both delivers the selection and
                // closes the screen.
                f0.e.a.c.b().f(EventLocationGeoSelect(bean))
                this@AccountGeoSecondCityActivity.finish()
            }

        })

        binding.indexableLayout.setLayoutManager(LinearLayoutManager(this))
        binding.indexableLayout.setCompareMode(0)
        binding.indexableLayout.e()
        binding.indexableLayout.setAdapter(mSelectorAdapter)
    }

    override fun initListener() {
    }

    inner class CityAdapter(context: Context?) : d<GeoSubCityBean>() {

        private val mInflater: LayoutInflater

        init {
            mInflater = LayoutInflater.from(context)
        }

        override fun d(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = mInflater.inflate(R.layout.view_indexable_layout_sidebar, parent, false)
            return TitleViewHolder(view)
        }

        override fun c(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = mInflater.inflate(R.layout.view_indexable_layout_country, parent, false)
            return CityViewHolder(view)
        }

        /**
         * The cast requires a holder created by d above, or it throws ClassCastException.
         */
        override fun b(holder: RecyclerView.ViewHolder, indexTitle: String) {
            (holder as TitleViewHolder).titleView.text = indexTitle
        }

        /**
         * The cast requires a holder created by c above, or it throws ClassCastException.
         */
        override fun a(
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

        val EXTRA_PROVINCE = "acitivty_intent_extra_povince"
        val EXTRA_CITY_ARRAY = "acitivty_intent_extra_array_citys"

        fun start(context: Context, province: String?, cityArray: ArrayList<GeoSubCityBean>?) {
            context.startActivity(android.content.Intent(context, AccountGeoSecondCityActivity::class.java)
                .putExtra(EXTRA_PROVINCE, province)
                .putExtra(EXTRA_CITY_ARRAY, cityArray))
        }

    }

}

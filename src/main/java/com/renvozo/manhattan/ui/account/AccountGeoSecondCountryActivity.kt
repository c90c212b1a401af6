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
import com.google.gson.reflect.TypeToken
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityProfileGeoBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.GeoBean
import com.renvozo.manhattan.model.bean.GeoSubCityBean
import com.renvozo.manhattan.model.bean.GeoSubCountryBean
import com.renvozo.manhattan.model.bean.GeoSubProvinceBean
import com.renvozo.manhattan.model.event.EventLocationGeoSelect
import n.i.a.a.d0_2
import n.i.a.a.n_2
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
     * mSelectorAdapter is lateinit and is only assigned in initView, so this must run after
     * initView or the access throws.
     */
    override fun initData() {
        val builder = n.n.b.a.c.d()
        builder.a(n.n.b.b.b.a.a.a.d(this))
        n.n.b.a.c.c(builder)

        //解析
        var countrys: ArrayList<GeoSubCountryBean> = ArrayList()
        // countrys starts as an empty list, so any failure below leaves the list empty rather than
        // null.
        try {
            val isr = InputStreamReader(assets.open("selector_country_cn.json"), "UTF-8");
            val br = BufferedReader(isr);
            val stb = StringBuilder();
            while (true) {
                // Lines are joined without their line breaks. This is harmless for JSON, where
                // line breaks can only be whitespace between tokens.
                val line = br.readLine() ?: break
                stb.append(line)
            }
            br.close();
            isr.close();

            val cotnetn = stb.toString()
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds GeoSubCountryBean elements instead of maps.
            val type = object : TypeToken<ArrayList<GeoSubCountryBean?>?>() {}.type
            countrys = n_2.b().fromJson(cotnetn, type)
        } catch (e: IOException) {
            // Only read errors are logged. Any other failure, such as malformed JSON, is swallowed
            // by the next catch without a log.
            Log.w(className, e)
        } catch (e: Throwable) {
            //其他解析失败时保留空列表
        }
        //设置数据并刷新列表
        mSelectorAdapter.c = null
        mSelectorAdapter.b = countrys
        mSelectorAdapter.a.a()
        mSelectorAdapter.a.a()
    }

    override fun initView() {
        val builder = n.n.b.a.c.d()
        builder.a(n.n.b.b.b.a.a.a.d(this))
        n.n.b.a.c.c(builder)

        //设置通导
        binding.topActionBar.setTitleText(d0_2.a(R.string.profile_edit_country_and_region))
        binding.topActionBar.setOnClickListenerBack(View.OnClickListener {
            finish()
        })

        //创建adapter
        mSelectorAdapter = CountryAdapter(this)
        mSelectorAdapter.setOnItemContentClickListener(object : d.b<GeoSubCountryBean> {

            override fun a(
                v: View?,
                originalPosition: Int,
                currentPosition: Int,
                entity: GeoSubCountryBean
            ) {
                // Only the country name is kept. Province and city are sent as empty beans, not
                // null.
                val country = GeoSubCountryBean().apply { name = entity.name }
                val province = GeoSubProvinceBean()
                val city = GeoSubCityBean()
                val bean = GeoBean().apply {
                    this.country = country
                    this.province = province
                    this.city = city
                }
                // The event is posted before finish, so one tap both delivers the selection and
                // closes the screen.
                f0.e.a.c.b().f(EventLocationGeoSelect(bean))
                this@AccountGeoSecondCountryActivity.finish()
            }

        })

        binding.indexableLayout.setLayoutManager(LinearLayoutManager(this))
        binding.indexableLayout.setCompareMode(0)
        binding.indexableLayout.e()
        binding.indexableLayout.setAdapter(mSelectorAdapter)
    }

    override fun initListener() {
    }

    inner class CountryAdapter(context: Context?) : d<GeoSubCountryBean>() {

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
            return CountryViewHolder(view)
        }

        /**
         * The cast requires a holder created by d above, or it throws ClassCastException.
         */
        override fun b(holder: RecyclerView.ViewHolder, indexTitle: String) {
            (holder as TitleViewHolder).titleView.text = indexTitle
        }

        /**
         * The arrow is hidden because picking a country ends the selection here and does not open
         * a further level.
         */
        override fun a(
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
        private val className = AccountGeoSecondCountryActivity::class.java.simpleName
    }

}

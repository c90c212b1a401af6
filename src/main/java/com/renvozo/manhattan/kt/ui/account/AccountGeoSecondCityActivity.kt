/*
 * Second step of the province picker: lists one province's cities in an IndexableLayout and turns
 * a tap into an EventLocationGeoSelect. Callers build the Intent with newIntent, which stores the
 * province name and the Serializable city list. initViews creates the adapter and its click
 * handler, and initListeners then reads both extras and hands the cities to that adapter. A tap
 * combines a fixed country literal, the stored provinceName and the tapped city's name into a
 * GeoModel, posts it through c.b().a and finishes.
 */
package com.renvozo.manhattan.kt.ui.account

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.event.EventLocationGeoSelect
import com.renvozo.manhattan.kt.model.bean.GeoModel
import com.renvozo.manhattan.kt.model.bean.GeoSubCityModel
import com.renvozo.manhattan.kt.model.bean.GeoSubCountryModel
import com.renvozo.manhattan.kt.model.bean.GeoSubProvinceModel
import com.renvozo.manhattan.libcore.base.BaseActivity
import com.renvozo.manhattan.ui.widget.TopActionBar

import f.j.a.a.x

import me.yokeyword.indexablerv.IndexableLayout

import p.b.a.d

import t.c.a.c

class AccountGeoSecondCityActivity : BaseActivity() {
    companion object CityActivityCompanion {
        val TAG = AccountGeoSecondCityActivity::class.java.simpleName

        /**
         * Keys shared by newIntent and initListeners; both sides must use these constants for the
         * extras to be found.
         */
        const val EXTRA_PROVINCE = "acitivty_intent_extra_povince"
        const val EXTRA_CITYS = "acitivty_intent_extra_array_citys"

        /**
         * citys is an ArrayList so it can be put as a Serializable extra. province may be null,
         * and then provinceName stays null.
         */
        fun newIntent(context: Context, province: String?, citys: ArrayList<GeoSubCityModel>): Intent {
            return Intent(context, AccountGeoSecondCityActivity::class.java).apply {
                putExtra(EXTRA_PROVINCE, province)
                putExtra(EXTRA_CITYS, citys)
            }
        }

    }

    var provinceName: String? = null
    lateinit var selectorAdapter: CitySelectorAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_geo
    }

    /**
     * Uses selectorAdapter, which initViews assigns, so this must run after initViews or the
     * lateinit access throws.
     */
    override fun initListeners() {
        provinceName = intent.getStringExtra(EXTRA_PROVINCE)
        // Without EXTRA_CITYS the null result fails this cast, so the screen must be started with
        // newIntent or with an Intent carrying that key.
        val cityList = intent.getSerializableExtra(EXTRA_CITYS) as List<GeoSubCityModel>
        selectorAdapter.c = null
        selectorAdapter.b = cityList
        selectorAdapter.a.a()
        selectorAdapter.a.a()
    }

    override fun initViews() {
        val componentBuilder = f.o.c.a.c.a()
        componentBuilder.a(f.o.c.b.b.a.a.a.a(this))
        f.o.c.a.c.a(componentBuilder)
        findViewById<TopActionBar>(R.id.top_action_bar).setTitleText(x
                .a(R.string.profile_edit_city))
        findViewById<TopActionBar>(R.id.top_action_bar).setOnClickListenerBack { finish() }
        selectorAdapter = CitySelectorAdapter(this)
        // Every tap completes the selection; this screen has no header rows or position checks.
        selectorAdapter.setOnItemContentClickListener(object : d.b<GeoSubCityModel> {
            override fun a(v: View?, originalPosition: Int, currentPosition: Int, entity: GeoSubCityModel) {
                Log.d(TAG, "OnItemContentClickListener : " + entity.toString() + "  currentPosition : "
                        + currentPosition.toString())
                val countryModel = GeoSubCountryModel().apply {
                    // The country name is a fixed literal rather than a string resource, and the
                    // province name may be null if the extra was absent.
                    name = "中国"
                }

                val provinceModel = GeoSubProvinceModel().apply {
                    name = provinceName
                }

                val cityModel = GeoSubCityModel().apply {
                    name = entity.name
                }

                val geoModel = GeoModel().apply {
                    country = countryModel
                    province = provinceModel
                    city = cityModel
                }

                // Posts the choice and closes; the province screen also finishes when it receives
                // such an event.
                c.b().a(EventLocationGeoSelect(geoModel))
                finish()
            }
        })
        // Same layout setup as the province screen, without header adapters.
        findViewById<IndexableLayout>(R.id.indexablelayout).setLayoutManager(LinearLayoutManager(this))
        findViewById<IndexableLayout>(R.id.indexablelayout).setCompareMode(0)
        findViewById<IndexableLayout>(R.id.indexablelayout).a()
        findViewById<IndexableLayout>(R.id.indexablelayout).setAdapter(selectorAdapter)
    }


    /**
     * Binds only the city name, with no icon or arrow logic. The casts assume b creates title
     * holders and a creates row holders.
     */
    inner class CitySelectorAdapter(context: Context?) : d<GeoSubCityModel>() {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        override fun a(viewHolder: RecyclerView.ViewHolder, geoSubCityModel: GeoSubCityModel) {
            viewHolder as CityItemViewHolder
            viewHolder.nameView.text = geoSubCityModel.name
        }

        override fun b(parent: ViewGroup): RecyclerView.ViewHolder {
            return CityTitleViewHolder(inflater.inflate(R.layout.view_indexable_layout_sidebar, parent, false))
        }

        override fun a(parent: ViewGroup): RecyclerView.ViewHolder {
            return CityItemViewHolder(inflater.inflate(R.layout.view_indexable_layout_country, parent, false))
        }

        override fun a(holder: RecyclerView.ViewHolder, indexTitle: String) {
            (holder as CityTitleViewHolder).titleView.text = indexTitle
        }

        inner class CityItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameView: TextView = itemView.findViewById<View>(R.id.tv_name) as TextView
            val arrowView: ImageView = itemView.findViewById<View>(R.id.iv_arrow) as ImageView
        }

        inner class CityTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById<View>(R.id.tv_tittle) as TextView
        }
    }
}

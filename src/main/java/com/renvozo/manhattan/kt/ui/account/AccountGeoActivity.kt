/*
 * Shows an indexed, scrollable list of provinces read from a bundled JSON asset, with two
 * one-entry header sections above it, and turns a tap into a GeoModel selection or a deeper
 * screen. initViews loads the provinces through the inner adapter's getProvinceData, gives them to
 * the adapter, and then attaches the adapter and headers to the IndexableLayout. The click
 * listener decides, by position and by h.a on the province's city list, whether to emit an
 * EventLocationGeoSelect and close, open AccountGeoSecondCountryActivity, or open
 * AccountGeoSecondCityActivity with that province's cities. onEventChoiceLocationSelected closes
 * this screen whenever such an event is delivered to it. onCreate and onDestroy hand the activity
 * to c.b() in matching calls, while initListeners separately requests the two location
 * permissions.
 */
package com.renvozo.manhattan.kt.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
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
import app.clipboard.ToastUtils as ToastUtils
import com.renvozo.manhattan.kt.event.EventLocationGeoSelect
import com.renvozo.manhattan.kt.model.bean.GeoModel
import com.renvozo.manhattan.kt.model.bean.GeoSubCityModel
import com.renvozo.manhattan.kt.model.bean.GeoSubCountryModel
import com.renvozo.manhattan.kt.model.bean.GeoSubProvinceModel
import com.renvozo.manhattan.libcore.base.BaseActivity
import com.renvozo.manhattan.ui.widget.TopActionBar

import f.j.a.a.h
import f.j.a.a.l_2
import f.j.a.a.v_2
import f.j.a.a.x

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList

import me.yokeyword.indexablerv.IndexableLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import p.b.a.d
import p.b.a.q_2

import t.c.a.c

class AccountGeoActivity : BaseActivity() {
    companion object {
        val TAG = AccountGeoActivity::class.java.simpleName
    }

    /**
     * Three names that the position-1 tap reads as country, province and city. A non-null array
     * needs at least three entries or the indexing throws; while it is null, that tap only shows a
     * toast.
     */
    var selectedNames: Array<String>? = null

    /**
     * One-entry list built in initViews and given to headerGpsAdapter as its content.
     */
    lateinit var gpsLocationData: List<GeoSubProvinceModel>
    lateinit var selectorAdapter: GeoSelectorAdapter
    lateinit var headerGpsAdapter: q_2<*>
    lateinit var headerOverSeasAdapter: q_2<*>
    val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_geo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same c.b() instance gets this activity here and again through c in onDestroy, so the
        // two calls must stay paired.
        c.b().b(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        c.b().c(this)
    }

    /**
     * Closes this screen for any EventLocationGeoSelect delivered on the main thread; the event's
     * content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventChoiceLocationSelected(event: EventLocationGeoSelect) {
        finish()
    }

    override fun initListeners() {
        // Each inner array is one group. Every group goes to runtimeOption.a and is also flattened
        // into permissions, so with the single group here both location permissions reach
        // runtimeOption.b as a two-element list.
        val permissionGroups = arrayOf(arrayOf("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"))
        val runtimeOption = (f.b0.a.b.a(this) as f.b0.a.c).a() as f.b0.a.k.h
        val permissions = ArrayList<String>()
        for (group in permissionGroups) {
            runtimeOption.a(*group)
            permissions.addAll(group)
        }
        val permissionRequest = runtimeOption.b(*permissions.toTypedArray()) as f.b0.a.k.a
        permissionRequest.c = LocationPermissionGrantedAction(this)
        permissionRequest.d = LocationPermissionDeniedAction(this)
        permissionRequest.start()
    }

    override fun initViews() {
        // The builder is configured with an object made from this activity before it is passed
        // back to f.o.c.a.c.a.
        val componentBuilder = f.o.c.a.c.a()
        componentBuilder.a(f.o.c.b.b.a.a.a.a(this))
        f.o.c.a.c.a(componentBuilder)
        findViewById<TopActionBar>(R.id.top_action_bar).setTitleText(x
                .a(R.string.profile_edit_country_and_region))
        findViewById<TopActionBar>(R.id.top_action_bar).setOnClickListenerBack { finish() }
        // code -100 marks the current-location entry
        gpsLocationData = listOf(GeoSubProvinceModel().apply {
            code = -100
            name = x.a(R.string.profile_edit_location_ing)
        })
        selectorAdapter = GeoSelectorAdapter(this)
        // The asset is read and parsed synchronously on the main thread; if anything fails, this
        // is an empty list.
        val provinceList = selectorAdapter.getProvinceData()
        selectorAdapter.c = null
        selectorAdapter.b = provinceList
        // The province data is set on the adapter here, before the adapter and headers are
        // attached further down.
        selectorAdapter.a.a()
        selectorAdapter.setOnItemContentClickListener(object : d.b<GeoSubProvinceModel> {
            override fun a(v: View?, originalPosition: Int, currentPosition: Int, entity: GeoSubProvinceModel) {
                Log.d(TAG, "OnItemContentClickListener : $entity  currentPosition : $currentPosition")
                // Position 1 is handled as the current-location row. It needs selectedNames and
                // builds country, province and city from that array's first three entries.
                if (currentPosition == 1) {
                    if (selectedNames != null) {
                        val countryModel = GeoSubCountryModel().apply {
                            name = selectedNames!![0]
                        }

                        val provinceModel = GeoSubProvinceModel().apply {
                            name = selectedNames!![1]
                        }

                        val cityModel = GeoSubCityModel().apply {
                            name = selectedNames!![2]
                        }

                        val geoModel = GeoModel().apply {
                            country = countryModel
                            province = provinceModel
                            city = cityModel
                        }
                        // The selection is posted through c.b().a and the screen finishes right
                        // away, so it closes whether or not the event comes back to
                        // onEventChoiceLocationSelected.
                        c.b().a(EventLocationGeoSelect(geoModel))
                        finish()
                    } else {
                        ToastUtils.show(R.string.profile_edit_location_fail_select_by_self)
                    }
                } else if (currentPosition == 3) {
                    startActivity(Intent(this@AccountGeoActivity, AccountGeoSecondCountryActivity::class.java))
                } else {
                    // Any other row is a province. When h.a(cityList) is true, the choice is
                    // final, with the country from the china string resource and a null city;
                    // otherwise the city screen opens with this province's name and cities.
                    if (h.a(entity.cityList)) {
                        val countryModel = GeoSubCountryModel().apply {
                            name = x.a(R.string.profile_edit_location_china)
                        }
                        val provinceModel = GeoSubProvinceModel().apply {
                            name = entity.name
                        }

                        val cityModel = GeoSubCityModel().apply {
                            name = null
                        }

                        val geoModel = GeoModel().apply {
                            country = countryModel
                            province = provinceModel
                            city = cityModel
                        }
                        c.b().a(EventLocationGeoSelect(geoModel))
                        finish()
                    } else {
                        startActivity(AccountGeoSecondCityActivity.newIntent(this@AccountGeoActivity,
                                entity.name,
                                entity.cityList!!))
                    }
                }
            }
        })
        // Both header adapters are built on selectorAdapter with the "*" argument and a one-entry
        // list; the current-position one wraps gpsLocationData.
        headerGpsAdapter = q_2(selectorAdapter, "*", x
                .a(R.string.profile_edit_location_current_position), gpsLocationData)
        headerOverSeasAdapter = q_2(selectorAdapter, "*", x
                .a(R.string.profile_edit_location_overseas), listOf(GeoSubProvinceModel().apply {
            name = x.a(R.string.profile_edit_location_other_country)
        }))
        // The layout manager, compare mode and a() are set before the adapter. The overseas header
        // is added before the GPS header, and the last selectorAdapter.a.a() runs once everything
        // is attached.
        findViewById<IndexableLayout>(R.id.indexablelayout).setLayoutManager(LinearLayoutManager(this))
        findViewById<IndexableLayout>(R.id.indexablelayout).setCompareMode(0)
        findViewById<IndexableLayout>(R.id.indexablelayout).a()
        findViewById<IndexableLayout>(R.id.indexablelayout).setAdapter(selectorAdapter)
        findViewById<IndexableLayout>(R.id.indexablelayout).a(headerOverSeasAdapter)
        findViewById<IndexableLayout>(R.id.indexablelayout).a(headerGpsAdapter)
        selectorAdapter.a.a()
    }
    /**
     * Binds GeoSubProvinceModel rows and index titles for the IndexableLayout. Because it is an
     * inner class, it reads the activity's assets and drawables.
     */
    inner class GeoSelectorAdapter(context: Context?) : d<GeoSubProvinceModel>() {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        override fun a(viewHolder: RecyclerView.ViewHolder, geoSubProvinceModel: GeoSubProvinceModel) {
            viewHolder as GeoItemViewHolder
            viewHolder.nameView.text = geoSubProvinceModel.name
            // Rows for which h.a(cityList) is true lose the arrow, matching the click branch that
            // finishes without opening a city screen.
            viewHolder.arrowView.visibility = if (h.a(geoSubProvinceModel.cityList)) View.GONE else View.VISIBLE
            // RecyclerView reuses holders, so other rows must clear the drawable or a recycled
            // holder would keep the location icon. For example, a row with code 5 gets null
            // drawables, while code -100 gets ic_location with v_2.a(10f) padding.
            if (geoSubProvinceModel.code != -100) viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            else {
                viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_location),
                        null, null, null)
                viewHolder.nameView.compoundDrawablePadding = v_2.a(10f)
            }
        }

        /**
         * b creates index-title holders and a creates row holders. The casts in the two bind
         * methods rely on each holder type reaching only its matching bind.
         */
        override fun b(parent: ViewGroup): RecyclerView.ViewHolder {
            return GeoTitleViewHolder(inflater.inflate(R.layout.view_indexable_layout_sidebar, parent, false))
        }

        override fun a(parent: ViewGroup): RecyclerView.ViewHolder {
            return GeoItemViewHolder(inflater.inflate(R.layout.view_indexable_layout_country, parent, false))
        }

        override fun a(holder: RecyclerView.ViewHolder, indexTitle: String) {
            (holder as GeoTitleViewHolder).titleView.text = indexTitle
        }

        inner class GeoItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameView: TextView = itemView.findViewById<View>(R.id.tv_name) as TextView
            val arrowView: ImageView = itemView.findViewById<View>(R.id.iv_arrow) as ImageView
        }

        inner class GeoTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById<View>(R.id.tv_tittle) as TextView
        }

        /**
         * Reads the asset line by line into one string, dropping line breaks, and parses it
         * through l_2.a. The TypeToken passes the full ArrayList<GeoSubProvinceModel> type along.
         */
        fun getProvinceData(): ArrayList<GeoSubProvinceModel> {
            var provinceList = ArrayList<GeoSubProvinceModel>()
            try {
                val inputStream = assets.open("selector_province_city_cn.json")
                val inputStreamReader = InputStreamReader(inputStream, "UTF-8")
                val bufferedReader = BufferedReader(inputStreamReader)
                var line: String?
                val stringBuilder = StringBuilder()
                while (true) {
                    line = bufferedReader.readLine()
                    if (line == null) break
                    stringBuilder.append(line)
                }
                bufferedReader.close()
                inputStreamReader.close()
                provinceList = l_2.a(stringBuilder.toString(),
                        object : TypeToken<ArrayList<GeoSubProvinceModel>>() {}.type)
            } catch (exception: IOException) {
                // An IOException, such as a missing asset, is logged and the empty list is
                // returned.
                Log.w(TAG, exception)
            } catch (throwable: Throwable) {
                // any other failure leaves the list empty
            }
            return provinceList
        }
    }
}

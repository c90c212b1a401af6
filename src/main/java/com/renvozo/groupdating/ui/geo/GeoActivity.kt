/*
 * Lets the user pick a location from a province list read from a bundled JSON asset, with a
 * one-row header above it for the current position. initView builds the header entry, loads the
 * provinces and wires both into the indexable list, then initData requests location permissions
 * and hands control to the granted or denied action; showLocationFailed later rewrites the header
 * row. Province clicks go to GeoProvinceClickListener, and when GeoSecondCityActivity returns a
 * GeoBean with RESULT_OK it is passed back to this activity's own caller. The header row and the
 * province rows share one adapter, which tells them apart by an empty code.
 */
package com.renvozo.groupdating.ui.geo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.geo.location.GeoLocationStarter
import app.geo.location.GeoProvinceClickListener
import app.geo.location.GeoRefreshListener

import com.amap.api.location.AMapLocationClient
import com.google.gson.reflect.TypeToken
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityGeoBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.GeoBean
import com.renvozo.groupdating.model.bean.GeoSubProvinceBean
import com.renvozo.groupdating.model.bean.LocationBean
import com.renvozo.groupdating.widget.CommonTitleBar

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict
import com.yanzhenjie.permission.AndPermission

import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Type

import me.yokeyword.indexablerv.IndexableAdapter
import me.yokeyword.indexablerv.SimpleHeaderAdapter

class GeoActivity : BaseVMActivity<ActivityGeoBinding>(R.layout.activity_geo) {

    /**
     * Holds exactly one entry, the header row built in initView; showLocationFailed edits that
     * entry in place and relies on it being at index 0.
     */
    lateinit var gpsLocationList: List<GeoSubProvinceBean>
    /**
     * Wraps selectorAdapter, so the header row is created and bound by the same view holders as
     * the province rows.
     */
    lateinit var headerGpsAdapter: SimpleHeaderAdapter<GeoSubProvinceBean>
    lateinit var selectorAdapter: GeoActivitySelectorAdapter
    /**
     * Released in onDestroy when set; this class never assigns it, so it stays null unless code
     * outside sets the public field.
     */
    @JvmField
    var locationClient: AMapLocationClient? = null
    /**
     * Set to null when locating fails; like locationClient it is a public field with no accessor.
     */
    @JvmField
    var currentLocation: LocationBean? = null;

    override fun initData() {
        // location permissions; one action runs when granted, the other when denied
        val runtimeOption = AndPermission.with(this).runtime()
        val permissionRequest = runtimeOption.permission(
            *arrayOf(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
            )
        )
        // Both actions are given this activity, so they can reach its public fields and methods
        // such as showLocationFailed.
        permissionRequest.onGranted(GeoLocationStarter(this))
        permissionRequest.onDenied(GeoRefreshListener(this))
        // Nothing is requested until start is called, so both actions must be registered before
        // this line.
        permissionRequest.start()
    }

    /**
     * Needs initView to have run first, since gpsLocationList and headerGpsAdapter are lateinit
     * and would throw otherwise. Only the header row is renamed and refreshed; the province list
     * is left as it is.
     */
    fun showLocationFailed() {
        currentLocation = null
        gpsLocationList[0].name = StringUtils.getString(R.string.profile_edit_location_fail)
        headerGpsAdapter.notifyDataSetChanged()
    }

    override fun initView() {
        // Pinyin is configured with the city lexicon before any list data is set, so conversions
        // made afterwards use it.
        val options = Pinyin.newConfig()
        options.with(CnCityDict.getInstance(this))
        Pinyin.init(options)
        val gpsBean = GeoSubProvinceBean()
        // The empty code marks this bean as the position row; onBindContentViewHolder checks for
        // it to draw the location icon, so any province bean with an empty code would get the icon
        // too.
        gpsBean.code = ""
        gpsBean.name = StringUtils.getString(R.string.profile_edit_location_ing)
        gpsLocationList = listOf(gpsBean)
        selectorAdapter = GeoActivitySelectorAdapter(this)

        // Starts empty so the list still binds, showing only the header row, if reading or parsing
        // below fails.
        var provinceBeans: ArrayList<GeoSubProvinceBean> = ArrayList()
        try {
            val assets = assets
            val inputStream = assets.open("selector_province_city_cn.json")
            val streamReader = InputStreamReader(inputStream, "UTF-8")
            val reader = BufferedReader(streamReader)
            val builder = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                builder.append(line)
            }
            reader.close()
            streamReader.close()
            // The line variable is reused to hold the whole file text.
            line = builder.toString()
            // The TypeToken keeps the element type at runtime so Gson builds GeoSubProvinceBean
            // objects rather than generic maps.
            val sInventoryGtoken: Type = object : TypeToken<List<GeoSubProvinceBean?>?>() {}.type
            val gson = GsonUtils.getGson()
            provinceBeans = gson.fromJson(line, sInventoryGtoken)
        } catch (e: Throwable) {
            // the province list stays empty when the asset can't be read
        }
        selectorAdapter.setDatas(provinceBeans)
        selectorAdapter.setOnItemContentClickListener(GeoProvinceClickListener(this))
        // The "*" is the index label under which the header row is listed, with the
        // current-position text as its title.
        headerGpsAdapter = SimpleHeaderAdapter(
            selectorAdapter,
            "*",
            StringUtils.getString(R.string.profile_edit_location_current_position),
            gpsLocationList
        )
        binding.indexableData.setLayoutManager(LinearLayoutManager(this))
        binding.indexableData.setCompareMode(0)
        binding.indexableData.setOverlayStyle_Center()
        binding.indexableData.setAdapter(selectorAdapter)
        binding.indexableData.addHeaderAdapter(headerGpsAdapter)
        selectorAdapter.notifyDataSetChanged()
        binding.titleBar.setOnTitleBarListener(object : CommonTitleBar.TitleBarListener() {
            override fun onLeftClick() {
                finish()
            }
        })
    }

    override fun initListener() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the city screen are handled; a cancel or a missing intent leaves this
        // activity open so another province can be chosen.
        if (requestCode == GeoSecondCityActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val result = data.getSerializableExtra(GeoSecondCityActivity.RESULT) as GeoBean
                finishWithResult(result)
            }
        }
    }

    /**
     * The GeoBean goes back under GeoSecondCityActivity.RESULT, the same key it arrived under; a
     * null bean is still sent with RESULT_OK, so callers must check the extra.
     */
    fun finishWithResult(bean: GeoBean?) {
        val intent = Intent()
        intent.putExtra(GeoSecondCityActivity.RESULT, bean)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        locationClient?.onDestroy()
    }

    /**
     * 省列表
     */
    inner class GeoActivitySelectorAdapter(context: Context?) :
        IndexableAdapter<GeoSubProvinceBean>() {
        /**
         * Both the header row and the province rows are created here, sharing one item layout.
         */
        override fun onCreateContentViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return GeoActivityProvinceHolder(
                inflater!!.inflate(
                    R.layout.adapter_indexable_layout_country,
                    viewGroup,
                    false
                )
            )
        }

        override fun onBindContentViewHolder(viewHolder: RecyclerView.ViewHolder, info: GeoSubProvinceBean) {
            val holder = viewHolder as GeoActivityProvinceHolder
            holder.tvName.text = info.name
            // The arrow shows only for entries with cities to drill into; CollectionUtils.isEmpty
            // treats a null cityList as empty and hides it.
            holder.ivArrow.visibility =
                if (CollectionUtils.isEmpty(info.cityList)) View.GONE else View.VISIBLE
            // Holders are recycled, so both branches set the drawable; without the else, a
            // province row could keep the location icon from an earlier header bind.
            if (info.code == "") {
                //定位小图标
                holder.tvName.setCompoundDrawablesWithIntrinsicBounds(
                    ResourceUtils.getDrawable(
                        R.drawable.icon_geo_location
                    ), null, null, null
                )
                holder.tvName.compoundDrawablePadding = SizeUtils.dp2px(10f)
            } else {
                holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }

        inner class GeoActivityProvinceHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvName: TextView = view.findViewById(R.id.tv_name)
            val ivArrow: ImageView = view.findViewById(R.id.iv_arrow)
        }

        override fun onCreateTitleViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return GeoActivityTitleHolder(
                inflater!!.inflate(
                    R.layout.adapter_indexable_layout_sidebar,
                    viewGroup,
                    false
                )
            )
        }

        override fun onBindTitleViewHolder(viewHolder: RecyclerView.ViewHolder, indexTitle: String) {
            val holder = viewHolder as GeoActivityTitleHolder
            holder.tvTitle.text = indexTitle
        }

        inner class GeoActivityTitleHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            val tvTitle: TextView = view.findViewById(R.id.tv_tittle)
        }

        private var inflater: LayoutInflater? = null

        /**
         * Property initializers and init blocks run in declaration order, so this block must stay
         * below the inflater declaration or its null initializer would overwrite the value.
         */
        init {
            inflater = LayoutInflater.from(context)
        }
    }

    companion object {
        /**
         * The caller's onActivityResult receives the chosen GeoBean under
         * GeoSecondCityActivity.RESULT with RESULT_OK and the requestCode given here.
         */
        fun start(act: Activity, requestCode: Int) {
            act.startActivityForResult(Intent(act, GeoActivity::class.java), requestCode)
        }
    }

}

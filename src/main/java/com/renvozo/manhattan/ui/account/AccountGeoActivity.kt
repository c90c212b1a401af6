/*
 * Lets the user pick a profile location from an indexed list. The list holds Chinese provinces
 * read from a bundled JSON asset, below a current-location header and an overseas header. initView
 * sets up Pinyin, the adapters and the click handling, and initData asks for location permissions
 * and changes the location header text on denial. A tap either posts an EventLocationGeoSelect
 * directly or opens a second-level screen for overseas countries or a province's cities. The
 * activity also subscribes to that event on the default EventBus and closes whenever one arrives
 * while it is registered.
 */
package com.renvozo.manhattan.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import app.utils.ResUtils as ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict
import com.google.gson.reflect.TypeToken
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityProfileGeoBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.GeoBean
import com.renvozo.manhattan.model.bean.GeoSubCityBean
import com.renvozo.manhattan.model.bean.GeoSubCountryBean
import com.renvozo.manhattan.model.bean.GeoSubProvinceBean
import com.renvozo.manhattan.model.event.EventLocationGeoSelect
import com.yanzhenjie.permission.AndPermission
import app.clipboard.ToastUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import me.yokeyword.indexablerv.IndexableAdapter
import me.yokeyword.indexablerv.SimpleHeaderAdapter
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountGeoActivity : BaseVMActivity<ActivityProfileGeoBinding>(R.layout.activity_profile_geo) {
    companion object {
    }

    /**
     * Single-entry list backing the location header. The denial handler rewrites its only item's
     * name in place, then refreshes the header adapter.
     */
    lateinit var mDataGPSLocation: List<GeoSubProvinceBean>
    lateinit var mHeaderGpsAdapter: SimpleHeaderAdapter<GeoSubProvinceBean>
    lateinit var mHeaderOverSeasAdapter: SimpleHeaderAdapter<GeoSubProvinceBean>
    lateinit var mSelectorAdapter: SelectorAdapter
    /**
     * Country, province and city names, read at indexes 0, 1 and 2 when the location header is
     * tapped. While null, that tap only shows a toast.
     */
    var selectedNames: Array<String>? = null

    override fun initListener() {

    }

    override fun initData() {
        // Both callbacks use mDataGPSLocation and mHeaderGpsAdapter, which are lateinit and
        // assigned in initView. So initView must have run before either callback fires.
        AndPermission.with(this)
            .runtime()
            .permission(arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"))
            .onGranted {
                // Only redraws the header; the entry keeps its "locating" name.
                mHeaderGpsAdapter.notifyDataSetChanged()
            }
            .onDenied {
                mDataGPSLocation[0].name =
                    StringUtils.getString(R.string.profile_edit_location_fail_select_by_self)
                mHeaderGpsAdapter.notifyDataSetChanged()
            }
            .start()
    }

    override fun initView() {
        // Set up before the adapter receives its data further down.
        Pinyin.init(
            Pinyin.newConfig().with(CnCityDict.getInstance(this@AccountGeoActivity))
        )

        binding.topActionBar.setTitleText(StringUtils.getString(R.string.profile_edit_country_and_region))
        binding.topActionBar.setOnClickListenerBack(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        // 地址选择器
        // 1.初始化顶部定位数据
        mDataGPSLocation = listOf(GeoSubProvinceBean().apply {
            // -100 marks the location placeholder; onBindContentViewHolder checks it to add the
            // location icon.
            code = -100 // 自定义参数
            name = StringUtils.getString(R.string.profile_edit_location_ing)
        })

        // 2.实例化地区选择器
        mSelectorAdapter = SelectorAdapter(context = this@AccountGeoActivity)

        mSelectorAdapter.setOnItemContentClickListener { view, originalPosition, currentPosition, entity ->
            entity as GeoSubProvinceBean
            // Position 1 is handled as the location header and 3 as the overseas entry. Every
            // other position is a province from the asset list.
            if (currentPosition == 1) { // 顶部定位
                selectedNames?.let {
                    val c = GeoSubCountryBean()
                    // Needs at least three names; a shorter array throws here.
                    c.name = it[0]

                    val p = GeoSubProvinceBean()
                    p.name = it[1]

                    val ci = GeoSubCityBean()
                    ci.name = it[2]

                    val bean = GeoBean()
                    bean.country = c
                    bean.province = p
                    bean.city = ci

                    EventBus.getDefault().post(EventLocationGeoSelect(bean))

                    finish()
                } ?: run {
                    ToastUtils.showRes(R.string.profile_edit_location_fail_select_by_self)
                }
            } else if (currentPosition == 3) {
                // 国外
                startActivity(
                    Intent(this@AccountGeoActivity, AccountGeoSecondCountryActivity::class.java)
                )
            } else {
                // 国内
                if (CollectionUtils.isEmpty(entity.cityList)) {
                    // A province without cities is a complete choice: China as country, the tapped
                    // province, and a city whose name is null.
                    val c = GeoSubCountryBean()
                    c.name = StringUtils.getString(R.string.profile_edit_location_china)

                    val p = GeoSubProvinceBean()
                    p.name = entity.name

                    val ci = GeoSubCityBean()
                    ci.name = null

                    val bean = GeoBean()
                    bean.country = c
                    bean.province = p
                    bean.city = ci

                    EventBus.getDefault().post(EventLocationGeoSelect(bean))
                    finish()
                } else {
                    val province: String? = entity.name
                    val cityArray = entity.cityList
                    // A province with cities hands over to the city screen, passing the province
                    // name and its city list.
                    AccountGeoSecondCityActivity.start(this@AccountGeoActivity, province, cityArray)
                }
            }
        }

        // 3.从assets读取
        var list = ArrayList<GeoSubProvinceBean>()
        // Any exception from opening, reading or parsing leaves list as the empty ArrayList above,
        // so only the two headers appear.
        try {
            val inputStream = assets.open("selector_province_city_cn.json")
            val inputStreamReader = InputStreamReader(inputStream, "UTF-8")
            val br = BufferedReader(inputStreamReader)
            val builder = StringBuilder()
            var line: String?
            while (br.readLine().also { line = it } != null) {
                builder.append(line)
            }
            br.close()
            inputStreamReader.close()
            val result = builder.toString()
            list = GsonUtils.fromJson(result, object : TypeToken<ArrayList<GeoSubProvinceBean?>?>() {}.type)
        } catch (t: Throwable) {
            // 读取或解析失败时使用空列表
        }
        mSelectorAdapter.setDatas(list)

        // 4.初始化顶部定位、国外数据
        mHeaderGpsAdapter = SimpleHeaderAdapter(
            mSelectorAdapter,
            "*",
            StringUtils.getString(R.string.profile_edit_location_current_position),
            mDataGPSLocation
        )

        // Header with a single entry; tapping it opens the overseas country screen.
        mHeaderOverSeasAdapter = SimpleHeaderAdapter(
            mSelectorAdapter,
            "*",
            StringUtils.getString(R.string.profile_edit_location_overseas),
            listOf(GeoSubProvinceBean().apply {
                name = StringUtils.getString(R.string.profile_edit_location_other_country)
            })
        )

        // 5.indexableLayout设置适配器
        binding.indexableLayout.setLayoutManager(LinearLayoutManager(this@AccountGeoActivity))
        binding.indexableLayout.setCompareMode(0)
        binding.indexableLayout.setOverlayStyle_Center()
        binding.indexableLayout.setAdapter(mSelectorAdapter)
        // Both headers use the "*" index title.
        binding.indexableLayout.addHeaderAdapter(mHeaderOverSeasAdapter)
        binding.indexableLayout.addHeaderAdapter(mHeaderGpsAdapter)

        mSelectorAdapter.notifyDataSetChanged()
    }

    // 自定义的地区适配器
    inner class SelectorAdapter(context: Context?): IndexableAdapter<GeoSubProvinceBean>() {

        private val inflater: LayoutInflater

        init {
            inflater = LayoutInflater.from(context)
        }

        /**
         * 创建普通布局ViewHolder
         */
        override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            return CountryViewHolder(inflater.inflate(R.layout.view_indexable_layout_country, parent, false))
        }

        /**
         * 创建index布局ViewHolder
         */
        override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            return TitleViewHolder(inflater.inflate(R.layout.view_indexable_layout_sidebar, parent, false))
        }

        /**
         * 绑定普通ViewHolder
         */
        override fun onBindContentViewHolder(viewHolder: RecyclerView.ViewHolder, geoSubProvinceModel: GeoSubProvinceBean) {
            val countryViewHolder = viewHolder as CountryViewHolder
            countryViewHolder.nameView.text = geoSubProvinceModel.name
            countryViewHolder.arrowView.visibility =
                if (CollectionUtils.isEmpty(geoSubProvinceModel.cityList)) View.GONE else View.VISIBLE
            // Holders are reused, so the else branch clears an icon that a recycled location row
            // may still carry.
            if (geoSubProvinceModel.code == -100) {
                countryViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_location), null, null, null)
                countryViewHolder.nameView.compoundDrawablePadding = SizeUtils.dp2px(10f)
            } else {
                countryViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }

        /**
         * 绑定index布局ViewHolder
         */
        override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
            val titleViewHolder = holder as TitleViewHolder
            titleViewHolder.titleView.text = indexTitle
        }

        internal inner class CountryViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val nameView: TextView
            val arrowView: ImageView

            init {
                nameView = itemView.findViewById(R.id.tv_name)
                arrowView = itemView.findViewById(R.id.iv_arrow)
            }
        }

        internal inner class TitleViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val titleView: TextView

            init {
                titleView = itemView.findViewById(R.id.tv_tittle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the subscriber below is only called
        // while the activity is alive.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLocationGeoSelect(event: EventLocationGeoSelect) {
        // Closes on any location selection event, including the ones this screen posts itself just
        // before calling finish.
        finish()
    }

}

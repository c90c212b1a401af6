/*
 * Shows an indexed, scrollable list of countries read from a bundled JSON asset and reports the
 * country the user taps. initViews builds the CountryAdapter and attaches it to the
 * IndexableLayout while it is still empty. initListeners then reads the asset, parses it with Gson
 * into GeoSubCountryModel items and hands them to that same adapter, so initViews must have run
 * first. A tap posts an EventLocationGeoSelect on the default EventBus, carrying a GeoModel with
 * only the country name filled and empty province and city models, and then closes the screen.
 */
package com.renvozo.manhattan.kt.ui.account

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.platform.sdk.setup.ActivitySetup
import app.platform.sdk.support.activity.source.model.ActivitySource
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.reflect.TypeToken
import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.event.EventLocationGeoSelect
import com.renvozo.manhattan.kt.model.bean.GeoModel
import com.renvozo.manhattan.kt.model.bean.GeoSubCityModel
import com.renvozo.manhattan.kt.model.bean.GeoSubCountryModel
import com.renvozo.manhattan.kt.model.bean.GeoSubProvinceModel
import com.renvozo.manhattan.libcore.base.BaseActivity
import com.renvozo.manhattan.ui.widget.TopActionBar
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import me.yokeyword.indexablerv.IndexableAdapter
import me.yokeyword.indexablerv.IndexableLayout
import org.greenrobot.eventbus.EventBus

class AccountGeoSecondCountryActivity : BaseActivity() {
    /**
     * Assigned in initViews and read in initListeners; reading it before initViews has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectorAdapter: CountryAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_geo
    }

    override fun initViews() {
        // Installs ActivitySetup with this activity as its source before the title bar and list
        // are configured; initListeners repeats the same install.
        val setupBuilder = ActivitySetup.newBuilder()
        setupBuilder.setSource(ActivitySource.of(this))
        ActivitySetup.install(setupBuilder)
        findViewById<TopActionBar>(R.id.top_action_bar).setTitleText(
                StringUtils.getString(R.string.profile_edit_country_and_region))
        findViewById<TopActionBar>(R.id.top_action_bar).setOnClickListenerBack{
            finish()
        }
        selectorAdapter = CountryAdapter(this).apply {
            // The click hands over the tapped list entry as item, and the handler builds a fresh
            // result from it instead of passing the entry itself on.
            setOnItemContentClickListener { v, _, _, item ->
                item.let {
                    // Only the name is copied into the new country model, so no other field of the
                    // list entry reaches the event.
                    val countryModel = GeoSubCountryModel().apply {
                        name = (it as GeoSubCountryModel).name
                    }
                    // Province and city are new empty models rather than null, so a receiver
                    // always gets non-null sub-models that carry no selection.
                    val provinceModel = GeoSubProvinceModel()
                    val cityModel = GeoSubCityModel()

                    val model = GeoModel().apply {
                        country = countryModel
                        province = provinceModel
                        city = cityModel
                    }

                    // The choice reaches only subscribers on the default bus; the activity sets no
                    // result, so it must be posted before finish closes the screen.
                    EventBus.getDefault().post(EventLocationGeoSelect(model))

                    finish()
                }
            }
        }

        findViewById<IndexableLayout>(R.id.indexablelayout).setLayoutManager(LinearLayoutManager(this))
        findViewById<IndexableLayout>(R.id.indexablelayout).setCompareMode(0)
        findViewById<IndexableLayout>(R.id.indexablelayout).a()
        // The adapter is attached last, after the layout manager and compare mode are set; it has
        // no rows until initListeners supplies them.
        findViewById<IndexableLayout>(R.id.indexablelayout).setAdapter(selectorAdapter)
    }

    override fun initListeners() {
        val setupBuilder = ActivitySetup.newBuilder()
        setupBuilder.setSource(ActivitySource.of(this))
        ActivitySetup.install(setupBuilder)
        // Starts empty and stays empty if any step below fails, so the adapter then shows no rows
        // rather than the screen crashing.
        val countryList = ArrayList<GeoSubCountryModel>()
        var reader: BufferedReader? = null
        try {
            val title = "selector_country_cn.json"
            val inputStreamReader = InputStreamReader(assets.open(title), "UTF-8")
            reader = BufferedReader(inputStreamReader)
            val sb = StringBuilder()
            // readLine returns null at end of stream, which ends the loop; lines are joined
            // without separators, which is harmless for JSON because newlines there are only
            // whitespace between tokens.
            while (true) {
                val line = reader.readLine() ?: break
                sb.append(line)
            }

            reader.close()
            inputStreamReader.close()

            // The anonymous TypeToken subclass keeps the full ArrayList<GeoSubCountryModel> type
            // at runtime, so Gson builds GeoSubCountryModel elements instead of generic maps.
            val fromJson: ArrayList<GeoSubCountryModel> = GsonUtils.fromJson(sb.toString(), object : TypeToken<ArrayList<GeoSubCountryModel>>() {}.type)
            countryList.addAll(fromJson)
        } catch (e: IOException) {
            // Read failures are logged under TAG; any other Throwable, such as malformed JSON,
            // goes to the next catch and is not logged.
            Log.w(TAG, e)
        } catch (e: Throwable) {
            // any other failure leaves the list empty
        }

        // Sets the parsed list and then calls notifyDataSetChanged so the list is redrawn.
        selectorAdapter.setDatas(countryList)
        selectorAdapter.notifyDataSetChanged()
    }

    /**
     * Supplies two kinds of rows to IndexableLayout: content rows, one per country, and title rows
     * that show an index header string.
     */
    inner class CountryAdapter(context: Context?) : IndexableAdapter<GeoSubCountryModel>() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, indexEntity: GeoSubCountryModel) {
            // The cast holds because onCreateContentViewHolder creates only CountryViewHolder
            // instances.
            val indexVH = holder as CountryViewHolder
            indexVH.name.text = indexEntity.name
            // The arrow is hidden on every row because a tap selects the country at once and opens
            // no further level.
            indexVH.arrow.visibility = View.GONE
        }

        override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view: View = inflater.inflate(R.layout.view_indexable_layout_country, parent, false)
            return CountryViewHolder(view)
        }

        override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view: View = inflater.inflate(R.layout.view_indexable_layout_sidebar, parent, false)
            return SidebarViewHolder(view)
        }

        override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
            // The cast holds because onCreateTitleViewHolder creates only SidebarViewHolder
            // instances.
            val indexVH = holder as SidebarViewHolder
            indexVH.title.text = indexTitle
        }

        inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var name: TextView = itemView.findViewById(R.id.tv_name)
            var arrow: ImageView = itemView.findViewById(R.id.iv_arrow)

        }

        inner class SidebarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var title: TextView = itemView.findViewById(R.id.tv_tittle)
        }
    }

    companion object {
        val TAG: String = AccountGeoSecondCountryActivity::class.java.simpleName
    }
}

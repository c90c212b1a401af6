/*
 * Shows a list for picking a place as country, province, city and county, and returns the chosen
 * place to the caller. onCreate first picks one of two top bars from config. It then loads the
 * shared country list under CountryListLoader.lock, either the China-only list or the one for the
 * current language. Next it walks the country, province and city extras to preselect the deepest
 * level that still has children, storing the picks in viewModel and giving the adapter that
 * level's items. Back presses go to viewModel.navigateUp first. A value on placeLiveData ends the
 * activity with a result.
 */
package com.renvozo.library.account.city.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import app.account.city.data.CountryListLoader
import com.renvozo.library.account.city.util.AccountSdkPlace
import com.renvozo.library.account.city.viewmodel.ChooseCityViewModel
import app.account.event.AccountSdkFacade
import app.account.event.TopBarDesignListener
import app.account.flow.AccountConfigReader
import com.renvozo.library.account.util.AccountLanauageUtil
import com.renvozo.library.account.widget.AccountSdkMDTopBarView
import com.renvozo.library.account.widget.AccountSdkTopBar

class AccountSdkChooseCityActivity : BaseAccountSdkActivity(), HasDefaultViewModelProviderFactory {

    /**
     * Created on first access, so it must not be read before the activity has its application.
     * ViewModelProvider(this) uses the factory from getDefaultViewModelProviderFactory, an
     * AndroidViewModelFactory that can pass the Application to the model.
     */
    private val viewModelLazy: Lazy<ChooseCityViewModel> = lazy {
        ViewModelProvider(
            this
        )[ChooseCityViewModel::class.java]
    }

    val viewModel: ChooseCityViewModel
        get() = viewModelLazy.value

    /**
     * navigateUp returning true means the model handled the press itself. Only on false does the
     * activity close.
     */
    override fun onBackPressed() {
        if (viewModel.navigateUp()) return

        super.onBackPressed()
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_choose_city)

        val topBar = findViewById<AccountSdkTopBar>(R.id.topbar)
        val mdTopBar = findViewById<AccountSdkMDTopBarView>(R.id.accountsdk_topbar_md)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        topBar.setTitle(this.resources.getString(R.string.accountsdk_area))
        topBar.setOnClickListener { onBackPressed() }
        mdTopBar.setOnLeftClickListener { onBackPressed() }
        // When this is allowed, the MD top bar replaces the plain one, and the list is re-anchored
        // below it with RelativeLayout.BELOW. The cast needs the list's parent to be a
        // RelativeLayout. After that, any configured topBarDesignListener is told to refresh.
        if (AccountConfigReader.isCollectAllowed()) {
            topBar.visibility = View.GONE
            mdTopBar.visibility = View.VISIBLE
            val params = recyclerView.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.BELOW, mdTopBar.id)
            recyclerView.layoutParams = params
            val topBarDataLoader: TopBarDesignListener? = AccountSdkFacade.config.topBarDesignListener
            topBarDataLoader?.onRefresh()
        } else {
            mdTopBar.visibility = View.GONE
            topBar.visibility = View.VISIBLE
        }

        // 初始化
        val countryFromIntent = intent.getParcelableExtra<AccountSdkPlace.Country>(EXTRA_COUNTRY)
        val provinceFromIntent = intent.getParcelableExtra<AccountSdkPlace.Province>(EXTRA_PROVINCE)
        val cityFromIntent = intent.getParcelableExtra<AccountSdkPlace.City>(EXTRA_CITY)
        viewModel.run {
            val chinaOnly = intent.getBooleanExtra(EXTRA_CHINA_ONLY, false)
            val application = getApplication<Application>()
            // The loader's lists are shared, so each one is filled under the lock. chinaOnly wins
            // over language. Language "zh-Hans" gives the CN source, "zh-Hant" and "zh-Hant-HK"
            // give TW, and anything else, null included, gives EN. The match ignores case, so
            // "ZH-HANT-hk" picks TW.
            val allCountries = synchronized(CountryListLoader.lock) {
                val language = AccountLanauageUtil.getCurrentLanguageTag()
                when {
                    chinaOnly -> {
                        val countries = CountryListLoader.chinaOnlyCountries
                        CountryListLoader.loadCountries(application, countries, CHINA_PLACE_CN)
                        countries
                    }

                    "zh-Hans".equals(language, ignoreCase = true) -> {
                        // 简体
                        val countries = CountryListLoader.cnCountries
                        CountryListLoader.loadCountries(application, countries, PLACE_CN)
                        countries
                    }

                    "zh-Hant".equals(language, ignoreCase = true) -> {
                        // 繁体
                        val countries = CountryListLoader.twCountries
                        CountryListLoader.loadCountries(application, countries, PLACE_TW)
                        countries
                    }

                    "zh-Hant-HK".equals(language, ignoreCase = true) -> {
                        // 繁体，香港
                        val countries = CountryListLoader.twCountries
                        CountryListLoader.loadCountries(application, countries, PLACE_TW)
                        countries
                    }

                    else -> {
                        val countries = CountryListLoader.enCountries
                        CountryListLoader.loadCountries(application, countries, PLACE_EN)
                        countries
                    }
                }
            }
            // Cleared first because the ViewModel outlives activity recreation. Without this,
            // onCreate running again after rotation would append the countries twice.
            countries.clear()
            // Starts at all countries and is narrowed one level for each extra whose id matches.
            var itemList: List<Any?> = allCountries
            // At each level, a match with no children is reset to null and the list stays at the
            // parent level. For example, country A has provinces, province B has cities, and city
            // C has no counties: country and province are set, city stays null, and itemList is
            // B's cities. The loops do not break, so a later entry with the same id overrides an
            // earlier one.
            if (countryFromIntent != null) {
                for (country in allCountries) {
                    if (country.id == countryFromIntent.id) {
                        this.country = country
                        val provinces = country.provinces
                        if (provinces.isNullOrEmpty()) {
                            this.country = null
                            itemList = allCountries
                        } else {
                            itemList = provinces
                            if (provinceFromIntent != null) {
                                for (province in provinces) {
                                    if (province.id == provinceFromIntent.id) {
                                        this.province = province
                                        val cities = province.cities
                                        if (cities.isNullOrEmpty()) {
                                            this.province = null
                                            itemList = provinces
                                        } else {
                                            itemList = cities
                                            if (cityFromIntent != null) {
                                                for (city in cities) {
                                                    if (city.id == cityFromIntent.id) {
                                                        this.city = city
                                                        val counties = city.counties
                                                        if (counties.isNullOrEmpty()) {
                                                            this.city = null
                                                            itemList = cities
                                                        } else {
                                                            itemList = counties
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // With a country preselected, the adapter shows the narrowed list. countries then
            // holds just that country in China-only mode, or every country otherwise.
            if (country != null) {
                adapter.let { adapter ->
                    adapter.items = itemList
                    adapter.notifyDataSetChanged()
                }
                if (chinaOnly) {
                    this.countries.add(country!!)
                } else {
                    this.countries.addAll(allCountries)
                }
            } else {
                // With no preselection, a single-country list skips the country level and shows
                // that country's provinces directly. Those provinces may be null.
                if (allCountries.size == 1) {
                    country = allCountries[0]
                    adapter.let { adapter ->
                        adapter.items = country?.provinces
                        adapter.notifyDataSetChanged()
                    }
                    countries.addAll(allCountries)
                } else {
                    // Here the adapter's items are the model's countries list object itself, not a
                    // copy.
                    countries.addAll(allCountries)
                    adapter.let { adapter ->
                        adapter.items = countries
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        recyclerView.adapter = viewModel.adapter

        // If the drawable is missing, DividerItemDecoration keeps its default divider.
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.accountsdk_list_divider)
        if (drawable != null) {
            divider.setDrawable(drawable)
        }
        recyclerView.addItemDecoration(divider)

        // Any value ends the activity. A non-null place returns RESULT_OK with a "place" extra
        // plus the launching intent's data, so the caller can match the reply. Null returns
        // RESULT_CANCELED.
        viewModel.placeLiveData.observe(this) { place ->
            if (place != null) {
                val result = Intent()
                result.putExtra("place", place)
                result.data = intent.data
                setResult(Activity.RESULT_OK, result)
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        }
    }

    companion object {
        /**
         * Source names handed to CountryListLoader.loadCountries, one for each language list and
         * one for the China-only list.
         */
        private const val PLACE_EN = "AccountSdk_CityCode_EN"
        private const val PLACE_CN = "AccountSdk_CityCode_CN"
        private const val PLACE_TW = "AccountSdk_CityCode_TW"
        private const val CHINA_PLACE_CN = "AccountSdk_ChinaCityCode_CN"

        /**
         * Intent extra keys that callers use to ask for China-only mode and to preselect a
         * country, province and city.
         */
        const val EXTRA_CHINA_ONLY = "china_only"
        const val EXTRA_COUNTRY = "country"
        const val EXTRA_PROVINCE = "province"
        const val EXTRA_CITY = "city"
    }
}

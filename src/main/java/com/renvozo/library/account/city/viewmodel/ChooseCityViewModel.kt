/*
 * Holds the region chooser's state across configuration changes. This covers the country list for
 * the top level, the country, province and city picked so far, and one adapter whose items are
 * swapped as the user moves between levels. The row listeners receive the adapter and the tapped
 * place. navigateUp walks back by clearing the deepest picked level and showing its parent's list.
 */
package com.renvozo.library.account.city.viewmodel

import android.app.Application
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.account.city.listeners.CitySelectListener
import app.account.city.listeners.CountrySelectListener
import app.account.city.listeners.CountySelectListener
import app.account.city.listeners.ProvinceSelectListener
import com.renvozo.library.account.city.util.AccountSdkPlace

/**
 * State of the region chooser: the countries shown at the top level, the levels picked so far and
 * the adapter of the level on screen. The finished pick (or null for none) goes to placeLiveData.
 */
class ChooseCityViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This is the top-level list; when it has a single entry, the country level is skipped when
     * going back.
     */
    val countries = ArrayList<AccountSdkPlace.Country>()
    var country: AccountSdkPlace.Country? = null
    var province: AccountSdkPlace.Province? = null
    var city: AccountSdkPlace.City? = null

    val placeLiveData = MutableLiveData<AccountSdkPlace?>()

    val adapter = AddressAdapter(this)

    /**
     * Shows the level above the one on screen. False when the top level is already shown.
     */
    fun navigateUp(): Boolean {
        // Checks from the deepest level up, so each call clears only one level. For example, with
        // country, province and city all set, the first call clears city and shows the province's
        // cities, and the second clears province and shows the country's provinces.
        when {
            city != null -> {
                city = null
                adapter.items = province?.cities
            }
            province != null -> {
                province = null
                adapter.items = country?.provinces
            }
            // With a countries size of 1 or 0, a picked country is kept and false is returned, so
            // there is no country list to go back to.
            country != null && countries.size > 1 -> {
                country = null
                adapter.items = countries
            }
            else -> return false
        }
        // The whole list has been replaced, so every row is rebound.
        adapter.notifyDataSetChanged()
        return true
    }

    /**
     * One row per place of the level on screen; a tap descends or finishes the pick.
     */
    class AddressAdapter(val viewModel: ChooseCityViewModel) : RecyclerView.Adapter<AddressAdapter.Holder>() {

        /**
         * Holds a mixed list of Country, Province, City or County, depending on the level shown; a
         * null list shows no rows.
         */
        var items: List<Any?>? = null

        class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val textView = TextView(parent.context)
            /**
             * Converts 16 dp to pixels for the current screen density.
             */
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, parent.resources.displayMetrics).toInt()
            textView.setPadding(padding, padding, padding, padding)
            textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return Holder(textView)
        }

        override fun getItemCount(): Int = items?.size ?: 0

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The item's type picks the listener, so one adapter serves all four levels.
            when (val item = items?.get(position)) {
                is AccountSdkPlace.Country -> {
                    holder.textView.text = item.name
                    holder.textView.setOnClickListener(CountrySelectListener(this, item))
                }
                is AccountSdkPlace.Province -> {
                    holder.textView.text = item.name
                    holder.textView.setOnClickListener(ProvinceSelectListener(this, item))
                }
                is AccountSdkPlace.City -> {
                    holder.textView.text = item.name
                    holder.textView.setOnClickListener(CitySelectListener(this, item))
                }
                is AccountSdkPlace.County -> {
                    holder.textView.text = item.name
                    holder.textView.setOnClickListener(CountySelectListener(this, item))
                }
            }
        }
    }
}

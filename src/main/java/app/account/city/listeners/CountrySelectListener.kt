/*
 * Handles a tap on a country row. If the country has provinces, it is stored and its provinces
 * fill the list; if provinces are empty or null, a place holding only the country is published.
 */
package app.account.city.listeners

import android.view.View
import com.renvozo.library.account.city.util.AccountSdkPlace
import com.renvozo.library.account.city.viewmodel.ChooseCityViewModel

internal class CountrySelectListener(private val adapter: ChooseCityViewModel.AddressAdapter, private val country: AccountSdkPlace.Country) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (country.provinces?.isNotEmpty() == true) {
            adapter.viewModel.country = country
            adapter.items = country.provinces
            adapter.notifyDataSetChanged()
        } else {//没有省直辖市
            adapter.viewModel.placeLiveData.value = AccountSdkPlace(country, null, null)
        }
    }
}

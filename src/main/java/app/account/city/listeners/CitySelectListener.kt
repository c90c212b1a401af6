/*
 * Handles a tap on a city row. A city with counties becomes the current city and its counties
 * replace the list; otherwise the chosen place is published with no county.
 */
package app.account.city.listeners

import android.view.View
import com.renvozo.library.account.city.util.AccountSdkPlace
import com.renvozo.library.account.city.viewmodel.ChooseCityViewModel

internal class CitySelectListener(
    private val adapter: ChooseCityViewModel.AddressAdapter,
    private val city: AccountSdkPlace.City
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (city.counties?.isNotEmpty() == true) {
            adapter.viewModel.city = city
            adapter.items = city.counties
            adapter.notifyDataSetChanged()
        } else {//没有区县，跳过
            // The country and province here come from earlier taps stored on the view model.
            adapter.viewModel.placeLiveData.value = AccountSdkPlace(
                adapter.viewModel.country, adapter.viewModel.province, city
            )
        }
    }
}
